/*
 * Checks that once the wallpaper manager says setting a wallpaper is not allowed, the wallpaper
 * entries vanish from the index's long-press menu and from the viewer's options and long-press
 * menus, while Share and the captions item remain.
 */
package com.mivorio.dev680484.app696174;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Gallery111904 asks WallpaperSupport once, when its class loads. Native graphics gives this class
 * a sandbox of its own, so that load happens here, with setting a wallpaper not allowed.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WallpaperDisabledTest {
    @Test
    public void aDeviceThatDisallowsWallpapersLosesTheWallpaperEntriesInBothScreens() {
        // Set before the index activity is built, since the answer is taken when Gallery111904
        // first loads in this sandbox.
        shadowOf(WallpaperManager.getInstance(RuntimeEnvironment.getApplication())).setIsSetWallpaperAllowed(false);
        Gallery111904 index = Robolectric.setupActivity(Gallery111904.class);
        ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(0).performLongClick();
        assertOnlyShare();

        Gallery111904_Content viewer = TestSupport.openFromIndex(0).get();
        // Only the wallpaper item is removed; captions stays, showing the options menu itself was
        // still built.
        assertNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.set_as_wallpaper));
        assertNotNull(shadowOf(viewer).getOptionsMenu().findItem(R.id.captions));
        TestSupport.page(viewer, 0).findViewById(R.id.photo).performLongClick();
        assertOnlyShare();
    }

    private static void assertOnlyShare() {
        // Reads whichever dialog was shown last, so it must run right after the long press it
        // checks.
        ListAdapter items = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getAdapter();
        assertEquals(1, items.getCount());
        assertEquals("Share", items.getItem(0).toString());
    }
}
