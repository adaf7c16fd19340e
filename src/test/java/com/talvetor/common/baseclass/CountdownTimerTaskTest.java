/*
 * Runs a 3-second CountdownTimerTask on a java.util.Timer and records each listener callback in
 * order. It checks that the task starts, ticks with 2 and then 1 left, finishes, and is no longer
 * scheduled.
 */
package com.talvetor.common.baseclass;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;

import com.talvetor.palmHospital.HospitalStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CountdownTimerTaskTest {
    @Test
    public void startsTicksEverySecondLeftThenFinishesAndCancelsItself() throws Exception {
        final List<String> calls = new ArrayList<String>();
        CountdownTimerTask task = new CountdownTimerTask(
                Robolectric.buildActivity(Activity.class).setup().get(), 3);
        task.setCountdownListener(new CountdownListener() {
            public void onCountdownStart() { calls.add("start"); }

            public void onCountdownTick(int secondsLeft) { calls.add("tick " + secondsLeft); }

            public void onCountdownFinish() { calls.add("finish"); }
        });
        // The first run happens at once and the task repeats every 1 ms.
        new Timer().schedule(task, 0, 1);
        HospitalStandIn.waitFor(() -> calls.contains("finish"));
        // With 3 seconds, the ticks carry 2 and 1. There is no tick for 0 because the last run
        // reports finish instead.
        assertEquals("[start, tick 2, tick 1, finish]", calls.toString());
        // TimerTask.cancel returns false for an already cancelled task, so this shows the task
        // cancelled itself after finishing.
        assertFalse("still scheduled", task.cancel());
    }
}
