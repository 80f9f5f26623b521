/*
 * Leaves the help page: a click starts whichever activity answers the main-menu action string,
 * then finishes the help page so it leaves the back stack.
 */
package com.sylevel.litebutterfly;

import android.content.Intent;
import android.view.View;

final class HelpBackListener implements android.view.View.OnClickListener {

    final HelpPage page;

    HelpBackListener(HelpPage theHelpPage) {
        page = theHelpPage;
    }

    public final void onClick(View view) {
        Intent mainMenuIntent = new Intent(
                "com.sylevel.litebutterfly.MAINMENUPAGE2");
        page.startActivity(mainMenuIntent);
        page.finish();
    }
}
