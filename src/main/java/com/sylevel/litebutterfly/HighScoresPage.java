/*
 * Shows the top-five score table. The title is set once in onCreate. The operator name, the
 * formatted scores and the names are read from HighScoreStore and written again in onResume each
 * time the page comes to the front, so a score saved in the meantime appears. Scores and names go
 * into two separate TextViews, one line per entry from the same index, so line n of each belongs
 * together. The back key goes through onBackPressed to the main menu, and the menu sound plays
 * while the page is in front.
 */
package com.sylevel.litebutterfly;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

public class HighScoresPage extends Activity {
	ImageButton backButton;
	
	TextView titleText;
	TextView scoresText;
	TextView namesText;
	TextView gameTitle;
	
	private Bitmap backBitmap;
	
	@Override
    public void onBackPressed() {		
		// Opens the main menu through its intent action string.
		this.startActivity(new Intent("com.example.litebutterfly.MAINMENUPAGE2"));	
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    /* Hide the title bar and run full screen. */
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.highscores);
	    
	    titleText = (TextView)findViewById(R.id.ivScoresTitle);
	    titleText.setText(getResources().getString(R.string.top_scores_title));
	    titleText.setTextColor(Color.rgb(255, 91, 0));
	    titleText.setTypeface(null, Typeface.BOLD); 
	    titleText.setTextSize(ScreenScale.inverseScaleY*60);
	    scoresText = (TextView)findViewById(R.id.scores);
	  
	    namesText = (TextView)findViewById(R.id.names);
	    
	    gameTitle = (TextView)findViewById(R.id.tvScoresGameTitle);

	    backButton = (ImageButton)findViewById(R.id.button_help_back);		
		backBitmap = ArrowButtonIcon.createIcon();
		
		backButton.setImageBitmap(backBitmap);
		backButton.setOnClickListener(new HighScoresBackListener(this));
	}
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    // The back key is routed to onBackPressed alone; the superclass would press back again.
		    onBackPressed();
		    return true;
		}
		return super.onKeyDown(keyCode, event);
	} 
	
	@Override
    /*The activity is about to become invisible. */
    protected void onPause() {
        SoundManager.stop(
				SoundManager.findSound(R.raw.menu));
        
        super.onPause();
    }
	
	@Override
    /*The activity is about to start interacting with the user. */
    protected void onResume() {
        SoundManager.play(
				SoundManager.findSound(R.raw.menu));
        // Both arrays are indexed 0 to 4 below, so each must hold at least five entries or the
        // loop throws ArrayIndexOutOfBoundsException.
        int[] scores = HighScoreStore.getScores();
        String[] names = HighScoreStore.getScoreNames();
        
        /* One line per score and per name, for the top five. */
        String scoreLines = "";
        String nameLines = "";
        // Entry idx of scores and names lands on line idx+1 of its TextView. Every line, the fifth
        // included, ends with a newline, so each text ends with one trailing line break.
        for (int idx = 0; idx < 5; idx++) {
        	scoreLines = new StringBuilder(scoreLines)
    			.append(ScoreDisplay.formatScore(scores[idx]))
    			.append("\n")
    			.toString();
        	nameLines = new StringBuilder(nameLines)
        		.append(names[idx])
				.append("\n")
				.toString();
        }
        // The operator name and all the styling are applied here rather than in onCreate, so they
        // are refreshed on every resume.
        gameTitle.setText(HighScoreStore.getCurrentOperatorName());
        gameTitle.setTextColor(Color.rgb(67, 60, 70));
        gameTitle.setTypeface(null, Typeface.BOLD); // 0=regular text, 1=bold, 2=italic, 3=bold Italic
        gameTitle.setTextSize(ScreenScale.inverseScaleY*40);
        
        scoresText.setText(scoreLines);
        scoresText.setTextColor(Color.rgb(67, 60, 70));
        scoresText.setTypeface(null, Typeface.BOLD); // 0=regular text, 1=bold, 2=italic, 3=bold Italic
        scoresText.setTextSize(ScreenScale.inverseScaleY*40);
        
        namesText.setText(nameLines);
        namesText.setTextColor(Color.rgb(67, 60, 70));
        namesText.setTypeface(null, Typeface.BOLD); // 0=regular text, 1=bold, 2=italic, 3=bold Italic
        namesText.setTextSize(ScreenScale.inverseScaleY*40);
        
        // The superclass resume runs last, after the menu sound has started and the texts are
        // filled.
        super.onResume();
    } 
    
	
}
