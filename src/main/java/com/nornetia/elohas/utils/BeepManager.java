/*
 * Plays a short beep on the music stream, creating the tone generator lazily and releasing it on
 * close.
 */
package com.nornetia.elohas.utils;

import android.app.Activity;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * 扫码成功的提示音
 */
public class BeepManager {

    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        // Hardware volume keys in this activity then adjust the music stream that the beep uses.
        activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
    }

    public synchronized void playBeep() {
        try {
            if (toneGenerator == null) {
                toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, 80);
            }
            toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        } catch (RuntimeException e) {
            LogUtils.e("beep failed: " + e.getMessage());
        }
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
