/*
 * Shows the photos listed in resource string arrays as swipeable pages, with a caption toggle,
 * sharing and setting a photo as wallpaper. PhotoPagerAdapter builds one PhotoViewerFragment per
 * position from three parallel arrays and keeps weak references so that caption changes can reach
 * pages that still exist. A wallpaper request goes through requestStoragePermission and then
 * setWallpaperFromAsset. That either streams the asset into WallpaperManager or calls
 * openSetAsIntent, which copies the asset into Pictures, resolves a MediaStore Uri and offers an
 * ATTACH_DATA chooser. Sharing copies the asset into app-private storage and sends it as a
 * FileProvider Uri, while wallpaperPending is shared with WallpaperSetReceiver and the caption
 * state survives recreation under "CaptionState".
 */
package com.mivorio.dev680484.app696174;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class Gallery111904_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {
    PhotoViewPager pager;
    PhotoPagerAdapter pagerAdapter;

    /**
     * Set to true just before a direct WallpaperManager.setStream call, and cleared on failure or
     * by WallpaperSetReceiver, so the success toast follows only a wallpaper this activity
     * streamed itself; starting the set-as chooser never sets it.
     */
    private boolean wallpaperPending = false;
    int currentPosition = -1;
    /**
     * Never reassigned here, so onCreate always honours the "index_position" extra.
     */
    private boolean restoreIndexFromIntent = true;
    /**
     * Read once per instance at construction; when false, the wallpaper menu entries are removed
     * and the wallpaper methods return without setting anything.
     */
    private boolean wallpaperEnabled = !WallpaperSupport.isDisabled();
    private boolean shareEnabled = true;
    /**
     * Static, so one gate is shared by all instances of this activity; it is created once in the
     * static initializer below.
     */
    private static MivorioActivity.AdGate adGate;
    private boolean captionsAvailable = true;
    /**
     * Starts as captionsAvailable; onCreate overwrites it from saved state, the captions menu item
     * toggles it, and PhotoPagerAdapter passes it to each new page.
     */
    private boolean captionsVisible = captionsAvailable;
    /**
     * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * Null until onCreate fills it, and every page the adapter builds receives it.
     */
    private PhotoHelper photoHelper = null;
    /**
     * Set to 2 by requestStoragePermission so the rationale dialog's listener requests with the
     * code that onRequestPermissionsResult handles.
     */
    private int permissionRequestCode;

    static {
        adGate = new MivorioActivity.AdGate();
    }


    /**
     * Count and contents come from the photo_files array, and titles and captions are read at the
     * same index, so those two arrays need at least as many entries as photo_files.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Maps a position to a weak page reference, so onOptionsItemSelected can update pages that
         * still exist without keeping destroyed pages alive.
         */
        Map<Integer, WeakReference<Fragment>> fragmentRefs = new HashMap<>();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public final int getCount() {
            return Gallery111904_Content.this.getResources().getStringArray(R.array.Gallery111904_photo_files).length;
        }

        @Override
        public final Fragment getItem(int position) {
            Resources resources = Gallery111904_Content.this.getResources();
            if (resources != null) {
                String[] photos = resources.getStringArray(R.array.Gallery111904_photo_files);
                String[] titles = resources.getStringArray(R.array.Gallery111904_photo_titles);
                String[] captions = resources.getStringArray(R.array.Gallery111904_photo_captions);
                if (!(photos == null || titles == null || captions == null)) {
                    // For example, entry "a.jpg" gives asset path "Gallery111904/gallery_0/a.jpg".
                    // The current captionsVisible is passed in, so a page built after a toggle
                    // already matches it.
                    return PhotoViewerFragment.newInstance("Gallery111904/gallery_0/" + photos[position], titles[position], captions[position], Gallery111904_Content.this.captionsVisible, Gallery111904_Content.this.photoHelper);
                }
            }
            return null;
        }

        @Override
        public final Object instantiateItem(ViewGroup container, int position) {
            // The support adapter returns the page it already holds for this position or builds
            // one through getItem; either way the stored weak reference is replaced with one to
            // the returned page.
            Object fragment = super.instantiateItem(container, position);
            if (fragment != null) {
                // The cast relies on getItem producing only PhotoViewerFragment instances.
                PhotoViewerFragment frag = (PhotoViewerFragment) fragment;
                WeakReference<Fragment> weakRef = this.fragmentRefs.get(position);
                if (weakRef != null) {
                    weakRef.clear();
                }
                this.fragmentRefs.put(position, new WeakReference<>(frag));
            }
            return fragment;
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
            // The map entry stays but its referent is cleared, so the caption loop in
            // onOptionsItemSelected reads null and skips this position.
            WeakReference<Fragment> weakRef = this.fragmentRefs.get(position);
            if (weakRef != null) {
                weakRef.clear();
            }
        }
    }

    final class WallpaperSetReceiver extends BroadcastReceiver {
        private WallpaperSetReceiver() {
        }

        @Override
        public final void onReceive(Context context, Intent intent) {
            // Shows the toast only for a change this activity marked as pending, then clears the
            // flag so a later wallpaper change shows nothing.
            if (Gallery111904_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Gallery111904_Content.this.wallpaperPending = false;
            }
        }
    }

    @Override
    protected final boolean showBackButton() {
        return true;
    }

    /**
     * Copies the photo's asset into the public Pictures "Red Wallpaper" folder under a unique name
     * and queues a media scan. Returns the file Uri, or null when the position has no asset. The
     * Uri is still returned when the copy throws, but the partial file is deleted, so
     * findOrInsertMediaUri finds nothing to offer.
     */
    private Uri saveImageToPictures(int position, boolean isWallpaper) {
        String assetPath = getPhotoAssetPath(position);
        if (!"".equals(assetPath)) {
            Uri uri = Uri.parse(assetPath);
            if (uri != null) {
                File targetFile;
                String destinationFolderAbsolute;
                Uri destUri;
                String lastSegment = uri.getLastPathSegment();
                String fileName = lastSegment;
                String extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                // A wallpaper copy is always named "wallpaper" with the asset's extension, so
                // "sunset.png" becomes "wallpaper.png" before makeUniqueFileUri adds a counter on
                // a clash.
                if (isWallpaper) {
                    if (lastSegment == null || "".equals(lastSegment)) {
                        extension = ".jpg";
                        fileName = "wallpaper";
                    } else {
                        extension = lastSegment.substring(lastSegment.lastIndexOf("."));
                        fileName = "wallpaper";
                    }
                } else if (lastSegment == null || "".equals(lastSegment)) {
                    fileName = "image";
                    extension = ".jpg";
                }
                File destinationFolder;
                // getExternalStoragePublicDirectory exists only from Froyo. Older devices build
                // the same path by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    destinationFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "Red Wallpaper");
                } else {
                    destinationFolder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "Red Wallpaper");
                }
                if (!destinationFolder.exists()) {
                    destinationFolder.mkdirs();
                }
                destinationFolderAbsolute = destinationFolder.getAbsolutePath();
                if (destinationFolderAbsolute != null) {
                    destinationFolderAbsolute = makeUniqueFileUri(destinationFolderAbsolute, fileName, extension);
                }
                if (destinationFolderAbsolute != null) {
                    destUri = Uri.parse(destinationFolderAbsolute);
                } else {
                    destUri = null;
                }
                if (destUri != null) {
                    targetFile = new File(destUri.getPath());
                } else {
                    targetFile = null;
                }
                if (targetFile != null) {
                    try {
                        // AssetManager.openFd throws for an asset stored compressed; any
                        // IOException from opening or copying lands in the catch below, which
                        // deletes the target.
                        copyAssetToFile(getResources().getAssets().openFd(assetPath), targetFile);
                        // The scan request is a broadcast and runs asynchronously, so the file may
                        // not be indexed yet when findOrInsertMediaUri queries for it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, destUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        targetFile.delete();
                    }
                }
                return destUri;
            }
        }
        return null;
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * returns its content Uri, for example EXTERNAL_CONTENT_URI with "/42" appended for _ID 42.
     * When no row matches, it inserts one holding only that path, and it returns null without
     * inserting when the file does not exist.
     */
    private static Uri findOrInsertMediaUri(Context context, File destinationFile) {
        String path = destinationFile.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[]{MediaStore.Images.ImageColumns._ID}, MediaStore.Images.ImageColumns.DATA + "=? ", new String[]{path}, null);
        if (cursor != null && cursor.moveToFirst()) {
            Uri found = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(cursor.getInt(cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID))));
            cursor.close();
            return found;
        }
        // The cursor is closed on both the found and the not-found path.
        if (cursor != null) {
            cursor.close();
        }
        if (destinationFile.exists()) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.ImageColumns.DATA, path);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        }
        return null;
    }

    // Appends a counter to the base name until no file with that name exists.
    private static String makeUniqueFileUri(String destFolder, String baseFilename, String extension) {
        int counter = 0;
        String filename = baseFilename + extension;
        File referenceFile = new File(destFolder, filename);
        while (referenceFile.exists()) {
            counter++;
            filename = baseFilename + counter + extension;
            referenceFile = new File(destFolder, filename);
        }
        return "file://" + destFolder + File.separator + filename;
    }

    /**
     * Fetches the page through instantiateItem, which returns the page the adapter already holds.
     * The range check drops positions such as position + 1 past the last page during a scroll.
     */
    private void setFragmentCaptions(int position, boolean captionsVisible, boolean animate) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            PhotoViewerFragment frag = (PhotoViewerFragment) this.pagerAdapter.instantiateItem(this.pager, position);
            if (frag != null) {
                frag.setCaptionVisible(captionsVisible, animate);
            }
        }
    }

    /**
     * Copies in 8 KB chunks until read returns -1. Any IOException is printed and rethrown so the
     * caller can delete the partial file, and closing the streams in finally also flushes the
     * buffered output.
     */
    private static void copyAssetToFile(AssetFileDescriptor asset, File to) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            in = new BufferedInputStream(asset.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(to));
            byte[] buf = new byte[8192];
            while (true) {
                int len = in.read(buf);
                if (len == -1) {
                    break;
                }
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
                throw e2;
            }
        }
    }

    /**
     * Both buttons share one listener, so the listener must check which button was pressed.
     */
    private void showMessageDialog(String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener).create().show();
    }

    /**
     * Returns null when sharing is off, the position has no asset, or any step of the copy fails,
     * and callers then start nothing.
     */
    private Intent createShareIntent(int photoIndex) {
        if (this.shareEnabled) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("image/*");
            String assetPath = getPhotoAssetPath(photoIndex);
            if (!"".equals(assetPath)) {
                String extension = assetPath.substring(assetPath.lastIndexOf("."));
                // The copy is named from the current time in milliseconds plus the asset's
                // extension, for example "<millis>.jpg", inside app-private files.
                String tempFilename = System.currentTimeMillis() + extension;
                File destinationFile = new File(getFilesDir(), tempFilename);
                try {
                    InputStream sourceStream = getAssets().open(assetPath);
                    byte[] buffer = new byte[1024];
                    FileOutputStream destinationStream = new FileOutputStream(destinationFile);
                    while (true) {
                        // A read of zero or -1 ends the copy.
                        int bytesRead = sourceStream.read(buffer, 0, 1024);
                        if (bytesRead <= 0) {
                            break;
                        }
                        destinationStream.write(buffer, 0, bytesRead);
                    }
                    destinationStream.close();
                    sourceStream.close();
                    Uri destinationFileUri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", destinationFile);
                    // The read grant lets the receiving app open the content Uri.
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    shareIntent.putExtra(Intent.EXTRA_STREAM, destinationFileUri);
                    return shareIntent;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }

    private Intent createShareChooser(int photoIndex) {
        if (!this.shareEnabled) {
            return null;
        }
        // A null share intent is passed through unchanged, so callers only need a null check.
        Intent sendIntent = createShareIntent(photoIndex);
        if (sendIntent != null) {
            return Intent.createChooser(sendIntent, getString(R.string.share_using));
        }
        return sendIntent;
    }

    /**
     * Returns "" for an out-of-range position or an empty entry.
     */
    private String getPhotoAssetPath(int position) {
        String assetPath = "";
        Resources resources = getResources();
        String[] allPhotoFilenames = resources.getStringArray(R.array.Gallery111904_photo_files);
        // Every caller in this class compares the result with the empty string before using it as
        // a path.
        if (!(position < 0 || position >= allPhotoFilenames.length || "".equals(allPhotoFilenames[position]))) {
            assetPath = "Gallery111904/gallery_0/" + allPhotoFilenames[position];
        }
        return assetPath;
    }

    /**
     * Before Gingerbread, when no chooser is available, the asset is streamed straight into
     * WallpaperManager. Every other case goes through the "set as" chooser.
     */
    private void setWallpaperFromAsset(int position) {
        if (wallpaperEnabled) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD && !ChooserSupport.isRequired()) {
                String assetPath = getPhotoAssetPath(position);
                if (!"".equals(assetPath)) {
                    try {
                        // The flag is raised before setStream so that the wallpaper-changed
                        // broadcast that follows finds it set.
                        this.wallpaperPending = true;
                        InputStream in = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(in);
                        } finally {
                            in.close();
                        }
                    } catch (IOException e) {
                        // On failure the flag is dropped so no success toast follows, and a
                        // failure toast is shown instead.
                        this.wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            } else {
                openSetAsIntent(position);
            }
        }
    }

    /**
     * Saves a public copy, resolves it to a MediaStore Uri and offers ATTACH_DATA with read and
     * write access to that Uri.
     */
    private void openSetAsIntent(int position) {
        if (this.wallpaperEnabled) {
            String assetLocation = getPhotoAssetPath(position);
            if (!"".equals(assetLocation)) {
                // wallpaperEnabled is true at this point, so the copy is always named "wallpaper"
                // with the asset's extension.
                Uri destUri = saveImageToPictures(position, this.wallpaperEnabled);
                Uri uri = findOrInsertMediaUri(this, new File(destUri.getPath()));
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // The app chosen in the chooser is granted read and write access to the
                    // MediaStore Uri.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e2) {
                        if (ChooserSupport.hasFallback()) {
                            ChooserSupport.showFallback(this);
                            return;
                        }
                        try {
                            if (!"".equals(assetLocation)) {
                                try {
                                    this.wallpaperPending = true;
                                    InputStream in = getResources().getAssets().open(assetLocation);
                                    try {
                                        WallpaperManager.getInstance(this).setStream(in);
                                    } finally {
                                        in.close();
                                    }
                                } catch (IOException e) {
                                    this.wallpaperPending = false;
                                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                }
                            }
                        } catch (NullPointerException e3) {
                        }
                    }
                }
            }
        }
    }

    /**
     * Request code 2 must match the case in onRequestPermissionsResult. When the permission is
     * already granted, this goes straight to setting the wallpaper.
     */
    private void requestStoragePermission() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // When the system asks for a rationale, the request waits until the user accepts the
            // dialog; otherwise it is made at once.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                showMessageDialog(getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Any button but the positive one leaves the permission unrequested.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Gallery111904_Content.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Gallery111904_Content.this.permissionRequestCode);
                        }
                    }
                });
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
            return;
        }
        setWallpaperFromAsset(this.pager.getCurrentItem());
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // During a swipe two pages are on screen, so both the current page and the next one are
        // kept in line with captionsVisible, without animation.
        setFragmentCaptions(position, this.captionsVisible, false);
        setFragmentCaptions(position + 1, this.captionsVisible, false);
    }

    @Override
    public final void onPageSelected(int position) {
        this.pager.activeView = null;
        setFragmentCaptions(position, this.captionsVisible, false);
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getSectionName() {
        return "Photo";
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Gallery111904_activity_title);
    }

    @Override
    protected final boolean shouldShowAds() {
        return adGate.isAllowed(this, "none");
    }

    @Override
    protected final void setLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public final int getThemeResId() {
        // Unpinned detail themes are swapped for their pinned counterparts; any other theme is
        // returned unchanged.
        int themeId = super.getThemeResId();
        if (themeId == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            return R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        if (themeId == R.style.DetailOverrides_UnpinnedNoImage) {
            return R.style.DetailOverrides_PinnedNoImage;
        }
        return themeId;
    }

    @Override
    public final void setupAds() {
        super.setupAds();
        AdHelper.setupBannerAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        int currentItem = this.pager.getCurrentItem();
        // With no current page, the item goes to the default handling.
        if (currentItem == -1) {
            return super.onContextItemSelected(item);
        }
        // Group ids match those given in onCreateContextMenu, 1 for wallpaper and 3 for share;
        // group 2 is consumed without action.
        switch (item.getGroupId()) {
            case 1:
                if (this.wallpaperEnabled) {
                    requestStoragePermission();
                }
                break;
            case 2:
                break;
            case 3:
                if (this.shareEnabled) {
                    Intent chooser = createShareChooser(currentItem);
                    if (chooser != null) {
                        startActivity(chooser);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The caption default comes from captionsAvailable and is overridden only by a saved
        // "CaptionState" value, which itself defaults to true.
        boolean captionState = captionsAvailable;
        super.onCreate(savedInstanceState);
        setupActionBar();
        if (savedInstanceState != null) {
            captionState = savedInstanceState.getBoolean("CaptionState", true);
        }
        // captionsVisible and photoHelper are set before the adapter is attached, because every
        // page the adapter builds reads both.
        this.captionsVisible = captionState;
        this.photoHelper = PhotoHelper.from(this);
        IntentFilter wallpaperFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        registerReceiver(wallpaperReceiver, wallpaperFilter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = findViewById(R.id.pager);
        // The 16 dp margin becomes 32 px at density 2.0.
        this.pager.setPageMargin((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        // A missing "index_position" extra, or the value -1, leaves the pager on its first page.
        if (this.restoreIndexFromIntent) {
            int itemToDisplay = -1;
            Bundle b = getIntent().getExtras();
            if (b != null) {
                itemToDisplay = b.getInt("index_position", -1);
            }
            if (itemToDisplay != -1) {
                this.pager.setCurrentItem(itemToDisplay, false);
            }
        }
        AdHelper.setupBannerAd(this, findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            // Group id 1 here and 3 below are the values onContextItemSelected switches on.
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Captions and wallpaper entries come from the inflated menu and are removed when
        // unavailable, while share is added in code.
        if (menu != null) {
            if (!this.captionsAvailable) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            MenuItem mnuShare = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (mnuShare != null) {
                // Always shown, which keeps share in the action bar.
                mnuShare.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                mnuShare.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.captions:
                // The current page animates its change, and every other page still held through
                // fragmentRefs switches without animation. Pages built later read captionsVisible
                // in getItem.
                this.captionsVisible = !this.captionsVisible;
                int currentPos = this.pager.getCurrentItem();
                setFragmentCaptions(currentPos, this.captionsVisible, true);
                for (int i = 0; i < this.pagerAdapter.getCount(); i++) {
                    Fragment found = null;
                    WeakReference<Fragment> reference = this.pagerAdapter.fragmentRefs.get(i);
                    if (reference != null) {
                        found = reference.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) found;
                    if (!(i == currentPos || fragment == null)) {
                        fragment.setCaptionVisible(this.captionsVisible, false);
                    }
                }
                break;
            case R.id.share:
                // This case relies on the shareEnabled check inside createShareChooser.
                Intent shareChooser = createShareChooser(this.pager.getCurrentItem());
                if (shareChooser != null) {
                    startActivity(shareChooser);
                }
                break;
            case R.id.set_as_wallpaper:
                // The wallpaper is set either at once, when permission is already held, or later
                // from onRequestPermissionsResult.
                requestStoragePermission();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2:
                // A denial, or an empty result from a cancelled request, does nothing.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Uses whichever page is current when the result arrives, not the page current
                    // at request time.
                    setWallpaperFromAsset(this.pager.getCurrentItem());
                }
                return;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                return;
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Reads the value the same way onCreate does: only an explicit false hides captions, and a
        // null bundle leaves captionsVisible unchanged.
        boolean visible = true;
        if (savedInstanceState != null) {
            if (!savedInstanceState.getBoolean("CaptionState", true)) {
                visible = false;
            }
            this.captionsVisible = visible;
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            // Written under the key that onCreate and onRestoreInstanceState read back.
            outState.putBoolean("CaptionState", this.captionsVisible);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
