package com.sylevel.litebutterfly;

import android.content.Intent;
import android.view.View;

/**
 * Listener class for the programmed button on the CongratsPage.  Responsible
 * for either taking the user back to the Main menu or to the honor roll page
 * if he is a high scorer.
 */
final class CongratsClickListener implements View.OnClickListener {
	
	/**
	 * The activity that starts the next page and is then closed.
	 */
	final CongratsPage owner;
	
	/**
	 * Constructor to build a new class that listens for button presses for the
	 * given Activity class.
	 * @param owner the Activity class that receives the notifications from this
	 * listener.
	 */
	CongratsClickListener(CongratsPage owner) {
		this.owner = owner;
	}

	/**
	 * Method invoked when the button is pressed.  Opens the honor roll entry
	 * page for a new high score, otherwise the Main menu.
	 * @param aView the view that the were pressed on
	 */
	@Override
	public final void onClick(View aView) {
		
		// go to the Main menu
		Intent intent = new Intent("com.example.litebutterfly.MAINMENUPAGE2");
		
		// The honor roll entry page is reached only in timed play when the pending score
		// qualifies. Every other path opens the main menu.
		if( HighScoreStore.isTimed() ) {
			// check if high score was qualified on
			if (HighScoreStore.isHighScore(CongratsPage.pendingScore)) {

				// go to the screen to add name to score
				HonorRollEntryPage.setFinalScore(CongratsPage.pendingScore);
				intent = new Intent("com.example.litebutterfly.HONORROLLENTRYPAGE");
				 owner.startActivity(intent);
				 
				 // close parent page
				owner.finish();

			} else {
	            
	            owner.startActivity(intent);
	            
	            // close parent page
	            owner.finish();
	            
			}
		} else {
            
            owner.startActivity(intent);
            
            // close parent page
            owner.finish();
		}
	}
}
