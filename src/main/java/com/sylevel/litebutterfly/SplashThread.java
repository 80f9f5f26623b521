/*
 * Runs the splash page's startup on a background thread. It records the screen size and loads each
 * shared resource, guarded by SplashPage.loaded. It then waits a second, opens the main menu page
 * and closes the splash.
 */
package com.sylevel.litebutterfly;

import android.content.Intent;
import android.util.DisplayMetrics;

final class SplashThread extends Thread {
	final SplashPage page;
    
	SplashThread(SplashPage page) {
       super();
       this.page = page;
   }

   @Override
   public final void run() {
      try {
           DisplayMetrics dm = new DisplayMetrics();
           this.page.getWindowManager().getDefaultDisplay().getMetrics(dm);
           ScreenScale.setScreen(dm.widthPixels, dm.heightPixels, dm.scaledDensity);
           // loaded is set only after every loader returns, so if one throws, the next start tries
           // all of them again.
           if (!SplashPage.loaded) {
               Butterfly2.loadResources(page.getResources());
               Butterfly.loadFrames(page.getResources());
               HighScoreStore.load(page.getResources());
               MessageOverlay.loadResources(page.getResources());
               ChoicePanel.loadBackground();
               Playfield.loadAssets(page.getResources());
               SoundManager.init(page.getActivity());
               SplashPage.loaded = true;
           }

            // The one-second sleep runs on every start; an interrupt only cuts it short.
            try {
               Thread.sleep(1000);
            } catch(InterruptedException ex) {
            }
    
      } finally {            
            // The finally block opens the menu and finishes the splash page even when a loader
            // throws.
            Intent intent = new Intent("com.example.litebutterfly.MAINMENUPAGE2");          
            intent.setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            page.startActivity(intent);
            page.finish();
      }
   }
}
