package com.sylevel.litebutterfly;

import android.content.DialogInterface;

/**
 * Passes the player's answer to the continue prompt on to the host page.
 */
final class ContinuePromptClickListener implements
android.content.DialogInterface.OnClickListener {

    final ContinuePromptRunnable  prompt;

    ContinuePromptClickListener(ContinuePromptRunnable promptRunnable) {
        prompt = promptRunnable;
    }

    public final void onClick(DialogInterface dialog, int which) {
        // -1 is DialogInterface.BUTTON_POSITIVE (yes) and -2 is BUTTON_NEGATIVE (no thanks). Any
        // other id, such as a neutral button, is ignored.
        switch (which) {
        case -1: {
            prompt.host.page.openStore();
            return;
        }
        case -2: {
            prompt.host.page.goToMainMenu();
            return;
        }
        }

    }
}
