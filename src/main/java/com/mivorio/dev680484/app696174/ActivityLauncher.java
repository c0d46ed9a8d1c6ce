/*
 * Starts the given intent directly when AdHelper has no interstitial yet. Otherwise it hands the
 * start to the interstitial as its callback and then shows the ad for the activity.
 */
package com.mivorio.dev680484.app696174;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts an activity behind the interstitial: the interstitial's callback starts it.
 */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void start(final Activity activity, final Intent intent) {
        Runnable startActivity = new Runnable() {
            @Override
            public void run() {
                activity.startActivity(intent);
            }
        };
        InterstitialHelperBase interstitial = AdHelper.getInterstitial();
        if (interstitial == null) {
            startActivity.run();
        } else if (interstitial.showWithCallback(startActivity)) {
            // Shown only when showWithCallback returns true.
            interstitial.showForActivity(activity);
        }
    }
}
