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
        // Yes is the positive button and no thanks the negative one. Any other id, such as a
        // neutral button, is ignored.
        switch (which) {
        case DialogInterface.BUTTON_POSITIVE: {
            prompt.host.page.openStore();
            return;
        }
        case DialogInterface.BUTTON_NEGATIVE: {
            prompt.host.page.goToMainMenu();
            return;
        }
        }

    }
}
