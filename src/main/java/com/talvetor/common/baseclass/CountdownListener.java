/*
 * Receives a countdown's start, each remaining-seconds tick and its end.
 */
package com.talvetor.common.baseclass;

public interface CountdownListener {
    void onCountdownStart();

    void onCountdownTick(int secondsLeft);

    void onCountdownFinish();
}
