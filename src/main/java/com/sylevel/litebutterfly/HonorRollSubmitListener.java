/*
 * Submits an honor-roll entry. The typed name is trimmed, replaced by the table's default name
 * when empty, and kept with the final score in HonorRollEntryPage's static fields. The entry is
 * then added to HighScoreStore and saved, the high scores page opens without animation, and the
 * entry page finishes.
 */
package com.sylevel.litebutterfly;

import android.content.Intent;
import android.view.View;

final class HonorRollSubmitListener implements android.view.View.OnClickListener {

    final HonorRollEntryPage page;

    HonorRollSubmitListener(HonorRollEntryPage inputPage) {
        page = inputPage;
    }

    public final void onClick(View view) {
        HonorRollEntryPage.playerName = page.nameInput.getText().toString();
        HonorRollEntryPage.playerName = HonorRollEntryPage.playerName.trim();
        // A name made only of spaces trims to empty, so it also gets the default name.
        if (HonorRollEntryPage.playerName == null || HonorRollEntryPage.playerName.length() <= 0)
            HonorRollEntryPage.playerName = HighScoreTable
                .getDefaultName();

        HighScoreStore.addScore(HonorRollEntryPage.finalScore,
                HonorRollEntryPage.playerName);
        // Saving after addScore makes the stored data include the new entry.
        HighScoreStore.save();

        Intent highScoresIntent = new Intent(
            "com.sylevel.litebutterfly.HIGHSCORESPAGE");
        highScoresIntent
            .setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
        page.startActivity(highScoresIntent);
        page.finish();
    }

}
