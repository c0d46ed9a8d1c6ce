package com.mivorio.dev680484.app696174;

/**
 * When an interstitial's callback runs, as InterstitialHelperBase.getState answers it.
 */
public final class CallbackTiming {
    public static final int IMMEDIATELY = 0;
    public static final int ON_SHOW = 1;
    public static final int ON_PAUSE = 2;
    public static final int ON_DESTROY = 3;

    private CallbackTiming() {
    }
}
