/*
 * Plays one looping sound clip through a SoundPool on the music stream. loadSound must come first;
 * loading runs asynchronously, so play, pause and resume do nothing until the load callback sets
 * loaded. resumeSound starts playback the first time and resumes the paused stream after that.
 * stopUnloadSound stops and releases the pool and clears loaded.
 */
package com.zalrinex.dontsteptile;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.util.Log;

public class SoundUtil {
	private boolean loaded=false;
	/**
	 * streamID stays -1 until playSound has started a stream; soundID identifies the loaded clip.
	 */
	private int streamID=-1,soundID;
	private SoundPool soundPool;
	private Activity ctx;
	private boolean isPause=false;
	public SoundUtil(Activity context){
		ctx=context;
	}
	void loadSound(int sound) {
		ctx.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		try {
			// The pool allows up to 5 streams at once on the music stream.
			soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
			soundPool.setOnLoadCompleteListener(new OnLoadCompleteListener() {
				@Override
				public void onLoadComplete(SoundPool soundPool, int sampleId,
						int status) {
					loaded = true;
				}
			});
			soundID = soundPool.load(ctx, sound, 1);
		} catch (Exception e) {
		}
	}

	void playSound() {
		if (loaded) {
			AudioManager audioManager = (AudioManager)
					ctx.getSystemService(Context.AUDIO_SERVICE);
			float actualVolume = audioManager
					.getStreamVolume(AudioManager.STREAM_MUSIC);
			float maxVolume = audioManager
					.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
			// The sound plays at the device's music volume as a fraction, for example 6 of 15
			// gives 0.4.
			float volume = actualVolume / maxVolume;
			if(soundPool!=null){
				// A loop count of -1 repeats the clip until it is stopped, at normal rate 1.
				streamID = soundPool.play(soundID, volume, volume, 1, -1, 1f);
				Log.e("Test", "Played sound");
			}
		}
	}

	void pauseSound() {
		if (loaded && streamID!=-1) {
			soundPool.pause(streamID);
		}
	}

	void resumeSound() {
		if (loaded) {
			if(streamID!=-1)
				soundPool.resume(streamID);
			else
				playSound();
		}
	}

	void stopUnloadSound() {
		// loaded is cleared first so that later play, pause and resume calls skip the released
		// pool.
		loaded=false;
		if(soundPool!=null){
		soundPool.stop(streamID);
		soundPool.unload(soundID);
		soundPool.release();
		}
	}
}
