package com.sylevel.litebutterfly;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Hosts Playfield and records touches for it to read through getTouchX, getTouchY and isTouched.
 */
public class GameBoardPage extends Activity implements View.OnTouchListener {

	/* Which store the full version is offered in. */
	static final TrialType storeType = TrialType.GOOGLE_TRIAL;

	Playfield gameView;
	/* Last touch position and whether it is still unhandled. */
	float touchX, touchY;
	/**
	 * Set by any touch event and cleared only by clearTouched, so one touch stays pending until
	 * handled.
	 */
	private boolean touched;
	/**
	 * Static, so the saved position outlives this activity until saveTouch is called again.
	 */
	static float savedTouchX = 0, savedTouchY = 0;
	public static void saveTouch(float x, float y) {
		GameBoardPage.savedTouchX = x;
		GameBoardPage.savedTouchY = y;
	}
	private int highScore;
	
	/* Intent that opens the full version in the store, or null if this isn't a trial. */
	public static Intent getStoreIntent() {
		Intent intent = null;		
		// Any store type without a case leaves the intent null, which openStore treats as nothing
		// to open.
		switch (GameBoardPage.storeType) {
			case GOOGLE_TRIAL:
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("market://details?id=com.example.butterfly"));
				break;
			case NOOK_TRIAL:
				intent = new Intent();
				intent.setAction("com.bn.sdk.shop.details");
				intent.putExtra("product_details_ean", "YOUR_NOOK_EAN");
				break;				
			case AMAZON_TRIAL:
				intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse("http://www.amazon.com/gp/mas/dl/android?" +
						"p=com.example.butterfly"));
				break;		
			default:
				break;
		}
		return intent;
	}
	
	/**
	 * Each move finishes this activity after starting the next, so the board is not left on the
	 * back stack.
	 */
	public final void goToMainMenu() {
		startActivity(new Intent("com.example.litebutterfly.MAINMENUPAGE2"));
		finish();
 		 		
	}
	
	public final void goToHonorRollEntry(int score) {
		// Set before starting, because the entry page reads the static score in onCreate.
		HonorRollEntryPage.setFinalScore(score);
		highScore = score;
		startActivity(new Intent("com.example.litebutterfly.HONORROLLENTRYPAGE"));
		finish();
 		 		
	}
	public final void goToCongrats(int pendingScore, int mistakes) {
		CongratsPage.setResults(pendingScore, mistakes);
		startActivity(new Intent("com.example.litebutterfly.CONGRATSPAGE"));
		finish();
 		 		
	}
	/**
	 * Truncates toward zero, e.g. 12.7 becomes 12.
	 */
	public final int getTouchX()   {return (int) touchX; }
	public final int getTouchY()  { return (int)touchY; }
	public final boolean isTouched() {
		return touched;
	}
	public final void clearTouched() {
		touched = false;
	}	
	public final void openStore() {
		Intent intent = getStoreIntent();
		// With no store intent the game keeps running; the activity finishes only when the store
		// is opened.
		if (intent != null) {
			startActivity(intent);
			finish();
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    // Only request code 0 is handled; any other result is ignored.
	    switch (requestCode) {	
		    case 0:	
		    	/* Save the entered name with the high score, falling back to the empty name. */
		    	String value = this.getResources().getString(R.string.empty_high_score);
		    	try {
		    		// A null data intent throws here and is caught, so a missing, empty or failed
		    		// extra all give the empty_high_score name.
		    		value = data.getStringExtra("value");
		    		if ((value==null)||(value.length()<=0))
		    			value = this.getResources().getString(R.string.empty_high_score);
		    	} catch (Exception excp) {
		    		value = this.getResources().getString(R.string.empty_high_score);
		    	}
		    	// The score is added, then saved, then the surface goes idle, in that order.
		    	HighScoreStore.addScore(highScore, value);
		    	HighScoreStore.save();
		    	gameView.goIdle();
		        break;
	    }
	}
	
	@Override
	public void onBackPressed() {
		startActivity(new Intent("com.example.litebutterfly.MAINMENUPAGE2"));
		finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    /* Load shared resources before the game surface is created. */
	    Butterfly2.loadResources(this.getResources());
	    Butterfly.loadFrames(this.getResources());
	    FlyingStar.loadFrames(this.getResources());
	    Cloud.loadResources(this.getResources());
	    Butterfly3.loadFrames(this.getResources());
	    HighScoreStore.load(this.getResources());
	    MessageOverlay.loadResources(this.getResources());
	    ChoicePanel.loadBackground();
	    Playfield.loadAssets(this.getResources());
	    SoundManager.init(this);
	    
	    
	    gameView = new Playfield(this);
	    gameView.setOnTouchListener(this);
	    // Must come before setContentView, or the request fails.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(gameView);
	    
	}
	
	@Override
    /*This is the final call you receive before your 
     activity is destroyed. */
    protected void onDestroy() {
        super.onDestroy();
    }
	
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
		    onBackPressed();
		    return true;
		}
		return super.onKeyDown(keyCode, event);
	} 
	
	@Override
    /*The activity is about to become invisible. */
    protected void onPause() {
		super.onPause();
		// The surface stops after the superclass pause; onResume starts it after the superclass
		// resume.
		gameView.stop();	
    }
	
	@Override
    /*The activity is about to be restarted. */
    protected void onRestart() {
    	super.onRestart();
    }
	
    @Override
    /*The activity is about to start interacting with the user. */
    protected void onResume() {
    	super.onResume();
    	gameView.start();
    } 
    
    @Override
    /*The activity is no longer visible (it is now "stopped") */
    protected void onStop() {
        super.onStop();
    } 

   // events when touching the screen
	@Override
	public boolean onTouch(View v, MotionEvent event) {
	  touchX = event.getX();
	  touchY = event.getY();
	  touched = true;
	  // Returning false leaves the event unconsumed, so the view's own touch handling still runs.
	  return false;
	}
	
	
}
