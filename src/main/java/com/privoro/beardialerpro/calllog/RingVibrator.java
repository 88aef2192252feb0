/*
 * Plays the new-message alert: the configured message ringtone on the ring stream and, if enabled,
 * a one-second vibration. Settings are loaded if needed before each alert, and failures are
 * printed and swallowed.
 */
package com.privoro.beardialerpro.calllog;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Vibrator;

import com.privoro.beardialerpro.model.SettingsStore;

public class RingVibrator {
	/**
	 * The two parts are independent, so an empty ringtone setting still allows the vibration.
	 */
	public static void vibrateForNewMessage(Context context) {
		try {
			DebugLog.logDebug("BearRingVibrateUtil", "### ringVibrateNewMsg()");
			SettingsStore.reloadSettingIfNotLoaded(context);
			String ring = SettingsStore.msgRingToneStr;
			if (ring != null && !"".equals(ring)) {
				playRingtone(context, Uri.parse(ring));
			}
			if (SettingsStore.isVibrateNewMsg) {
				vibrate(context, 1000);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void vibrate(Context context, long interval) {
		try {
			Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
			if (v != null) {
				v.vibrate(interval);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call uses a new MediaPlayer that releases itself when playback completes, or at once if
	 * setup throws; a failed prepare is only printed, and start is still called.
	 */
	public static void playRingtone(Context context, Uri ringUri) {
		MediaPlayer mMedia = null;
		try {
			if (ringUri != null) {
				mMedia = new MediaPlayer();
				mMedia.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
					@Override
					public void onCompletion(MediaPlayer mp) {
						mp.release();
					}
				});
				mMedia.setDataSource(context, ringUri);
				mMedia.setAudioStreamType(AudioManager.STREAM_RING);
				mMedia.setLooping(false);
				try {
					mMedia.prepare();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				mMedia.start();
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (mMedia != null) {
				mMedia.release();
			}
		}
	}
}
