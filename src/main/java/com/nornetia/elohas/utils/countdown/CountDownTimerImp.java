/*
 * Adapts the platform CountDownTimer to a CountDownListener, so callers supply callbacks instead
 * of subclassing the timer.
 */
package com.nornetia.elohas.utils.countdown;

import android.os.CountDownTimer;

/**
 * 把 CountDownTimer 的回调转给 CountDownListener
 */
public class CountDownTimerImp extends CountDownTimer {

    private final CountDownListener listener;

    /**
     * Both times are in milliseconds; the countdown runs only after start() is called on the
     * instance.
     */
    public CountDownTimerImp(long millisInFuture, long countDownInterval, CountDownListener listener) {
        super(millisInFuture, countDownInterval);
        this.listener = listener;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        listener.onTick(millisUntilFinished);
    }

    @Override
    public void onFinish() {
        listener.onFinish();
    }
}
