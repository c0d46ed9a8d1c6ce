/*
 * Launches the index activity and polls until the grid has one child per entry of the index file
 * array and each child's thumbnail holds a drawable. It then checks the count, the action bar
 * title and the first thumbnail.
 */
package com.mivorio.dev680484.app696174;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalleryIndexTest {
    @Test
    public void launcherShowsOneLoadedThumbnailPerIndexEntry() throws Exception {
        Gallery111904 activity = Robolectric.setupActivity(Gallery111904.class);
        RecyclerView grid = activity.findViewById(R.id.recycler);
        String[] files = activity.getResources().getStringArray(R.array.Gallery111904_photo_index_files);
        TestSupport.waitFor(() -> {
            for (int i = 0; i < grid.getChildCount(); i++) {
                if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) {
                    return false;
                }
            }
            // Checked after the loop, so a grid still short of children keeps the poll going even
            // when every present thumbnail is loaded.
            return grid.getChildCount() == files.length;
        });
        assertEquals(files.length, grid.getChildCount());
        assertEquals("Red Wallpaper", activity.getSupportActionBar().getTitle());
        assertNotNull(((ImageView) grid.getChildAt(0).findViewById(R.id.thumbnail)).getDrawable());
    }
}
