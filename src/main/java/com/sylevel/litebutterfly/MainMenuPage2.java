package com.sylevel.litebutterfly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * Main menu hosted in MainMenuView, with touches recorded for the view to read.
 */
public class MainMenuPage2 extends Activity implements View.OnTouchListener {
	
	/* Starts the menu music. */
	public static void playMenuMusic () {
		SoundManager.play(
				SoundManager.findSound(R.raw.menu));
	}
	MainMenuView menuView;
	/* Last touch position and whether it is still unhandled. */
	float touchX = 0, touchY = 0;
	/**
	 * Set by any touch event and cleared only by clearTouched.
	 */
	private boolean touched = false;
	/**
	 * Each open method finishes the menu after starting the next page, so it is not left on the
	 * back stack.
	 */
	public final void openSettings() {
		startActivity(new Intent("com.example.litebutterfly.SETTINGSPAGE"));
		finish();
	}
	public final void openAbout() {
		startActivity(new Intent("com.example.litebutterfly.ABOUTPAGE"));
		finish();
	}
	public final void openGame() {
		// The menu sound stops before the game starts, as on pause.
		SoundManager.stop(
				SoundManager.findSound(R.raw.menu));
		startActivity(new Intent("com.example.litebutterfly.GAMEBOARDPAGE"));
		finish();
	}
	
	public final void openHelp() {
		startActivity(new Intent("com.example.litebutterfly.HELPPAGE"));
		finish();
	}
	public final void openHighScores() {
		startActivity(new Intent("com.example.litebutterfly.HIGHSCORESPAGE"));
		finish();
	}
	public final int getTouchX()   {return (int) touchX;}
	public final int getTouchY()  { return (int)touchY; }
	public final boolean isTouched() {
		return touched;
	}
	public final void clearTouched() {
		touched = false;
	}
	/**
	 * Back from the main menu goes to the home screen.
	 */
	@Override
    public void onBackPressed() {
        // Home is in another task, so the intent needs FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
        return;
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    
	    // Static setup from resources runs before MainMenuView is constructed.
	    Bug.loadResources(this.getResources());
	    MainMenuView.loadAssets(this.getResources());
	    SoundManager.init(this);
	    menuView = new MainMenuView(this);
	    menuView.setOnTouchListener(this);
	    // Must come before setContentView, or the request fails.
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    setContentView(menuView);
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
		super.onPause();	
		// The view stops after the superclass pause, then the menu sound stops.
		menuView.stop();		
        SoundManager.stop(
				SoundManager.findSound(R.raw.menu));		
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
    	
		/* Restart background music. */
		playMenuMusic();
        
        // The view starts only after the superclass resume and the music call.
        menuView.start();
    }	
    
  //events when touching the screen
  @Override
  public boolean onTouch(View view, MotionEvent event) {
	  touchX = event.getX();
	  touchY = event.getY();
	  touched = true;
	  // Returning false leaves the event unconsumed, so the view's own touch handling still runs.
	  return false;
  }
}
