/*
 * Stand-in for the ad network's banner view. The network is not part of this build: this banner
 * never fills, so the app's ad layout stays out of sight.
 */
package adnetwork;

import android.content.Context;
import android.view.View;

public class BannerAd extends View {
    public interface Listener {
        void onResult(boolean filled);
    }

    public BannerAd(Context context) {
        super(context);
    }

    /** Asks for a banner for the placement; the answer is always "no fill". */
    public void load(String placement, Listener listener) {
        listener.onResult(false);
    }
}
