package com.talvetor.common.baseclass;

import android.app.Activity;

import java.util.TimerTask;

/**
 * Counts down once a run (schedule it every second) and tells its listener on the UI thread; at
 * zero it finishes and cancels itself, so the Timer can take a new countdown.
 */
public class CountdownTimerTask extends TimerTask {
    private final Activity activity;
    private final int totalSeconds;
    private int secondsLeft;
    private CountdownListener listener;

    public CountdownTimerTask(Activity activity, int totalSeconds) {
        this.activity = activity;
        this.totalSeconds = totalSeconds;
        this.secondsLeft = totalSeconds;
    }

    public void setCountdownListener(CountdownListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        final int left = secondsLeft--;
        if (left <= 0) {
            cancel();
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                if (left == totalSeconds) {
                    listener.onCountdownStart();
                } else if (left > 0) {
                    listener.onCountdownTick(left);
                } else {
                    listener.onCountdownFinish();
                }
            }
        });
    }
}
