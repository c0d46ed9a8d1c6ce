/*
 * Stand-in for the ad network's interstitial. The network is not part of this build: no
 * interstitial is ever available, so InterstitialHelperBase runs its callback at once.
 */
package adnetwork;

import android.app.Activity;

import com.mivorio.dev680484.app696174.CallbackTiming;
import com.mivorio.dev680484.app696174.InterstitialHelperBase;

public class NetworkInterstitial extends InterstitialHelperBase {
    @Override
    protected boolean isReady() {
        return false;
    }

    @Override
    protected boolean isShowing() {
        return false;
    }

    @Override
    protected boolean isAvailable() {
        return false;
    }

    @Override
    protected int getState() {
        return CallbackTiming.ON_DESTROY;
    }

    @Override
    protected void load() {
    }

    @Override
    protected boolean showForActivity(Activity activity) {
        return false;
    }
}
