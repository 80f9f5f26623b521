package com.sylevel.litebutterfly;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Screen that asks for a name to go with a new top score.
 */
public class HonorRollEntryPage extends Activity {
	
	/* Set by GameBoardPage before this activity is started. */
	static int finalScore = 0;
	/**
	 * Call before starting the activity; the score is read once in onCreate.
	 */
	public static void setFinalScore(int finalScore) {
		HonorRollEntryPage.finalScore = finalScore;
	}
	
	EditText nameInput;
	
	static String playerName;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    /* Hide the title bar and run full screen. */
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.honor_roll_entry);
	    

	    TextView congratsText = (TextView)findViewById(R.id.tvHonorRollLine1);
	    congratsText.setText(getResources().getString(R.string.new_top_score));
	    congratsText.setTextColor(Color.rgb(67, 50, 70));
	    congratsText.setTypeface(null, Typeface.BOLD); // 0=regular text, 1=bold, 2=italic, 3=bold Italic
	    congratsText.setTextSize(ScreenScale.inverseScaleY*60);
	    
	    TextView scoreText = (TextView)findViewById(R.id.tvHonorRollLine2);
	    // The number follows the score label directly, e.g. 120 gives score text, "120", then a
	    // line break.
	    String scoreLine = new 		    
	    	StringBuilder()	    	
	    		.append(getResources().getString(R.string.score))	        
	        	.append(finalScore)
	        	.append(getResources().getString(R.string.new_line))
	        	.toString();
	    scoreText.setText(scoreLine);
	    scoreText.setTextColor(Color.rgb(67, 50, 70));
	    scoreText.setTypeface(null, Typeface.BOLD); // 0=regular text, 1=bold, 2=italic, 3=bold Italic
	    scoreText.setTextSize(ScreenScale.inverseScaleY*60);
	    
	    TextView queryText = (TextView)findViewById(R.id.tvHonorRollNamePrompt);
	    queryText.setText(getResources().getString(R.string.enter_name));
	    queryText.setTextColor(Color.rgb(67, 50, 70));
	    queryText.setTypeface(null, Typeface.BOLD); // 0=regular text, 1=bold, 2=italic, 3=bold Italic
	    queryText.setTextSize(ScreenScale.inverseScaleY*60);	    
	    
	    // Name field text is 40 times the scale factor, smaller than the 60 used for the prompts.
	    nameInput = (EditText)findViewById(R.id.txtHonorRollName);
	    nameInput.setTextSize(ScreenScale.inverseScaleY*40);
	    nameInput.setTypeface(null, Typeface.BOLD);
	    ImageButton doneButton = (ImageButton)findViewById(R.id.btnHonorRollDone);
	    doneButton.setImageBitmap(ArrowButtonIcon.createIcon());
	    // The listener gets this activity so it can read nameInput and leave the page.
	    doneButton.setOnClickListener(new HonorRollSubmitListener(this));
	    
	}
    
	@Override
    /*The activity is about to become invisible. */
    protected void onPause() {
		// The entry sound stops on pause and plays on resume.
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
