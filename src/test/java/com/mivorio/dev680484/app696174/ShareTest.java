/*
 * Checks that sharing a photo hands other apps a content URI that really serves that photo's
 * bytes. From the index, the thumbnail menu sends an ACTION_SEND wrapped in a chooser whose stream
 * URI names the asset under the FileAssetProvider authority. The test then opens, types and
 * queries that URI through the content resolver and compares each answer with the bundled asset.
 * From the viewer, sharing goes through a copy behind another authority with a read grant, and
 * starts nothing when the copy cannot be made; read and asset also serve WallpaperTest.
 */
package com.mivorio.dev680484.app696174;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.support.v7.widget.RecyclerView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    /**
     * Prefix of every asset URI: the asset's path inside the app's assets is appended as is, e.g.
     * Gallery111904/gallery_0/photo_2.jpg.
     */
    private static final String ASSET_URI = "content://com.mivorio.dev680484.app696174.provider.FileAssetProvider/";

    /**
     * Drains the stream in 4096-byte chunks until read reports no more bytes (-1 at the end), then
     * closes it and returns everything read, so callers hand over a fresh stream and must not use
     * it afterwards.
     */
    static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toByteArray();
    }

    /**
     * Bytes of the app's bundled asset at that path, relative to the assets root; the expected
     * content in every comparison.
     */
    static byte[] asset(String path) throws Exception {
        return read(RuntimeEnvironment.getApplication().getAssets().open(path));
    }

    /** The ACTION_SEND inside the chooser that the activity started last. */
    private static Intent sentIntent(Activity activity) {
        // Each call takes one recorded start off Robolectric's queue, so a second share in the
        // same test reads the next one.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void shareFromIndexSendsTheAssetUriThatFileAssetProviderServes() throws Exception {
        Gallery111904 index = Robolectric.setupActivity(Gallery111904.class);
        RecyclerView grid = index.findViewById(R.id.recycler);
        // Thumbnail at position 1, menu item 1, which is Share; position 1 is the file
        // photo_2.jpg, as file names count from 1.
        TestSupport.chooseFromContextMenu(grid.getChildAt(1), 1);
        Intent send = sentIntent(index);
        assertEquals("image/jpeg", send.getType());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals(ASSET_URI + "Gallery111904/gallery_0/photo_2.jpg", uri.toString());

        ContentResolver resolver = index.getContentResolver();
        byte[] expected = asset("Gallery111904/gallery_0/photo_2.jpg");
        assertArrayEquals(expected, read(resolver.openInputStream(uri)));
        assertArrayEquals(expected, read(resolver.openTypedAssetFileDescriptor(uri, "image/*", null).createInputStream()));
        assertEquals("image/jpeg", resolver.getType(uri));
        // try-with-resources closes the cursor; its single row must carry the OpenableColumns a
        // receiving app reads, with _data holding only the file name.
        try (Cursor row = resolver.query(uri, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals("photo_2.jpg", row.getString(row.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(expected.length, row.getLong(row.getColumnIndex(OpenableColumns.SIZE)));
            assertEquals("image/jpeg", row.getString(row.getColumnIndex("mime_type")));
            assertEquals("photo_2.jpg", row.getString(row.getColumnIndex("_data")));
        }
    }

    @Test
    public void fileAssetProviderRefusesAUriNamingNoAsset() throws Exception {
        Uri missing = Uri.parse(ASSET_URI + "Gallery111904/gallery_0/none.jpg");
        try {
            RuntimeEnvironment.getApplication().getContentResolver().openInputStream(missing);
            fail();
        } catch (FileNotFoundException e) {
            // The FileNotFoundException message ends in the URI itself; fail() runs only if no
            // exception came.
            assertEquals("Unable to open file: " + missing, e.getMessage());
        }
        try (Cursor row = RuntimeEnvironment.getApplication().getContentResolver().query(missing, null, null, null, null)) {
            assertTrue(row.moveToFirst());
            assertEquals(-1, row.getColumnIndex(OpenableColumns.SIZE));
        }
    }

    @Test
    public void shareFromViewerSendsACopyThroughFileProviderWrapper() throws Exception {
        Gallery111904_Content viewer = TestSupport.openFromIndex(1).get();
        shadowOf(viewer).clickMenuItem(R.id.share);
        Intent send = sentIntent(viewer);
        assertEquals("image/*", send.getType());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // An authority other than the one in ASSET_URI: the viewer shares a copy, not the asset
        // itself.
        assertEquals("com.mivorio.dev680484.app696174.provider", uri.getAuthority());
        assertArrayEquals(asset("Gallery111904/gallery_0/photo_2.jpg"), read(viewer.getContentResolver().openInputStream(uri)));

        viewer.pager.setCurrentItem(3);
        TestSupport.chooseFromContextMenu(TestSupport.page(viewer, 3).findViewById(R.id.photo), 1);
        uri = sentIntent(viewer).getParcelableExtra(Intent.EXTRA_STREAM);
        assertArrayEquals(asset("Gallery111904/gallery_0/photo_4.jpg"), read(viewer.getContentResolver().openInputStream(uri)));
    }

    @Test
    public void shareFromViewerStartsNothingWhenTheCopyFails() throws Exception {
        Gallery111904_Content viewer = TestSupport.openFromIndex(1).get();
        // A plain file where the files folder should be makes the temporary copy fail.
        File files = viewer.getFilesDir();
        assertTrue(files.delete() && files.createNewFile());
        shadowOf(viewer).clickMenuItem(R.id.share);
        assertNull(shadowOf(viewer).getNextStartedActivity());
    }
}
