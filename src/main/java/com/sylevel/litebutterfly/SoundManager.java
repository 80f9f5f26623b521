/*
 * Wraps one shared SoundPool in static methods. init loads twelve effects once, in a fixed order,
 * and each effect is then reached by its position in the list. play, stop and setVolume ignore
 * indexes outside the list. The soundOn flag decides whether play starts an effect or only marks
 * it. resumeAll resumes only the effects whose resumable flag is set.
 */
package com.sylevel.litebutterfly;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import java.util.ArrayList;

public final class SoundManager {
	/**
	 * Indexes used by play, stop and setVolume follow the order of the addSound calls in init.
	 */
	private static ArrayList<SoundEffect> sounds = null;
	private static AudioManager audioManager;
	public static SoundPool pool;
	private static boolean initialized = false;
	private static boolean soundOn = true;

	static {
		sounds = new ArrayList<SoundEffect>();
	}
	
	/**
	 * Loads the resource into the pool with priority 1 and appends a SoundEffect holding the
	 * pool's sound id. Callers pass the list position, not that id, to play and stop.
	 */
	private static int addSound(Activity activity, int resourceId, boolean looping, String name) {
		int ref = pool.load(activity, resourceId, 1);
		sounds.add(new SoundEffect(resourceId, looping, ref, name));
		return ref;
	}
	
	public static void pauseAll() {
		for (int s=0; s < sounds.size(); s++) {
            (sounds.get(s)).pause();
        }
	}
	
	public static void play(int index) {
		if (index >= 0 && index < sounds.size()) {
		    // With sound off, the effect is not started; markResumable is called on it instead.
		    if (soundOn) {
		    	(sounds.get(index)).play();
		    } else {
		    	(sounds.get(index)).markResumable();
		    }
		}
	}
	
    /**
     * volume is a fraction of full volume, 0 to 1, as the pool takes it. Requires init first.
     */
    public static void setVolume(int index, float volume) {
        if (index >= 0 && index < sounds.size()) {
            (sounds.get(index)).setVolume(volume);
        }
    }
	
    public static void init(Activity activity) {
        // The initialized flag turns repeat calls into no-ops, so the list never gets duplicate
        // entries and indexes stay stable.
        if (!initialized) {
            audioManager = (AudioManager)activity.getSystemService(Context.AUDIO_SERVICE); 
            // Allows up to 10 streams at once on the music stream, with sample-rate conversion
            // quality 0.
            pool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
            
            // init sounds at load time 
            
    		addSound(activity, R.raw.level_done, false, "LevelDone");
    		addSound(activity, R.raw.scurry, false, "Scurry");
    		addSound(activity, R.raw.problem_solved, false, "ProblemSolved");
    		addSound(activity, R.raw.times_up, false, "TimesUp");
    		addSound(activity, R.raw.oops, false, "Oops");
    		addSound(activity, R.raw.background, true, "BackgroundMusic");
    		addSound(activity, R.raw.squash, false, "Squash1");
    		addSound(activity, R.raw.squash2, false, "Squash2");
    		addSound(activity, R.raw.buzz, true, "Buzz");
    		addSound(activity, R.raw.high_score_entry, false, "HighScore");
    		addSound(activity, R.raw.menu, false, "MenuMusic");
    		addSound(activity, R.raw.stung, false, "Stung");
    		// soundOn is read from the stored setting only here; setEnabled changes it afterwards.
    		soundOn = HighScoreStore.isSoundOn();
    		initialized = true;
        }
    }
    
    /**
     * Only the flag changes; effects already playing are not stopped here.
     */
    public static void setEnabled(boolean which) {
        soundOn = which;
    }
    
    public static void stopAll() {
        for (int s=0; s < sounds.size(); s++) {
            (sounds.get(s)).stop(true);
        }
    }
    
    public static void stop(int index) {
        if (index >= 0 && index < sounds.size()) {
            (sounds.get(index)).stop(true);
        }
    }
    
    /**
     * Returns the first list index whose resourceId matches, or -1.
     */
    public static int findSound(int resourceId) {
        int result = -1;
        for (int x=0; x < sounds.size(); x++) {
            if ((sounds.get(x)).resourceId == resourceId) {
            	result = x; break;
            }
        }
        return result;
    }
    
	public static void resumeAll() {
	    // While sound is off, nothing resumes, even effects marked resumable.
	    if (soundOn) {
	        for(int s=0; s < sounds.size(); s++) {
                if ((sounds.get(s)).resumable) {
                    (sounds.get(s)).resume();
                }
            }
		}
	}

	/**
	 * Returns the music stream's maximum volume index from AudioManager, not the 0 to 1 fraction
	 * that setVolume takes. audioManager is null until init runs.
	 */
	public static float getMaxVolume() {
		return audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

}
