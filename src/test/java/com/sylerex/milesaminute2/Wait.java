/*
 * until checks its condition, then sleeps 50 ms and drains the main looper between checks for at
 * most 200 rounds (about ten seconds), and then asserts the condition. idleFor sleeps first so
 * background threads can make progress before queued main-thread work runs.
 */
package com.sylerex.milesaminute2;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.concurrent.Callable;

/** Runs the main looper while background tasks work, until a condition holds. */
public final class Wait {

    public static void until(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            idleFor(50);
        }
        assertTrue("condition not met in time", condition.call());
    }

    public static void idleFor(long millis) throws InterruptedException {
        Thread.sleep(millis);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
