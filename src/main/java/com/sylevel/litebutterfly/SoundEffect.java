/*
 * Wraps one pooled sample from SoundManager and tracks its stream so it can be played, paused,
 * resumed, stopped and have its volume changed. Only looping sounds are marked playing, so a
 * one-shot sound can be replayed at any time while a looping one starts once. Exceptions from the
 * pool are swallowed.
 */
package com.sylevel.litebutterfly;

public final class SoundEffect {
	private boolean looping = false;
	private boolean playing = false;

	// true if looping and stopped temporarily
	public boolean resumable = false;

	public int resourceId;

	private boolean paused;
	private int soundId;
	private int streamId;
	private String name;
	private float volume;

	public SoundEffect(int resourceId, boolean looping, int soundId, String name) {
		this.looping = looping;
		this.resourceId = resourceId;
		this.volume = 1.0f;
		this.soundId = soundId;
		this.name = name;
		this.paused = false;
		this.streamId = -1;
	}

	public final void play() {
		if (playing)
			return;

		try {
			// Ends any stream this object still holds before starting a new one.
			stop(true);
			streamId = -1;

			// loop indefinitely
			if (looping) {
				streamId = SoundManager.pool.play(soundId, volume, volume, 1, -1, 1.0f);
			}

			// if play failed or didn't loop, play once
			if (streamId == -1) {
				streamId = SoundManager.pool.play(soundId, volume, volume, 1, 0, 1.0f);
			}

			// a looping sound counts as playing once it has a stream
			if (looping) {
				if (streamId != -1)
					playing = true;
			}
		} catch (final Exception e) {
		}
	}

	public final void setVolume(float v) {
		if (streamId == -1)
			return;
		try {
			if (v != volume) {
				SoundManager.pool.setVolume(streamId, v, v);
				volume = v;
			}
		} catch (final Exception e) {
		}
	}

	public final void stop(boolean reset) {
		if (looping && !playing)
			return; // never started
		if (streamId == -1)
			return; // never loaded or started
		try {
			SoundManager.pool.stop(streamId);
		} catch (final Exception e) {
		}

		// Only a stop without reset, made while playing, leaves the sound resumable.
		if (!reset && playing)
			resumable = true;
		else
			resumable = false;

		playing = false;
		paused = false;

		streamId = -1;
	}

	public final void markResumable() {
		resumable = looping;
	}

	public final void pause() {
		if (looping) {
			if (playing) {
				try {
					SoundManager.pool.pause(streamId);
					paused = true;
					resumable = true;
				} catch (final Exception e) {
				}
			}
		} else {
			// One-shot sounds are stopped instead; they never count as playing, so this also
			// clears resumable.
			stop(false);
		}
	}

	public final void resume() {
		if (paused) {
			try {
				SoundManager.pool.resume(streamId);
				paused = false;
			} catch (final Exception e) {
			}
		} else {
			// Without a paused stream, resuming starts the sound again from the beginning.
			play();
		}
	}

}
