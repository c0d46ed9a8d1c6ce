/*
 * Robolectric tests of the ad wiring: the banner slot on both screens, the launcher passing
 * through the interstitial, when showWithCallback runs its callback under each CallbackTiming, and
 * which broadcasts clear the audio wait flag. TestInterstitial lets a test set the timing and
 * availability by hand.
 */
package com.mivorio.dev680484.app696174;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import adnetwork.BannerAd;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /** An interstitial whose timing and availability the test sets. */
    static final class TestInterstitial extends InterstitialHelperBase {
        /**
         * One of the CallbackTiming values, handed back by getState.
         */
        int state;
        /**
         * Drives both isReady and isAvailable at once.
         */
        boolean available = true;

        @Override
        protected boolean isReady() {
            return available;
        }

        @Override
        protected boolean isShowing() {
            return false;
        }

        @Override
        protected boolean isAvailable() {
            return available;
        }

        @Override
        protected int getState() {
            return state;
        }

        @Override
        protected void load() {
        }

        @Override
        protected boolean showForActivity(Activity activity) {
            return true;
        }
    }

    private static void assertBannerSlotGoneAndContentKeepsTheRoom(Activity activity, int contentId) {
        ViewGroup slot = activity.findViewById(R.id.contentAdLayout);
        assertTrue(slot.getChildAt(0) instanceof BannerAd);
        // The banner never fills in the test, so the slot stays GONE.
        assertEquals(View.GONE, slot.getVisibility());
        View content = activity.findViewById(contentId);
        assertTrue(content.getHeight() > 0);
        // Content as tall as its parent shows that the gone slot takes no room.
        assertEquals(((View) content.getParent()).getHeight(), content.getHeight());
    }

    @Test
    public void bothScreensSetUpABannerThatNeverFillsAndTheirContentKeepsTheRoom() {
        Gallery111904 index = Robolectric.setupActivity(Gallery111904.class);
        // The value none matches no simple class name here, so ads are allowed.
        assertTrue(new MivorioActivity.AdGate().isAllowed(index, "none"));
        // The list holds the index's simple name, so the index is barred.
        assertFalse(new MivorioActivity.AdGate().isAllowed(index, "Gallery111904_Content,Gallery111904"));
        assertBannerSlotGoneAndContentKeepsTheRoom(index, R.id.recycler);
        assertBannerSlotGoneAndContentKeepsTheRoom(TestSupport.openFromIndex(0).get(), R.id.pager);
    }

    @Test
    public void launcherGoesThroughTheInterstitialWhichHasNoAdSoTheViewerStartsAtOnce() {
        Gallery111904_Content viewer = TestSupport.openFromIndex(3).get();
        assertNotNull(AdHelper.getInterstitial());
        // The viewer exists and sits at item 3, so the interstitial passed the start through.
        assertEquals(3, viewer.pager.getCurrentItem());
    }

    @Test
    public void callbackRunsOnceAtTheMomentItsTimingNames() {
        AtomicInteger runs = new AtomicInteger();
        TestInterstitial ad = new TestInterstitial();
        ad.state = CallbackTiming.IMMEDIATELY;
        // IMMEDIATELY returns true and runs the callback inside the call: count 1.
        assertTrue(ad.showWithCallback(runs::incrementAndGet));
        assertEquals(1, runs.get());
        ad.state = CallbackTiming.ON_SHOW;
        // ON_SHOW also has the callback run by the time the call returns: count 2.
        ad.showWithCallback(runs::incrementAndGet);
        assertEquals(2, runs.get());

        ad.state = CallbackTiming.ON_PAUSE;
        ad.available = false;
        // An unavailable ad returns false and still runs the callback, count 3, so the start is
        // never lost.
        assertFalse(ad.showWithCallback(runs::incrementAndGet));
        assertEquals(3, runs.get());
        ad.available = true;
        // The +100 never reaches the count, so the later callback replaces this one.
        ad.showWithCallback(() -> runs.addAndGet(100));
        ad.showWithCallback(runs::incrementAndGet);
        ad.onHostDestroyed();
        // Destroy does not run an ON_PAUSE callback.
        assertEquals(3, runs.get());
        ad.onHostPaused();
        ad.onHostPaused();
        // The first pause runs it, count 4; the second finds none left.
        assertEquals(4, runs.get());

        ad.state = CallbackTiming.ON_DESTROY;
        ad.showWithCallback(runs::incrementAndGet);
        ad.onHostPaused();
        ad.showWithCallback(runs::incrementAndGet);
        ad.onHostDestroyed();
        // The two ON_DESTROY callbacks take the count from 4 to 6 by the time destroy is reported.
        assertEquals(6, runs.get());
    }

    @Test
    public void audioReceiverActsOnlyOnAPausedStatusWhileAnItemIsAwaited() {
        InterstitialHelperBase.AudioServiceReceiver receiver = new InterstitialHelperBase.AudioServiceReceiver();
        InterstitialHelperBase.waitingForAudioItem = true;
        // A Playing status leaves the flag set.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Playing"));
        assertTrue(InterstitialHelperBase.waitingForAudioItem);
        // Another action is ignored, even with Paused.
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("other").putExtra("", "Paused"));
        assertTrue(InterstitialHelperBase.waitingForAudioItem);
        InterstitialHelperBase.waitingForAudioItem = false;
        receiver.onReceive(RuntimeEnvironment.getApplication(), new Intent("").putExtra("", "Paused"));
        assertFalse(InterstitialHelperBase.waitingForAudioItem);
    }
}
