package com.Jalrofen.DMM.activities.meter;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;

import com.norribex.iDMMBLE.R;

/**
 * Plays the limit alarm's sound; one player for the app.
 */
final class AlarmSoundPlayer {
	static final int ALARM = 1;
	private static AlarmSoundPlayer instance;
	private final Context context;
	/**
	 * At most one stream, so a new play can cut off one still sounding.
	 */
	private final SoundPool pool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
	private int soundId;
	private int streamId;

	private AlarmSoundPlayer(Context context) {
		// Holds the application context, so the single instance keeps no activity alive.
		this.context = context.getApplicationContext();
	}

	static AlarmSoundPlayer getInstance(Context context) {
		if (instance == null) {
			instance = new AlarmSoundPlayer(context);
		}
		return instance;
	}

	void load() {
		// Loads only once; soundId 0 stands for not loaded yet.
		if (soundId == 0) {
			soundId = pool.load(context, R.raw.alarm, 1);
		}
	}

	/**
	 * Plays the sound once; ALARM is the only sound there is.
	 */
	void play(int sound) {
		if (sound == ALARM) {
			streamId = pool.play(soundId, 1.0F, 1.0F, 1, 0, 1.0F);
		}
	}

	void stop() {
		// Stops only the stream started by the last play.
		pool.stop(streamId);
	}
}
