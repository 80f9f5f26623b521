/*
 * Shows the ready-for-more dialog on the playfield's page. It has a message and yes and no-thanks
 * buttons that share one ContinuePromptClickListener, which tells them apart by button id and
 * reaches the page back through host.
 */
package com.sylevel.litebutterfly;

import android.app.AlertDialog;

final class ContinuePromptRunnable implements Runnable {

    final Playfield  host;

    ContinuePromptRunnable(Playfield playfield) {
        host = playfield;
    }

    public final void run() {
        ContinuePromptClickListener whatToDo = new ContinuePromptClickListener(this);
        // The dialog uses host.page as its context, while the strings are read through host's
        // resources.
        AlertDialog.Builder conDialog = new AlertDialog.Builder(host.page);
        conDialog.setMessage(host.getResources().getString(R.string.ready_for_more))
        .setPositiveButton(host.getResources().getString(R.string.yes), whatToDo)
        .setNegativeButton(host.getResources().getString(R.string.no_thanks), whatToDo)
        .show();
    }
}
