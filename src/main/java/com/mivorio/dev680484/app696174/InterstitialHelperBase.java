/*
 * Base for interstitial ad helpers. Subclasses report readiness, availability and a callback
 * timing through getState, and this class decides when a caller's pending Runnable runs relative
 * to showing the ad, a host pause and a host destroy. runPendingAction clears the action after
 * running it, so once a callback has run, later trigger points skip it. Static fields hold shared
 * audio state that AudioServiceReceiver fills in.
 */
package com.mivorio.dev680484.app696174;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

public abstract class InterstitialHelperBase {
    static AudioItem pendingAudioItem;
    static Context appContext;
    static LocalBroadcastManager broadcastManager;
    static boolean waitingForAudioItem;
    static AudioServiceReceiver audioReceiver;
    boolean showEnabled = true;
    private Runnable pendingAction;

    protected abstract boolean isReady();

    protected abstract boolean isShowing();

    protected abstract boolean isAvailable();

    protected abstract int getState();

    protected abstract void load();

    protected abstract boolean showForActivity(Activity activity);

    /**
     * Keeps the audio item from a Paused status broadcast only while waitingForAudioItem is set,
     * then clears the flag so that later broadcasts leave the stored item alone.
     */
    public static class AudioServiceReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action != null) {
                    if ("".equals(action)) {
                        switch (AudioPlayback.Status.valueOf(intent.getStringExtra(""))) {
                            case Paused:
                                if (waitingForAudioItem) {
                                    pendingAudioItem = intent.getParcelableExtra("");
                                    waitingForAudioItem = false;
                                    return;
                                }
                                return;
                            default:
                                return;
                        }
                    }
                }
            }
        }
    }

    private void runPendingAction() {
        if (this.pendingAction != null) {
            this.pendingAction.run();
            this.pendingAction = null;
        }
    }

    public String getDefaultPlacement() {
        return "developer_forgot_about_this_one";
    }

    /**
     * With IMMEDIATELY timing the callback runs before availability is checked. It also runs here
     * when no ad is available or the timing is ON_SHOW; otherwise it waits for onHostPaused or
     * onHostDestroyed. The return value is isAvailable().
     */
    public final boolean showWithCallback(Runnable callback) {
        this.pendingAction = callback;
        if (getState() == CallbackTiming.IMMEDIATELY) {
            runPendingAction();
            AdHelper.onInterstitialDone();
        }
        boolean willShow = isAvailable();
        if (!willShow || getState() == CallbackTiming.ON_SHOW) {
            runPendingAction();
            AdHelper.onInterstitialDone();
        }
        return willShow;
    }

    protected final void onHostPaused() {
        // Destroy-timed callbacks also run on pause, so when the host pauses first,
        // onHostDestroyed finds nothing pending.
        if (getState() == CallbackTiming.ON_PAUSE || getState() == CallbackTiming.ON_DESTROY) {
            runPendingAction();
        }
        AdHelper.onInterstitialDone();
    }

    protected final void onHostDestroyed() {
        if (getState() == CallbackTiming.ON_DESTROY) {
            runPendingAction();
        }
        AdHelper.onInterstitialDone();
    }
}
