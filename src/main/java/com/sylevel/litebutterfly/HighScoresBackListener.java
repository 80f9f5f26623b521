/*
 * A click starts whichever activity answers the main-menu action string, with the high scores page
 * as the context that launches it.
 */
package com.sylevel.litebutterfly;

import android.content.Intent;
import android.view.View;

final class HighScoresBackListener implements
android.view.View.OnClickListener {

    final HighScoresPage page;

    HighScoresBackListener(HighScoresPage scoresPage) {
        page = scoresPage;
    }

    public final void onClick(View view) {
        Intent mainMenuIntent = new Intent(
                "com.sylevel.litebutterfly.MAINMENUPAGE2");
        page.startActivity(mainMenuIntent);
    }
}
