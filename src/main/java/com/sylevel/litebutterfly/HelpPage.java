/*
 * Shows the help screen: three sections, each with a bold title and a bold body filled from string
 * resources, plus a back button with the arrow icon. Titles use size 40 and bodies size 25, both
 * times ScreenScale.inverseScaleY. onCreate does all the setup after setContentView, because
 * findViewById can only find views once the help layout is inflated. The menu sound plays while
 * the page is in front and stops when it is paused.
 */
package com.sylevel.litebutterfly;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

public class HelpPage extends Activity {

	
	private String getNewLine() {
		return getResources().getString(R.string.new_line);
	}
	
	ImageButton backButton;
	private TextView equationTitle;	
	private TextView equationHelp;
	
	private TextView scoringTitle;	
	private TextView scoreHelp;

	private TextView settingsTitle;	
	private TextView settingsHelp;
	
	private Bitmap backBitmap;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    /* Hide the title bar and run full screen. */
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);	    
	    setContentView(R.layout.help);

	    equationTitle = (TextView)findViewById(R.id.tvHelp1Title);
	    equationTitle.setText(getResources().getString(R.string.equation_title));
	    equationTitle.setTextColor(Color.rgb(67, 60, 70));
	    equationTitle.setTypeface(null, Typeface.BOLD); // 0=regular text, 1=bold, 2=italic, 3=bold Italic
	    // Sizes follow the screen scale. With an inverseScaleY of 0.5, a title gets size 20 and a
	    // body gets 12.5.
	    equationTitle.setTextSize(ScreenScale.inverseScaleY*40);	    
	    
	    // The scoring section binds to the tvHelp3 views and settings binds to tvHelp2, so keep
	    // each title paired with its matching body id when reordering these blocks.
	    scoringTitle = (TextView)findViewById(R.id.tvHelp3Title);
	    scoringTitle.setText(getResources().getString(R.string.scoring_title));
	    scoringTitle.setTextColor(Color.rgb(67, 60, 70));
	    scoringTitle.setTypeface(null, Typeface.BOLD); // 0=regular text, 1=bold, 2=italic, 3=bold Italic
	    scoringTitle.setTextSize(ScreenScale.inverseScaleY*40);
	    
	    settingsTitle = (TextView)findViewById(R.id.tvHelp2Title);
	    settingsTitle.setText(getResources().getString(R.string.settings_title));
	    settingsTitle.setTextColor(Color.rgb(67, 60, 70));
	    settingsTitle.setTypeface(null, Typeface.BOLD); // 0=regular text, 1=bold, 2=italic, 3=bold Italic
	    settingsTitle.setTextSize(ScreenScale.inverseScaleY*40);

	    equationHelp = (TextView)findViewById(R.id.tvHelp1);
	    // Each body is its resource text followed by the new_line resource string.
	    String equationHelpText = new 		    
	    StringBuilder()
			.append(getResources().getString(R.string.equation_help))
			.append(getNewLine())
			.toString();
	    equationHelp.setText(equationHelpText);
	    equationHelp.setTextColor(Color.rgb(67, 60, 70));
	    equationHelp.setTypeface(null, Typeface.BOLD); // 0=regular text, 1=bold, 2=italic, 3=bold Italic
	    equationHelp.setTextSize(ScreenScale.inverseScaleY*25);	    
	    
	    scoreHelp = (TextView)findViewById(R.id.tvHelp3);
	    String scoreHelpText = new 		    
		    StringBuilder()
				.append(getResources().getString(R.string.score_help))
				.append(getNewLine())
				.toString();
	    scoreHelp.setText(scoreHelpText);
	    scoreHelp.setTextColor(Color.rgb(67, 60, 70));
	    scoreHelp.setTypeface(null, Typeface.BOLD); // 0=regular text, 1=bold, 2=italic, 3=bold Italic
	    scoreHelp.setTextSize(ScreenScale.inverseScaleY*25);	    

	    settingsHelp = (TextView)findViewById(R.id.tvHelp2);
	    String settingsHelpText = new 		    
		    StringBuilder()
				.append(getResources().getString(R.string.settings_help))
				.append(getNewLine())
				.toString();
	    settingsHelp.setText(settingsHelpText);
	    settingsHelp.setTextColor(Color.rgb(67, 60, 70));
	    settingsHelp.setTypeface(null, Typeface.BOLD); // 0=regular text, 1=bold, 2=italic, 3=bold Italic
	    settingsHelp.setTextSize(ScreenScale.inverseScaleY*25);	    


		// The back button uses the button_help_back id. Its image comes from
		// ArrowButtonIcon.createIcon and is held in backBitmap, and clicks go to a
		// HelpBackListener given this activity.
		backButton = (ImageButton)findViewById(R.id.button_help_back);		
		backBitmap = ArrowButtonIcon.createIcon();
		
		backButton.setImageBitmap(backBitmap);
		backButton.setOnClickListener(new HelpBackListener(this));
		
	}
	
	@Override
    /*The activity is about to become invisible. */
    protected void onPause() {
        // Menu sound stops on pause and plays on resume.
        SoundManager.stop(
				SoundManager.findSound(R.raw.menu));
        super.onPause();
    }
	
	@Override
    /*The activity is about to start interacting with the user. */
    protected void onResume() {
        // The menu sound starts before the superclass resume, matching onPause, which stops it
        // before the superclass pause.
        SoundManager.play(
				SoundManager.findSound(R.raw.menu));
        super.onResume();
    } 
	
}
