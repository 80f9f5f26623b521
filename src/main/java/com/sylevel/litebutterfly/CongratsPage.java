/*
 * Shows the end-of-round screen: a title, a message built from the results that GameBoardPage
 * stores through setResults, and a next button. onCreate reads those two static values, so
 * setResults has to run before this activity is started, and the next call to setResults
 * overwrites them. Title and message sizes are multiplied by ScreenScale.inverseScaleY. The
 * high_score_entry sound plays while the page is in front.
 */
package com.sylevel.litebutterfly;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

public class CongratsPage extends Activity {
	
	ImageButton nextButton;
	private TextView titleText;
	private TextView messageText;
	
	/* Set by GameBoardPage before this activity is started. */
	static int pendingScore;
	private static int mistakes;
	/**
	 * Stores both results in static fields, so they outlive the finished GameBoardPage and are
	 * still there when onCreate builds the message.
	 */
	public static void setResults(int pendingScore, int mistakes) {
		CongratsPage.pendingScore = pendingScore;
		CongratsPage.mistakes = mistakes;
	}
	
	private String getNewLine() {
		return getResources().getString(R.string.new_line);
	}
		
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    /* Hide the title bar and run full screen. */
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    
	    setContentView(R.layout.congrats);
	    
	    titleText = (TextView)findViewById(R.id.ivCongratsTitle);
	    titleText.setText(getResources().getString(R.string.congratulations));
	    titleText.setTextColor(Color.rgb(255, 91, 0));
	    titleText.setTypeface(null, Typeface.BOLD); // 0=regular text, 1=bold, 2=italic, 3=bold Italic
	    titleText.setTextSize(ScreenScale.inverseScaleY*60);
	    
	    messageText = (TextView)findViewById(R.id.tvCongratsText);
	    String message; 
	    // Zero mistakes gives the no_mistakes text. Otherwise the problems_missed text is followed
	    // directly by the count, so mistakes of 3 gives that text with 3 appended, then the
	    // new_line string.
	    if (mistakes==0)
	    	message = new StringBuilder()
	    	.append(getResources().getString(R.string.no_mistakes))
	    	.append(getNewLine())
	    	.toString();
	    else
	    	message = new StringBuilder()
	    	.append(getResources().getString(R.string.problems_missed))
	    	.append(mistakes)
	    	.append(getNewLine())
	    	.toString();
	    /* Show details of new high score */
	    if (HighScoreStore.isTimed()&&HighScoreStore.isHighScore(pendingScore)) {
	    	// The high-score line is added only when the store reports a timed game and
	    	// pendingScore qualifies. An extra new_line sets it apart from the mistakes line.
	    	message = new StringBuilder(message)
	        	.append(getNewLine())	        	
	        	.append(getResources().getString(R.string.new_high_score))
	        	.append(getNewLine())
	        	.toString();
	    }
	    // Five more new_line strings are appended after the message, whichever branch built it.
	    message = new StringBuilder(message)
	    	.append(getNewLine())
	    	.append(getNewLine())
	    	.append(getNewLine())
	    	.append(getNewLine())
	    	.append(getNewLine())
	    	.toString();
	    messageText.setText(message);
	    messageText.setTextColor(Color.rgb(67, 60, 70));
	    messageText.setTypeface(null, Typeface.BOLD); // 0=regular text, 1=bold, 2=italic, 3=bold Italic
	    messageText.setTextSize(ScreenScale.inverseScaleY*30);
	    messageText.setMovementMethod(new ScrollingMovementMethod());
	    
	    nextButton = (ImageButton)findViewById(R.id.button_next);		
	    nextButton.setImageBitmap(ArrowButtonIcon.createIcon());
	    nextButton.setOnClickListener(new CongratsClickListener(this));
	}
	
	@Override
    /*The activity is about to become invisible. */
    protected void onPause() {
		// The sound stops before the superclass pause, and onResume starts it before the
		// superclass resume, so it plays while this page is in the foreground and stops when the
		// page leaves.
		SoundManager.stop(
				SoundManager.findSound(R.raw.high_score_entry));
        
        super.onPause();
    }
	
	@Override
    /*The activity is about to start interacting with the user. */
    protected void onResume() {
		SoundManager.play(
				SoundManager.findSound(R.raw.high_score_entry));
        super.onResume();
    } 
	
}
