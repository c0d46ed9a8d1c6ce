/*
 * Tests the photo viewer that a thumbnail tap in the index opens: it lands on the tapped position
 * and shows that photo's title, caption and decoded image, picks a start page when the extra is
 * absent or too large, hides and shows captions on every live page across swipes and recreation,
 * finishes on up or back, and offers wallpaper and share on a long press. Pages are reached
 * through TestSupport.page, which needs the page to be live in the adapter.
 */
package com.mivorio.dev680484.app696174;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class ViewerTest {
    private static int captionVisibility(Gallery111904_Content viewer, int position) {
        return TestSupport.page(viewer, position).findViewById(R.id.caption_panel).getVisibility();
    }

    @Test
    public void tapOnThumbnailOpensViewerAtThatPhotoWithTitleCaptionAndPhoto() throws Exception {
        // The photo is decoded while the width limit is 200, and the limit goes back to 2048 once
        // a drawable appears, so only this decode is capped.
        TextureLimits.maxWidth = 200;
        Gallery111904_Content viewer = TestSupport.openFromIndex(2).get();
        assertEquals(2, viewer.pager.getCurrentItem());
        View page = TestSupport.page(viewer, 2);
        ImageView photo = page.findViewById(R.id.photo);
        // waitFor polls up to 200 times, 25 ms apart, so about 5 s, without failing on its own.
        TestSupport.waitFor(() -> photo.getDrawable() != null);
        TextureLimits.maxWidth = 2048;
        // Glide decoded it within the texture limits, in the format GlideConfiguration asks for.
        Bitmap bitmap = ((BitmapDrawable) photo.getDrawable()).getBitmap();
        assertTrue(bitmap.getWidth() <= 200);
        assertEquals(Bitmap.Config.ARGB_8888, bitmap.getConfig());
        assertEquals("Blue", ((TextView) page.findViewById(R.id.photo_title)).getText().toString());
        assertEquals("A pale square on ocean blue.", ((TextView) page.findViewById(R.id.photo_caption)).getText().toString());
    }

    @Test
    public void startPositionAbsentOpensFirstPhotoAndOutOfRangeOpensLast() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Gallery111904_Content.class);
        assertEquals(0, Robolectric.buildActivity(Gallery111904_Content.class, intent).setup().get().pager.getCurrentItem());
        intent.putExtra("index_position", 99);
        // 99 is beyond the last position, 3, so the viewer clamps to it instead of failing.
        assertEquals(3, Robolectric.buildActivity(Gallery111904_Content.class, intent).setup().get().pager.getCurrentItem());
    }

    @Test
    public void captionsToggleHidesAndShowsLivePagesFollowsSwipesAndSurvivesRecreation() {
        ActivityController<Gallery111904_Content> controller = TestSupport.openFromIndex(1);
        Gallery111904_Content viewer = controller.get();
        shadowOf(viewer).clickMenuItem(R.id.captions);
        // Idling the main looper for a second lets work posted by the menu click run before
        // visibility is read.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.GONE, captionVisibility(viewer, 1));
        // Neighbouring pages 0 and 2 are already live, and they are hidden too, not just the
        // current page.
        assertEquals(View.GONE, captionVisibility(viewer, 0));
        assertEquals(View.GONE, captionVisibility(viewer, 2));

        viewer.pager.setCurrentItem(3);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Page 3 is reached after the toggle, so the hidden state must be applied to pages as they
        // come into view.
        assertEquals(View.GONE, captionVisibility(viewer, 3));

        shadowOf(viewer).clickMenuItem(R.id.captions);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, captionVisibility(viewer, 3));
        assertEquals(View.VISIBLE, captionVisibility(viewer, 2));

        shadowOf(viewer).clickMenuItem(R.id.captions);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // Captions are hidden again before recreate, so position 3 and the hidden state must both
        // come back from saved state.
        controller.recreate();
        Gallery111904_Content recreated = controller.get();
        assertEquals(3, recreated.pager.getCurrentItem());
        assertEquals(View.GONE, captionVisibility(recreated, 3));
    }

    @Test
    public void upArrowClosesViewerAndBackLeavesIt() {
        Gallery111904_Content viewer = TestSupport.openFromIndex(0).get();
        ActionBar actionBar = viewer.getSupportActionBar();
        assertEquals("Red Wallpaper", actionBar.getTitle());
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        shadowOf(viewer).clickMenuItem(android.R.id.home);
        assertTrue(viewer.isFinishing());

        Gallery111904_Content other = TestSupport.openFromIndex(1).get();
        other.onBackPressed();
        assertTrue(other.isFinishing());
    }

    @Test
    public void longPressOnPhotoOpensWallpaperAndShareMenu() {
        Gallery111904_Content viewer = TestSupport.openFromIndex(0).get();
        // performLongClick returns true only when a listener consumed the press.
        assertTrue(TestSupport.page(viewer, 0).findViewById(R.id.photo).performLongClick());
        ListView items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // Two entries in this order, wallpaper first and Share second, which ShareTest relies on
        // when it picks item 1 on a viewer page.
        assertEquals(2, items.getAdapter().getCount());
        assertEquals("Set as wallpaper", items.getAdapter().getItem(0).toString());
        assertEquals("Share", items.getAdapter().getItem(1).toString());
    }
}
