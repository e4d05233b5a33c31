/*
 * Receives the ticks and the final callback of a countdown.
 */
package com.nornetia.elohas.utils.countdown;

public interface CountDownListener {

    void onTick(long millisUntilFinished);

    void onFinish();
}
