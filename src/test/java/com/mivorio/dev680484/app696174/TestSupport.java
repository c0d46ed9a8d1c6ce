package com.mivorio.dev680484.app696174;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

/** Runs the main looper until background work (AsyncTask, Glide) has delivered. */
final class TestSupport {
    private TestSupport() {
    }

    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(25);
            ShadowLooper.idleMainLooper();
        }
    }
}
