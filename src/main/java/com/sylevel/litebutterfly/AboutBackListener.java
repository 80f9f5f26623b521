/*
 * Returns from the about page: a click starts whichever activity answers the main-menu action
 * string, then finishes the about page so it leaves the back stack.
 */
package com.sylevel.litebutterfly;

import android.content.Intent;
import android.view.View;

final class AboutBackListener implements android.view.View.OnClickListener {

    final AboutPage page;

    AboutBackListener(AboutPage page) {
        this.page = page;
    }

    public final void onClick(View view) {
        Intent intent = new Intent(
                "com.sylevel.litebutterfly.MAINMENUPAGE2");
        page.startActivity(intent);
        page.finish();
    }
}
