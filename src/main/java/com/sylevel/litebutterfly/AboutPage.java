package com.sylevel.litebutterfly;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

/**
 * Screen showing the about text in a scrollable view, with a back arrow button.
 */
public class AboutPage extends Activity {

	
	/**
	 * Line breaks come from a string resource, so the separator can change without code edits.
	 */
	private String getNewLine() {
		return getResources().getString(R.string.new_line);
	}
	
	ImageButton backButton;
	private TextView aboutText;
	
	private Bitmap backBitmap;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    /* Hide the title bar and run full screen. */
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    // Window features must be requested before setContentView, or the request fails.
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(R.layout.about);
	    

	    aboutText = (TextView)findViewById(R.id.tvAboutText);
	    // Sections are split by two line breaks; the last line is the version label after a plain
	    // "\n".
	    String aboutMessage = new StringBuilder()
	    /* Greeting */
	    .append(getResources().getString(R.string.about_greeting))
	    .append(getNewLine()).append(getNewLine())
	    /* Goal */
	    .append(getResources().getString(R.string.about_goal))
	    .append(getNewLine()).append(getNewLine())
	    .append(getResources().getString(R.string.about_ideas))
	    .append(getNewLine()).append(getNewLine())
	    /* Please review */
	    .append(getResources().getString(R.string.about_review))
	    .append(getNewLine()).append(getNewLine())
	    /* Close */
	    .append(getResources().getString(R.string.about_close))
	    .append(getNewLine())
	    .append(getResources().getString(R.string.about_end))
	    .append("\n").append("v3.91")
	    .toString();
	    aboutText.setText(aboutMessage);
	    aboutText.setTextColor(Color.rgb(67, 60, 70));
	    aboutText.setTypeface(null, Typeface.BOLD); // 0=regular text, 1=bold, 2=italic, 3=bold Italic
	    // Size is 30 times ScreenScale.inverseScaleY, so it follows that factor rather than being
	    // fixed.
	    aboutText.setTextSize(ScreenScale.inverseScaleY*30);
	    // Without a movement method, text longer than the view is clipped instead of scrolled.
	    aboutText.setMovementMethod(new ScrollingMovementMethod());
	    backButton = (ImageButton)findViewById(R.id.button_help_back);		
		backBitmap = ArrowButtonIcon.createIcon();
		
		backButton.setImageBitmap(backBitmap);
		backButton.setOnClickListener(new AboutBackListener(this));
	}
	
	@Override
    protected void onDestroy() {
        super.onDestroy();
    }
	
	@Override
    /*The activity is about to become invisible. */
    protected void onPause() {
        // The menu sound stops on pause and plays on resume, the same pairing the other
        // menu pages use.
        SoundManager.stop(
				SoundManager.findSound(R.raw.menu));
        
        super.onPause();
    }
	
    @Override
    /*The activity is about to start interacting with the user. */
    protected void onResume() {
        SoundManager.play(
				SoundManager.findSound(R.raw.menu));
        super.onResume();        
    } 
	
}
