/*
 * Settings screen activity. onCreate shows the settings layout full screen, styles each title,
 * radio and toggle, and sets their state from HighScoreStore: game type, difficulty, sound and
 * timing. Sound clicks and the back button go to listener classes that receive this page. When
 * Playfield.getMode() is not NOT_TRAIL, difficulty is forced to 1 and the medium and hard radios
 * also get listeners. Menu music plays while the page is resumed and stops when it pauses.
 */
package com.sylevel.litebutterfly;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

public class SettingsPage extends Activity{
    
    private ImageButton backButton;
    private Bitmap backBitmap;
    /**
     * Created in onCreate on the main thread, so its posts run on that thread's looper.
     */
    private Handler handler;
    
    private TextView gameTypeTitle;
    /**
     * Package-visible, like the other radios and toggles, so classes in this package can read them
     * directly.
     */
    RadioButton addRadio;
    RadioButton subRadio;
    RadioButton multiplyRadio;
    RadioButton divideRadio;
    
    private TextView difficultyTitle;
    RadioButton easyRadio;
    RadioButton mediumRadio;
    RadioButton hardRadio;
    
    private TextView soundTitle;
    ToggleButton soundToggle;
    
    private TextView timedTitle;
    ToggleButton timingToggle;
    
    /**
     * Queues a MoreLevelsPrompt for this page on the handler instead of running it inline. It
     * works only after onCreate, which creates the handler.
     */
    final void refreshLayout() {
        this.handler.post(new MoreLevelsPrompt(this));
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.handler = new Handler();
        // requestWindowFeature must come before setContentView, because Android throws once
        // content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Every findViewById below depends on this layout already being set.
        setContentView(R.layout.settings);

        this.gameTypeTitle = (TextView)findViewById(R.id.tvGameType);
        this.gameTypeTitle.setText(getResources().getString(R.string.game_type_title));
        this.gameTypeTitle.setTextColor(Color.rgb(67, 60, 70));
        this.gameTypeTitle.setTypeface(null, Typeface.BOLD);
        // All titles and radio labels use 30 scaled by inverseScaleY; the toggles below use 20.
        this.gameTypeTitle.setTextSize(ScreenScale.inverseScaleY * 30.0f);
        
        this.addRadio = (RadioButton)findViewById(R.id.radioAdd);
        this.addRadio.setTextSize(ScreenScale.inverseScaleY * 30.0f);
        this.addRadio.setTextColor(Color.rgb(67, 60, 70));
        // Operator names come from indices 0, 1, 3 and 4. The game-type switch below uses the same
        // numbers to pick the checked radio.
        this.addRadio.setText(HighScoreStore.getOperatorName(0));
        this.subRadio = (RadioButton)findViewById(R.id.radioSub);
        this.subRadio.setTextSize(ScreenScale.inverseScaleY * 30.0f);
        this.subRadio.setTextColor(Color.rgb(67, 60, 70));
        this.subRadio.setText(HighScoreStore.getOperatorName(1));
        this.multiplyRadio = (RadioButton)findViewById(R.id.radioMultiplication);
        this.multiplyRadio.setTextSize(ScreenScale.inverseScaleY * 30.0f);
        this.multiplyRadio.setTextColor(Color.rgb(67, 60, 70));
        this.multiplyRadio.setText(HighScoreStore.getOperatorName(3));
        this.divideRadio = (RadioButton)findViewById(R.id.radioDivision);
        this.divideRadio.setTextSize(ScreenScale.inverseScaleY * 30.0f);
        this.divideRadio.setTextColor(Color.rgb(67, 60, 70));
        this.divideRadio.setText(HighScoreStore.getOperatorName(4));

        // A game type outside 0 to 4 leaves no game-type radio checked.
        switch(HighScoreStore.getGameType()) {
        case 0: { 
            this.addRadio.setChecked(true); 
            break;
        }
        case 1: {
            this.subRadio.setChecked(true); 
            break;
        }
        case 2: {
            this.addRadio.setChecked(true);
            break;
        }
        case 3: { 
            this.multiplyRadio.setChecked(true); 
            break;
        }
        case 4: { 
            this.divideRadio.setChecked(true); 
            break;
        }
        }

        this.difficultyTitle = (TextView)findViewById(R.id.tvHowHard);
        this.difficultyTitle.setText(getResources().getString(R.string.how_difficult_title));
        this.difficultyTitle.setTextColor(Color.rgb(67, 60, 70));
        this.difficultyTitle.setTypeface(null, Typeface.BOLD);
        this.difficultyTitle.setTextSize(ScreenScale.inverseScaleY * 30.0f);
        
        this.easyRadio = (RadioButton)findViewById(R.id.radioEasy);
        this.easyRadio.setTextSize(ScreenScale.inverseScaleY * 30.0f);
        this.easyRadio.setTextColor(Color.rgb(67, 60, 70));
        this.easyRadio.setText(getResources().getString(R.string.how_difficult_easy));
        this.mediumRadio = (RadioButton)findViewById(R.id.radioMedium);
        this.mediumRadio.setTextSize(ScreenScale.inverseScaleY * 30.0f);
        this.mediumRadio.setTextColor(Color.rgb(67, 60, 70));
        this.mediumRadio.setText(getResources().getString(R.string.how_difficult_medium));
        this.hardRadio = (RadioButton)findViewById(R.id.radioHard);
        this.hardRadio.setTextSize(ScreenScale.inverseScaleY * 30.0f);
        this.hardRadio.setTextColor(Color.rgb(67, 60, 70));
        this.hardRadio.setText(getResources().getString(R.string.how_difficult_hard));

        // A value of 1 checks easy and 2 checks hard; any other value, 0 for example, checks
        // medium.
        switch(HighScoreStore.getDifficulty()) {
        case 1: { 
            this.easyRadio.setChecked(true); 
            break;
        }
        case 2: {
            this.hardRadio.setChecked(true); 
            break;
        }
        default: {
            this.mediumRadio.setChecked(true);
        }
        }

        this.soundTitle = (TextView)findViewById(R.id.tvSound);
        this.soundTitle.setText(getResources().getString(R.string.sound_title));
        this.soundTitle.setTextColor(Color.rgb(67, 60, 70));
        this.soundTitle.setTypeface(null, Typeface.BOLD);
        this.soundTitle.setTextSize(ScreenScale.inverseScaleY * 30.0f);
        
        // The sound toggle shows the stored setting, and its clicks go to SoundToggleListener.
        this.soundToggle = (ToggleButton)findViewById(R.id.radioSoundOn);
        this.soundToggle.setTextSize(20.0f * ScreenScale.inverseScaleY);
        this.soundToggle.setTextColor(Color.rgb(67, 60, 70));
        this.soundToggle.setChecked(HighScoreStore.isSoundOn());
        this.soundToggle.setOnClickListener(new SoundToggleListener(this));
        
        this.timedTitle = (TextView)findViewById(R.id.tvTimed);
        this.timedTitle.setText(getResources().getString(R.string.timed_title));
        this.timedTitle.setTextColor(Color.rgb(67, 60, 70));
        this.timedTitle.setTypeface(null, Typeface.BOLD);
        this.timedTitle.setTextSize(ScreenScale.inverseScaleY * 30.0f);
        
        this.timingToggle = (ToggleButton)findViewById(R.id.radioTimingOn);
        this.timingToggle.setTextSize(20.0f * ScreenScale.inverseScaleY);
        this.timingToggle.setTextColor(Color.rgb(67, 60, 70));
        // The timing toggle starts from HighScoreStore.isTimed().
        this.timingToggle.setChecked(HighScoreStore.isTimed());

        // Outside the full version the difficulty is forced to easy
        if(Playfield.getMode() != TrialType.NOT_TRAIL) {
            // This runs after the difficulty switch above, so that switch chose its radio from the
            // value read before this write of 1.
            this.easyRadio.setSelected(true);
            HighScoreStore.setDifficulty(1);
            // Medium and hard get click listeners only in this branch.
            this.mediumRadio.setOnClickListener(new ModeSelectListener(this));
            this.hardRadio.setOnClickListener(new ModeSelectAltListener(this));
        }

        this.backButton = (ImageButton) findViewById(R.id.button_help_back);
        // Each onCreate draws a fresh icon bitmap, kept in backBitmap along with the button.
        this.backBitmap = ArrowButtonIcon.createIcon();
        this.backButton.setImageBitmap(this.backBitmap);
        // Leaving through the back button goes through SettingsSaveListener.
        this.backButton.setOnClickListener(new SettingsSaveListener(this));
    }

    @Override
    protected void onPause() {
        // Stopping here and playing again in onResume ties the menu track to the time this page is
        // in front.
        SoundManager.stop(SoundManager.findSound(R.raw.menu));
        super.onPause();
    }
    
    @Override
    protected void onResume() {
        SoundManager.play(SoundManager.findSound(R.raw.menu));
        super.onResume();
    }

}
