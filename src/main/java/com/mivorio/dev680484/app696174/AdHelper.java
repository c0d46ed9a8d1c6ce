package com.mivorio.dev680484.app696174;

import android.app.Activity;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;

import adnetwork.BannerAd;
import adnetwork.NetworkInterstitial;

/**
 * Joins the app to the ad network: the banner in a screen's ad layout and the interstitial shown
 * before an activity starts.
 */
public final class AdHelper {
    private static InterstitialHelperBase interstitial;

    private AdHelper() {
    }

    /** Creates the interstitial once, listens for the audio service and loads the first ad. */
    public static void initialize() {
        if (interstitial == null) {
            InterstitialHelperBase.appContext = MivorioApplication.getAppContext();
            InterstitialHelperBase.broadcastManager = LocalBroadcastManager.getInstance(InterstitialHelperBase.appContext);
            InterstitialHelperBase.audioReceiver = new InterstitialHelperBase.AudioServiceReceiver();
            InterstitialHelperBase.broadcastManager.registerReceiver(InterstitialHelperBase.audioReceiver, new IntentFilter(""));
            interstitial = new NetworkInterstitial();
            interstitial.load();
        }
    }

    /** The interstitial, or null before initialize. */
    static InterstitialHelperBase getInterstitial() {
        return interstitial;
    }

    /** Readies the next interstitial once one has been dealt with. */
    public static void onInterstitialDone() {
        if (interstitial != null && !interstitial.isReady()) {
            interstitial.load();
        }
    }

    /** The layout stays out of sight until the network fills the banner. */
    public static void setupBannerAd(Activity activity, final LinearLayout layout, AdConfig.Placement placement) {
        if (layout == null) {
            return;
        }
        layout.setVisibility(View.GONE);
        layout.removeAllViews();
        BannerAd banner = new BannerAd(activity);
        layout.addView(banner);
        banner.load(placement.name(), new BannerAd.Listener() {
            @Override
            public void onResult(boolean filled) {
                layout.setVisibility(filled ? View.VISIBLE : View.GONE);
            }
        });
    }
}
