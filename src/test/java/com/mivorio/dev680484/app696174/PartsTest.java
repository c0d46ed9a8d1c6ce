/*
 * Robolectric tests of smaller parts: a DashboardActivity subclass, AspectRatioImageView sizing, a
 * recycler dropping its adapter when detached, MaxTextureSizeLinearLayout recording the canvas
 * limit, ColumnGridLayoutManager's span choice, CustomCheckboxPreference's title lines and an
 * AudioItem parcel round trip. Static state the tests touch, Dashboard.hideActionBar and
 * TextureLimits, is set before use or restored after.
 */
package com.mivorio.dev680484.app696174;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.os.Parcel;
import android.support.v7.preference.PreferenceGroupAdapter;
import android.support.v7.preference.PreferenceManager;
import android.support.v7.preference.PreferenceScreen;
import android.support.v7.preference.PreferenceViewHolder;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowLooper;

import adnetwork.BannerAd;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    /** The kind of subclass DashboardActivity is written for. */
    public static class Dashboard extends DashboardActivity {
        /**
         * Static so the test can choose it before setupActivity creates the instance.
         */
        static boolean hideActionBar;

        @Override
        protected boolean shouldShowAdBanner() {
            return true;
        }

        @Override
        protected boolean shouldHideActionBar() {
            return hideActionBar;
        }

        @Override
        protected boolean showBackButton() {
            return true;
        }

        @Override
        public String[] getActivityClasses() {
            return new String[] {"Gallery111904", "PartsTest$Dashboard"};
        }

        @Override
        protected String getSectionName() {
            return "Dashboard";
        }

        @Override
        protected String getActivityTitle() {
            return "Dashboard";
        }

        @Override
        protected boolean shouldShowAds() {
            return true;
        }

        @Override
        protected void setLayout() {
            // Reuses the index layout, which holds the contentAdLayout slot the banner check
            // reads.
            setContentView(R.layout.photo_index_main);
        }
    }

    @Test
    public void dashboardSharesTheAppFindsItsIndexHidesItsBarAndSetsUpItsBanner() {
        // Set first because the value is static and this test sets it true later.
        Dashboard.hideActionBar = false;
        Dashboard dashboard = Robolectric.setupActivity(Dashboard.class);
        // Expects 1 with the bar shown, against -1 for the hidden-bar activity below.
        assertEquals(1, dashboard.selectedIndex);
        assertTrue(((ViewGroup) dashboard.findViewById(R.id.contentAdLayout)).getChildAt(0) instanceof BannerAd);
        MenuItem share = shadowOf(dashboard).getOptionsMenu().findItem(R.id.share);
        assertTrue(share.getIcon() != null);
        shadowOf(dashboard).clickMenuItem(R.id.share);
        // The started intent is the chooser; the ACTION_SEND sits in its EXTRA_INTENT extra.
        Intent send = shadowOf(dashboard).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        // share_app_text is filled with the package name, so the text carries it.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(dashboard.getPackageName()));
        // The up arrow goes through MenuHandler: it returns true and leaves the activity
        // finishing.
        assertTrue(dashboard.onOptionsItemSelected(new RoboMenuItem(android.R.id.home)));
        assertTrue(dashboard.isFinishing());

        Dashboard.hideActionBar = true;
        Dashboard hidden = Robolectric.setupActivity(Dashboard.class);
        // shouldHideActionBar returning true leaves the support action bar hidden.
        assertFalse(hidden.getSupportActionBar().isShowing());
        assertEquals(-1, hidden.selectedIndex);
    }

    /**
     * Builds an AspectRatioImageView with ratio view id recycler, width ratio 0.5, 10 px padding
     * on each side and a 1000 by 500 drawable. It adds the view to the parent if one is given,
     * measures it at exact sizes and returns width then height.
     */
    private static int[] measure(String adjustType, View parentOrNull, int width, int height) {
        Activity activity = Robolectric.setupActivity(Activity.class);
        AspectRatioImageView view = new AspectRatioImageView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.adjustType, adjustType).addAttribute(R.attr.ratioView, "@id/recycler")
                .addAttribute(R.attr.widthRatio, "0.5").build());
        if (parentOrNull != null) {
            ((ViewGroup) parentOrNull).addView(view);
        }
        view.setPadding(10, 10, 10, 10);
        GradientDrawable photo = new GradientDrawable();
        photo.setSize(1000, 500);
        view.setImageDrawable(photo);
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        return new int[] {view.getMeasuredWidth(), view.getMeasuredHeight()};
    }

    @Test
    public void aspectRatioImageViewAdjustsEachModeAndClampsToItsRatioView() {
        // The none mode keeps the given 420 height.
        assertEquals(420, measure("none", null, 300, 420)[1]);
        // Width mode: 300 minus 20 of padding leaves 280, half of that for a 2:1 photo is 140, and
        // adding 20 gives 160.
        assertEquals(160, measure("width", null, 300, 420)[1]);
        // Height mode: 280 inside, doubled to 560, plus 20 gives 580.
        assertEquals(580, measure("height", null, 300, 300)[0]);
        // With both flags at 300 by 420, the width holds and the height follows it to 160.
        int[] both = measure("width|height", null, 300, 420);
        assertEquals(300, both[0]);
        assertEquals(160, both[1]);

        FrameLayout ratioView = new FrameLayout(Robolectric.setupActivity(Activity.class));
        ratioView.setId(R.id.recycler);
        // Layout params alone give the ratio view a 600 px width, with no layout pass.
        ratioView.setLayoutParams(new ViewGroup.LayoutParams(600, 600));
        // The 600 px ratio view times 0.5 clamps the width to 300, and the height follows at 160.
        int[] clamped = measure("width|height", ratioView, 1000, 1000);
        assertEquals(300, clamped[0]);
        assertEquals(160, clamped[1]);

        // No ancestor up to the window's root carries the id: the size stays unclamped.
        View content = Robolectric.setupActivity(Activity.class).findViewById(android.R.id.content);
        assertArrayEquals(measure("width|height", null, 1000, 1000), measure("width|height", content, 1000, 1000));
    }

    @Test
    public void detachingRecyclerViewDropsItsAdapterWhenDetached() {
        Gallery111904 index = Robolectric.setupActivity(Gallery111904.class);
        RecyclerView recycler = index.findViewById(R.id.recycler);
        assertTrue(recycler.getAdapter() != null);
        ((ViewGroup) recycler.getParent()).removeView(recycler);
        // Removing the recycler from its parent detaches it, which leaves it without an adapter.
        assertNull(recycler.getAdapter());
    }

    @Test
    public void maxTextureSizeLayoutRecordsAHardwareCanvasLimitOnceAndThenStopsDrawing() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        MaxTextureSizeLinearLayout software = new MaxTextureSizeLinearLayout(activity, null);
        // A plain Canvas is not hardware accelerated: the limit keeps its 2048 default, yet the
        // layout still stops drawing.
        software.draw(new Canvas());
        assertEquals(2048, TextureLimits.maxWidth);
        assertTrue(software.willNotDraw());

        MaxTextureSizeLinearLayout hardware = new MaxTextureSizeLinearLayout(activity, null);
        // A fresh layout draws until its first draw call.
        assertFalse(hardware.willNotDraw());
        // This canvas claims hardware acceleration with a 4096 by 8192 limit, which the layout
        // copies into TextureLimits.
        hardware.draw(new Canvas() {
            @Override
            public boolean isHardwareAccelerated() {
                return true;
            }

            @Override
            public int getMaximumBitmapWidth() {
                return 4096;
            }

            @Override
            public int getMaximumBitmapHeight() {
                return 8192;
            }
        });
        assertEquals(4096, TextureLimits.maxWidth);
        assertEquals(8192, TextureLimits.maxHeight);
        assertTrue(hardware.willNotDraw());
        // Puts the static defaults back so later tests see 2048.
        TextureLimits.maxWidth = TextureLimits.maxHeight = 2048;
    }

    private static int spanCountAfterLayout() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RecyclerView recycler = new RecyclerView(activity);
        ColumnGridLayoutManager layoutManager = new ColumnGridLayoutManager(activity, 2);
        recycler.setLayoutManager(layoutManager);
        // The 1600 by 400 px content gives the layout manager a 1600 px width.
        activity.setContentView(recycler, new ViewGroup.LayoutParams(1600, 400));
        // Runs the pending layout so the span count reflects a measured width.
        ShadowLooper.idleMainLooper();
        return layoutManager.getSpanCount();
    }

    @Test
    public void columnGridKeepsTheDefaultSpanOnAPhone() {
        // On the default phone configuration the span stays the 2 given to the constructor.
        assertEquals(2, spanCountAfterLayout());
    }

    @Test
    @Config(qualifiers = "w800dp-h1280dp-large-mdpi")
    public void columnGridTakesTheBestScoringSpanOnATabletOnceLaidOut() {
        // Screen 800 over 2 spans targets 400 px columns: 1600 px fits 4 of them.
        assertEquals(4, spanCountAfterLayout());
    }

    @Test
    public void customCheckboxPreferenceShowsItsTitleOnSeveralLines() {
        // Wraps the activity in the preference theme that the support preference rows inflate
        // from.
        Context context = new ContextThemeWrapper(Robolectric.setupActivity(Activity.class), R.style.PreferenceThemeOverlay);
        PreferenceScreen screen = new PreferenceManager(context).createPreferenceScreen(context);
        CustomCheckboxPreference preference = new CustomCheckboxPreference(context);
        preference.setTitle("A title long enough to need a second line on a phone screen");
        screen.addPreference(preference);
        PreferenceGroupAdapter adapter = new PreferenceGroupAdapter(screen);
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // Creates and binds the first row directly, as the RecyclerView would, with no layout
        // pass.
        PreferenceViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        // Integer.MAX_VALUE max lines means the title may wrap onto as many lines as it needs.
        assertEquals(Integer.MAX_VALUE, ((TextView) holder.itemView.findViewById(android.R.id.title)).getMaxLines());
    }

    @Test
    public void audioItemSurvivesAParcelRoundTrip() {
        Parcel parcel = Parcel.obtain();
        // The item is read from the parcel before anything is written, then written back into the
        // same parcel.
        parcel.writeParcelable(AudioItem.CREATOR.createFromParcel(parcel), 0);
        // Rewinding to 0 makes the read start at the item just written.
        parcel.setDataPosition(0);
        // Only the type of what comes back is checked.
        assertTrue(parcel.readParcelable(AudioItem.class.getClassLoader()) instanceof AudioItem);
        parcel.recycle();
    }
}
