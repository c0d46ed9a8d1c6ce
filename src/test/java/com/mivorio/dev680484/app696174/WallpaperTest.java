/*
 * Exercises the set-as-wallpaper path from both the index and the viewer. Without
 * WRITE_EXTERNAL_STORAGE the action asks for it with request code 2, through a rationale dialog
 * when the system says one should be shown, and a denied or empty result leaves no file. With it,
 * the photo is copied into Pictures/Red Wallpaper under the first free name, announced to the
 * media scanner and offered through an ACTION_ATTACH_DATA chooser with a media store URI; if no
 * chooser target exists, the wallpaper is set directly or a picker is launched. Permission is
 * granted or denied on the application shadow before each step.
 */
package com.mivorio.dev680484.app696174;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.app.WallpaperManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.io.FileInputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {
    private static final String PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    private static View thumbnail(Gallery111904 index, int position) {
        return ((RecyclerView) index.findViewById(R.id.recycler)).getChildAt(position);
    }

    /**
     * Where an export lands: the Red Wallpaper folder under the public Pictures directory, e.g.
     * exported("wallpaper1.jpg").
     */
    private static File exported(String name) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Red Wallpaper/" + name);
    }

    private static void grant() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSION);
    }

    @Test
    public void withoutPermissionItIsRequestedAndADeniedOrEmptyResultChangesNothing() {
        Gallery111904 index = Robolectric.setupActivity(Gallery111904.class);
        // Item 0 of the thumbnail menu is the wallpaper entry.
        TestSupport.chooseFromContextMenu(thumbnail(index, 0), 0);
        ShadowActivity.PermissionsRequest request = shadowOf(index).getLastRequestedPermission();
        assertEquals(2, request.requestCode);
        assertArrayEquals(new String[] {PERMISSION}, request.requestedPermissions);
        index.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {PackageManager.PERMISSION_DENIED});
        // An empty grant array, as when a request is cut short, must be treated like a denial.
        index.onRequestPermissionsResult(2, request.requestedPermissions, new int[0]);
        // The only started activity is the permission request Robolectric records; no chooser
        // follows.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(index).getNextStartedActivity().getAction());
        assertNull(shadowOf(index).getNextStartedActivity());
        assertFalse(exported("wallpaper.jpg").exists());
    }

    @Test
    public void rationaleDialogsPositiveButtonRequestsThePermission() {
        // With the rationale flag set, the action shows an explanation dialog before any request.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
        Gallery111904_Content viewer = TestSupport.openFromIndex(0).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        TextView message = dialog.findViewById(android.R.id.message);
        assertEquals(viewer.getString(R.string.file_save_permission_request), message.getText().toString());
        // Nothing is requested until the positive button is pressed.
        assertNull(shadowOf(viewer).getLastRequestedPermission());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, shadowOf(viewer).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withPermissionEachPhotoIsExportedUnderAFreeNameScannedAndOfferedToAttachData() throws Exception {
        grant();
        Gallery111904 index = Robolectric.setupActivity(Gallery111904.class);
        TestSupport.chooseFromContextMenu(thumbnail(index, 0), 0);
        // Position 0 is photo_1.jpg; the export must be byte-identical and take the base name
        // wallpaper.jpg, as nothing exists there yet.
        assertArrayEquals(ShareTest.asset("Gallery111904/gallery_0/photo_1.jpg"), ShareTest.read(new FileInputStream(exported("wallpaper.jpg"))));
        Intent scan = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(exported("wallpaper.jpg").getPath(), scan.getData().getPath());
        Intent attach = shadowOf(index).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
        // Bits 1 and 2 are FLAG_GRANT_READ_URI_PERMISSION and FLAG_GRANT_WRITE_URI_PERMISSION;
        // both must be set.
        assertEquals(3, attach.getFlags() & 3);
        // No row had that path, so one was inserted holding it.
        assertEquals(exported("wallpaper.jpg").getAbsolutePath(), shadowOf(index.getContentResolver())
                .getInsertStatements().get(0).getContentValues().getAsString(MediaStore.Images.ImageColumns.DATA));
        // The attached URI comes from the inserted media store row, so it sits under the external
        // images URI.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));

        // The viewer, granted in the result: the next free name, and the row the media store has.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PERMISSION);
        // Fake media store answer for the next lookup: a first row exists, every column maps to
        // index 0, and any int read is 7, so the row's id comes out as 7.
        shadowOf(index.getContentResolver()).setCursor(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new BaseCursor() {
            @Override
            public boolean moveToFirst() {
                return true;
            }

            @Override
            public int getColumnIndex(String column) {
                return 0;
            }

            @Override
            public int getInt(int column) {
                return 7;
            }

            @Override
            public void close() {
            }
        });
        // Position 2 is photo_3.jpg; the permission is denied at the click, so the export waits
        // for the granted result.
        Gallery111904_Content viewer = TestSupport.openFromIndex(2).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        grant();
        viewer.onRequestPermissionsResult(2, new String[] {PERMISSION}, new int[] {PackageManager.PERMISSION_GRANTED});
        // wallpaper.jpg exists from the first half, so the next free name is wallpaper1.jpg.
        assertArrayEquals(ShareTest.asset("Gallery111904/gallery_0/photo_3.jpg"), ShareTest.read(new FileInputStream(exported("wallpaper1.jpg"))));
        attach = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The URI is built from the id 7 the fake cursor returned instead of from a new insert.
        assertEquals(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7"), attach.getData());
    }

    @Test
    public void withNoChooserTheFallbackOrWallpaperManagerSetsItAndTheToastWaitsForTheChange() {
        grant();
        // With activity checking on, starting an intent that no activity resolves throws, so the
        // chooser cannot launch and the fallback runs.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        Gallery111904 index = Robolectric.setupActivity(Gallery111904.class);
        TestSupport.chooseFromContextMenu(thumbnail(index, 1), 0);
        // With no picker registered, the bitmap lands in the system wallpaper through
        // WallpaperManager.
        assertNotNull(shadowOf(WallpaperManager.getInstance(index)).getBitmap(WallpaperManager.FLAG_SYSTEM));
        // No toast yet: the success message waits for the wallpaper-changed broadcast.
        assertNull(ShadowToast.getTextOfLatestToast());
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        assertEquals(index.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        index.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        ShadowLooper.idleMainLooper();
        // A second change broadcast shows nothing, so the toast answers only the first change
        // after setting.
        assertNull(ShadowToast.getTextOfLatestToast());

        ResolveInfo picker = new ResolveInfo();
        picker.activityInfo = new android.content.pm.ActivityInfo();
        picker.activityInfo.packageName = "wallpaper.picker";
        picker.activityInfo.name = "Picker";
        // Registering an activity for ACTION_SET_WALLPAPER makes the fallback launch it instead of
        // setting the bitmap.
        shadowOf(index.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SET_WALLPAPER), picker);
        Gallery111904_Content viewer = TestSupport.openFromIndex(0).get();
        shadowOf(viewer).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(Intent.ACTION_SET_WALLPAPER, shadowOf(viewer).getNextStartedActivity().getAction());
    }
}
