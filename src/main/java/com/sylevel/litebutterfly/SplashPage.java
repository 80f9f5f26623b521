package com.sylevel.litebutterfly;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

/**
 * Launcher screen. SplashThread loads the shared resources, then opens the main menu.
 */
public class SplashPage extends Activity {

	/* Set by SplashThread once the shared resources are loaded. */
	static boolean loaded = false;

	public final Activity getActivity() {
		return this;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    /* Hide the title bar and run full screen. */
	    requestWindowFeature(Window.FEATURE_NO_TITLE);
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
	    new SplashThread(this).start();
	}
}
