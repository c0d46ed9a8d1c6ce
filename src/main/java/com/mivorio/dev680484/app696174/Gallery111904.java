/*
 * Shows a grid of photo thumbnails bundled in the app's assets, and lets the user open a photo,
 * set it as wallpaper or share it. onCreate sizes square columns from the display and attaches
 * GalleryAdapter, whose ThumbnailHolder sends taps to onColorReady and builds a context menu whose
 * group id picks the action. Setting a wallpaper first checks WRITE_EXTERNAL_STORAGE. It then
 * either streams the asset straight to WallpaperManager, or copies it to public storage, finds or
 * inserts its MediaStore row and opens a "set as" chooser. wallpaperPending is raised before a
 * direct set and cleared by WallpaperReceiver when the wallpaper-changed broadcast arrives, which
 * is when the success toast shows.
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class Gallery111904 extends MivorioActivity implements ColorListener {

	// of these, only wallpaper needs permission check, not sharing
	private static boolean canSetWallpaper;
	/**
	 * Set to true in the static block; it gates both the share menu entry and getShareIntent.
	 */
	private static boolean canShare;
	private static MivorioActivity.AdGate adGate;
	/**
	 * True from the moment a direct WallpaperManager set starts until the next wallpaper-changed
	 * broadcast; the receiver only toasts while it is true, so wallpaper changes made elsewhere
	 * show nothing.
	 */
	private boolean wallpaperPending;
	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired.
	 */
	private final BroadcastReceiver wallpaperReceiver = new WallpaperReceiver();

	static {
		// Evaluated once when the class loads, so every instance and every ThumbnailHolder reads
		// the same flags.
		Gallery111904.canSetWallpaper = !WallpaperSupport.isDisabled();
		Gallery111904.canShare = true;
		Gallery111904.adGate = new MivorioActivity.AdGate();
	}

	private int columnWidth; // how wide each column can be
	private int columnCount; // how many columns fit across the window
	private int lastPosition;
	GalleryAdapter adapter;
	/**
	 * -1 means no index has been loaded yet; onCreate reads IndexStore only in that case.
	 */
	int savedIndex;

	// Layout types for the recycler view.
	private static final int LayoutTypeLinear = 0;
	private static final int LayoutTypeGrid = 1;
	protected RecyclerView.LayoutManager layoutManager;
	/**
	 * The constructor sets LayoutTypeGrid, so onCreate builds a GridLayoutManager and adds grid
	 * spacing.
	 */
	private int layoutType;

	/**
	 * Kept so onRequestPermissionsResult can set the wallpaper for the same photo after the
	 * asynchronous permission grant.
	 */
	private int selectedPosition;

	/**
	 * Set to 2 before the rationale dialog and used there as the request code, matching case 2 in
	 * onRequestPermissionsResult.
	 */
	int pendingRequestCode;

	public Gallery111904() {
		this.columnWidth = 0;
		this.columnCount = 0;
		this.savedIndex = -1;
		this.lastPosition = -1;
		this.wallpaperPending = false;
		this.layoutType = LayoutTypeGrid;
	}

	private Uri exportPhoto(final int position, final boolean renameFile) {
		final String path = getAssetPath(position);
		final String fileBase = "image";
		String extension = ".jpg";
		if (!"".equals(path)) {
			final Uri uri = Uri.parse(path);
			if (uri != null) {
				final String fileName = uri.getLastPathSegment();
				String name;
				// This value is replaced in every branch below.
				name = fileName.substring(fileName.lastIndexOf("."));
				final String wallpaperName = "wallpaper";
				if (renameFile) {
					if (fileName == null || "".equals(fileName)) {
						name = wallpaperName;
						extension = ".jpg";
					} else {
						extension = fileName.substring(fileName
								.lastIndexOf("."));
						name = wallpaperName;
					}
				} else {
					if (fileName == null || "".equals(fileName)) {
						name = fileBase;
						extension = ".jpg";
					} else {
						extension = fileName.substring(fileName
								.lastIndexOf("."));
						name = fileName;
					}
				}
				File saveDir;
				// FROYO and later ask for the public Pictures directory; older builds build the
				// same path from the storage root.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
					saveDir = new File(
							Environment
									.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
							File.separator + "Red Wallpaper");
				} else {
					saveDir = new File(Environment.getExternalStorageDirectory()
							+ File.separator + "Pictures"
							+ File.separator + "Red Wallpaper");
				}
				if (!saveDir.exists()) {
					// mkdirs also creates any missing parent directories.
					saveDir.mkdirs();
				}
				String saveLocation = saveDir.getAbsolutePath();
				Uri outputUri = null;
				if (saveLocation != null) {
					saveLocation = uniqueFileName(saveLocation, name,
							extension);
				}
				File saveFile = null;
				if (saveLocation != null) {
					outputUri = Uri.parse(saveLocation);
					if (outputUri != null) {
						saveFile = new File(outputUri.getPath());
					}
				}
				if (saveFile != null) {
					try {
						final AssetFileDescriptor src = getResources()
								.getAssets().openFd(path);
						copyAsset(src, saveFile);

						// let media scanner know of new file
						Intent mediaStoreIntent = new Intent(
								Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
								outputUri);
						// The scan is requested by broadcast and runs on its own, so
						// findOrInsertMediaUri may still find no row and insert one itself.
						sendBroadcast(mediaStoreIntent);
					} catch (IOException e) {
						e.printStackTrace();
						// A partial copy is removed, so findOrInsertMediaUri finds no file to offer.
						saveFile.delete();
					}
				}
				return outputUri;
			}
		}
		return null;
	}

	/**
	 * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
	 * returns the row's content Uri (the base images Uri plus "/id"). With no row, it inserts one
	 * holding just the path if the file exists, and returns null otherwise.
	 */
	private static Uri findOrInsertMediaUri(Context ctx, File file) {
		String filePath = file.getAbsolutePath();
		Cursor c = ctx.getContentResolver().query(
				MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				new String[] { MediaStore.Images.ImageColumns._ID },
				MediaStore.Images.ImageColumns.DATA + "=? ",
				new String[] { filePath }, null);
		if (c != null && c.moveToFirst()) {
			int id = c.getInt(c
					.getColumnIndex(MediaStore.Images.ImageColumns._ID));
			// The cursor is closed on both the found and not-found paths before returning.
			c.close();
			return Uri.withAppendedPath(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					String.valueOf(id));
		}
		if (c != null) {
			c.close();
		}
		if (file.exists()) {
			ContentValues values = new ContentValues();
			values.put(MediaStore.Images.ImageColumns.DATA, filePath);
			return ctx.getContentResolver().insert(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		} else {
			return null;
		}
	}

	private static String uniqueFileName(final String dir, final String prefix,
			final String suffix) {
		File resultFile;
		int postFix;
		String fileName;
		resultFile = new File(dir, prefix + suffix);
		postFix = 0;
		fileName = prefix + suffix;
		while (resultFile.exists()) {
			postFix += 1;
			fileName = prefix + postFix + suffix;
			resultFile = new File(dir, fileName);
		}
		return "file://" + dir + File.separator + fileName;
	}

	/**
	 * Streams the asset into saveFile through an 8 KB buffer and closes both streams in finally.
	 * Closing the buffered output flushes its last bytes, so a failure there is also rethrown, and
	 * the caller then deletes the file.
	 */
	private static void copyAsset(final AssetFileDescriptor asset,
			final File saveFile) throws IOException {
		OutputStream out = null;
		InputStream in = null;
		try {

			in = new BufferedInputStream(asset.createInputStream());

			out = new BufferedOutputStream(new FileOutputStream(saveFile));

			// Copy the bits from instream to outstream
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) != -1) {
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
			} catch (IOException e) {
				e.printStackTrace();
				throw e;
			}
		}
	}

	/**
	 * Asset folder prefix shared by getAssetPath and the adapter's thumbnail urls.
	 */
	private static final String IMAGEDIR = "Gallery111904/gallery_0/";

	/**
	 * Maps an adapter position to an asset path using the photo_files array, while thumbnails come
	 * from photo_index_files. The two arrays must therefore list photos in the same order, and the
	 * thumbnail array must not be longer. An empty entry returns "", which every caller treats as
	 * no photo.
	 */
	private String getAssetPath(final int position) {
		final String[] fileNames = getResources().getStringArray(
				R.array.Gallery111904_photo_files);
		final String fileName = fileNames[position];
		if (!"".equals(fileName)) {
			return IMAGEDIR + fileName;
		} else {
			return "";
		}
	}

	/**
	 * Does nothing unless wallpapers are allowed. Below GINGERBREAD, when no chooser is required,
	 * it streams the asset straight to WallpaperManager; otherwise it hands off to
	 * openSetAsChooser.
	 */
	private void setWallpaper(final int position) {
		if (Gallery111904.canSetWallpaper) {

			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD
					&& !ChooserSupport.isRequired()) {
				// set the wallpaper directly from the asset
				final String path = getAssetPath(position);
				if (!"".equals(path)) {
					try {
						// Raised before setStream so the resulting broadcast finds it set; lowered
						// in the catch so a later unrelated change shows no toast.
						wallpaperPending = true;
						InputStream stream = getResources().getAssets().open(
								path);
						try {
							WallpaperManager wm = WallpaperManager
									.getInstance(this);
							wm.setStream(stream);
						} finally {
							stream.close();
						}
					} catch (IOException e) {
						wallpaperPending = false;
						Toast toast = Toast.makeText(this,
								R.string.failed_to_set_wallpaper,
								Toast.LENGTH_LONG);
						toast.show();
					}
				}
			} else {
				// let the system "set as" chooser handle it
				openSetAsChooser(position);
			}
		}
	}

	/**
	 * canSetWallpaper is passed as renameFile and is true here because of the check above, so the
	 * export is always named wallpaper.
	 */
	private void openSetAsChooser(final int position) {
		if (Gallery111904.canSetWallpaper) {
			String path;
			path = getAssetPath(position);
			if (!"".equals(path)) {
				// copy the asset to external storage and look up its media
				// store uri
				final Uri pathUri = exportPhoto(position,
						Gallery111904.canSetWallpaper);
				File scanFile = new File(pathUri.getPath());
				Uri uri = findOrInsertMediaUri(this, scanFile);
				if (uri != null) {
					// ACTION_ATTACH_DATA with an image type is the system "set as" action; the
					// grant flags let the chosen app open the MediaStore Uri.
					Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
					intent.setDataAndType(uri, "image/*").putExtra("mimeType",
							"image/*");
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION
							| Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
					Intent chooser = Intent.createChooser(intent,
							getString(R.string.set_as_chooser_title));
					// Added so the chooser can start from this context as its own task.
					chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					try {
						startActivity(chooser);
					} catch (ActivityNotFoundException e) {
						// no activity handles the chooser; use the fallback
						// or set the wallpaper directly
						if (ChooserSupport.hasFallback()) {
							ChooserSupport.showFallback(this);
						} else {
							// With no fallback, this repeats setWallpaper's direct path, streaming
							// the asset to WallpaperManager with the same pending flag and failure
							// toast.
							try {
								if (!"".equals(path)) {
									try {
										wallpaperPending = true;
										InputStream stream = getResources()
												.getAssets().open(path);
										try {
											WallpaperManager wm = WallpaperManager
													.getInstance(this);
											wm.setStream(stream);
										} finally {
											stream.close();
										}
									} catch (IOException e1) {
										wallpaperPending = false;
										Toast toast = Toast
												.makeText(
														this,
														R.string.failed_to_set_wallpaper,
														Toast.LENGTH_LONG);
										toast.show();
									}
								}
							} catch (NullPointerException ee) {
								// Do nothing.
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Looks up the detail activity class by name at runtime and starts it with the tapped position
	 * as "index_position". CLEAR_TOP brings an existing instance forward instead of stacking
	 * another; if the class is missing, the tap does nothing.
	 */
	@Override
	public final void onColorReady(final int position) {
		String contentClassName = "com.mivorio.dev680484.app696174.Gallery111904_Content";
		Class<?> contentClass;
		try {
			contentClass = Class.forName(contentClassName);
			Intent intent = new Intent(this, contentClass);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("index_position", position);
			ActivityLauncher.start(this, intent);
		} catch (ClassNotFoundException e) {
		}
	}

	@Override
	protected final boolean showBackButton() {
		return false;
	}

	@Override
	final public String[] getActivityClasses() {
		return this.getResources().getStringArray(R.array.activity_000_classes);
	}

	@Override
	protected final String getSectionName() {
		return "Photo Index";
	}

	@Override
	protected final String getActivityTitle() {
		return this.getString(R.string.Gallery111904_activity_title);
	}

	@Override
	protected final boolean shouldShowAds() {
		return Gallery111904.adGate.isAllowed(this, "none");
	}

	@Override
	protected final void setLayout() {
		this.setContentView(R.layout.photo_index_main);
	}

	@Override
	public final void setupAds() {
		super.setupAds();
		AdHelper.setupBannerAd(this,
				this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public boolean onContextItemSelected(final MenuItem item) {
		// The item id carries the adapter position and the group id the action, both set in
		// ThumbnailHolder.onCreateContextMenu. RecyclerView.NO_POSITION goes to super.
		final int position = item.getItemId();
		if (position != RecyclerView.NO_POSITION) {
			switch (item.getGroupId()) {
			// Group 1 is wallpaper and group 3 is share, as added in onCreateContextMenu; group 2
			// is never added there and is simply consumed.
			case 1:
				if (Gallery111904.canSetWallpaper) {
					pendingRequestCode = 2;
					selectedPosition = position;

					// Wallpapers need storage permission because the chooser path exports to
					// public storage. If a rationale is due, a dialog explains and requests on OK;
					// otherwise it requests at once. Either way the answer comes back to
					// onRequestPermissionsResult with code 2.
					if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
							String explanation = getString(R.string.file_save_permission_request);
							DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									if (which == DialogInterface.BUTTON_POSITIVE) {
										ActivityCompat.requestPermissions(Gallery111904.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, pendingRequestCode);
									}
								}
							};
							AlertDialog.Builder builder = new AlertDialog.Builder(this);
							AlertDialog alert = builder.setMessage(explanation)
									.setPositiveButton(android.R.string.ok, dialogClickListener)
									.setNegativeButton(android.R.string.cancel, dialogClickListener)
									.create();
							alert.show();
						} else {
							ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
						}
					} else {
						// Permission is already held, so the wallpaper is set right away.
						setWallpaper(selectedPosition);
					}
				}
				break;
			case 2:
				break;
			case 3:
				if (Gallery111904.canShare) {
					// Null when the asset path is empty, in which case nothing starts.
					final Intent shareIntent = this.getShareIntent(position);
					if (shareIntent != null) {
						this.startActivity(shareIntent);
					}
				}
				break;
			default:
				return super.onContextItemSelected(item);
			}
			// Returning true marks the item as handled.
			return true;
		}
		return super.onContextItemSelected(item);
	}

	private Intent getShareIntent(final int position) {
		Intent intent = null;
		if (Gallery111904.canShare) {
			intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/jpeg");
			final String assetPath = this.getAssetPath(position);
			if (!"".equals(assetPath)) {
				intent.putExtra(
						Intent.EXTRA_STREAM,
						Uri.parse("content://"
								+ "com.mivorio.dev680484.app696174"
								+ ".provider.FileAssetProvider/"
								+ assetPath));
				intent = Intent.createChooser(intent,
						this.getString(R.string.share_using));
			} else {
				intent = null;
			}
		}
		return intent;
	}

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		IntentFilter wallpaperFilter = new IntentFilter(
				Intent.ACTION_WALLPAPER_CHANGED);
		// Paired with the unregister in onDestroy.
		registerReceiver(this.wallpaperReceiver, wallpaperFilter);

		if (this.savedIndex == -1) {
			this.savedIndex = IndexStore.load(this);
		}
		this.setupActionBar();
		recyclerView = this.findViewById(R.id.recycler);
		if (recyclerView != null) {

			WindowManager wm = (WindowManager) this
					.getSystemService(Context.WINDOW_SERVICE);
			Display display = wm.getDefaultDisplay();

			// A third of the shorter display side. On 1080x1920 this gives min(360, 640) = 360;
			// 1080/360 = 3 columns, the ratio is exact so no bump, and the width stays 360. On
			// 1920x1080 it gives 360; 1920/360 = 5 but 5.33 > 5, so 6 columns, trimmed to 1920/6 =
			// 320.
			this.columnWidth = Math.min(display.getWidth() / 3,
					display.getHeight() / 3);
			this.columnCount = (display.getWidth() / this.columnWidth);

			// correct for round off, if needed
			if (this.columnCount < (double) display.getWidth()
					/ this.columnWidth) {
				++this.columnCount;
			}
			// trim column width to fit screen evenly
			this.columnWidth = display.getWidth() / this.columnCount;

			// Item size does not depend on adapter content, so RecyclerView can skip remeasuring
			// itself on item changes.
			recyclerView.setHasFixedSize(true);
			switch (this.layoutType) {
			case LayoutTypeGrid:
				layoutManager = new GridLayoutManager(this, columnCount);
				break;

			case LayoutTypeLinear:
				layoutManager = new LinearLayoutManager(this);
				break;
			default:
				layoutManager = new LinearLayoutManager(this); // fallback
			}

			recyclerView.setLayoutManager(layoutManager);
			// The trimmed column width keeps thumbnails square, and this activity receives taps as
			// the ColorListener.
			this.adapter = new GalleryAdapter(this,
					this.columnWidth, this);
			if (this.layoutType == LayoutTypeGrid) {
				recyclerView.addItemDecoration(new GridSpacingDecoration(this, 4.0F));
			}
			recyclerView.setAdapter(this.adapter);
		}
		AdHelper.setupBannerAd(this,
				this.findViewById(R.id.contentAdLayout), AdConfig.Placement.CONTENT);
	}

	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unregisterReceiver(this.wallpaperReceiver);
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String permissions[], int[] grantResults) {
		// Both permission request paths use code 2, so either ends here.
		switch (requestCode) {
		case 2: {
			// If request is cancelled, the result arrays are empty.
			if (grantResults.length > 0
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				// Uses the position saved before the request was made.
				setWallpaper(selectedPosition);
			}
			return;
		}
		default: {
			super.onRequestPermissionsResult(requestCode, permissions,
					grantResults);
		}
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	protected RecyclerView recyclerView;

	/**
	 * One item per entry of the photo_index_files array; each square thumbnail is loaded through
	 * the shared ImageCache.
	 */
	public static final class GalleryAdapter extends
			RecyclerView.Adapter<RecyclerView.ViewHolder> {

		private final LayoutInflater inflater;

		int fileArrayId = R.array.Gallery111904_photo_index_files;

		private ImageCache imageCache = null;
		Resources resources;
		String[] photoFiles;

		private ColorListener listener;
		private int itemWidth; // used to set layout param of thumbnail

		public GalleryAdapter(final Context context, final int width,
				final ColorListener l) {
			inflater = LayoutInflater.from(context);
			imageCache = ImageCache.getInstance(context);

			this.resources = context.getResources();
			// Read once here, so getItemCount stays fixed for the adapter's life.
			this.photoFiles = this.resources.getStringArray(this.fileArrayId);
			this.itemWidth = width;
			this.listener = l;
		}

		@Override
		public final int getItemCount() {
			return this.photoFiles.length;
		}

		/**
		 * Forwards taps to the ColorListener and builds the long-press menu; the menu listener is
		 * only set when at least one action is enabled.
		 */
		public static final class ThumbnailHolder extends
				RecyclerView.ViewHolder implements View.OnClickListener,
				View.OnCreateContextMenuListener {

			ImageView thumbnail = null;
			private ColorListener clickListener;

			public ThumbnailHolder(View v, int width, ColorListener l) {
				super(v);
				this.clickListener = l;
				v.setOnClickListener(this);
				if (Gallery111904.canSetWallpaper || Gallery111904.canShare) {
					v.setOnCreateContextMenuListener(this);
				}

				this.thumbnail = v.findViewById(R.id.thumbnail);
				if (this.thumbnail != null) {
					// Sizes the thumbnail to a width-by-width square.
					this.thumbnail
							.setLayoutParams(new LinearLayout.LayoutParams(
									width, width));
				}
			}

			@Override
			public final void onClick(final View v) {
				if (this.clickListener != null) {
					// During layout changes this can be RecyclerView.NO_POSITION, which is passed
					// on unchanged.
					final int position = this.getAdapterPosition();
					this.clickListener.onColorReady(position);
				}
			}

			@Override
			public final void onCreateContextMenu(ContextMenu menu, View v,
					ContextMenu.ContextMenuInfo menuInfo) {
				// The adapter position rides in each menu item's id, so onContextItemSelected
				// knows which photo was chosen.
				final int menuPosition = this.getAdapterPosition();
				menu.setHeaderTitle(R.string.photo_context_menu_title);
				if (Gallery111904.canSetWallpaper) {
					menu.add(1, menuPosition, 0,
							R.string.photo_context_menu_wallpaper);
				}
				if (Gallery111904.canShare) {
					menu.add(3, menuPosition, 0,
							R.string.photo_context_menu_share);
				}
			}
		}

		@Override
		public final void onBindViewHolder(RecyclerView.ViewHolder holder,
				int position) {
			ThumbnailHolder viewHolder = (ThumbnailHolder) holder;
			if ((viewHolder != null) && (viewHolder.thumbnail != null)) {
				final String url = IMAGEDIR + this.photoFiles[position];
				final ThumbnailTask thumbnailTask = new ThumbnailTask(
						viewHolder.thumbnail, url);
				// The view is tagged with its url before the cache lookup; on a synchronous hit
				// the drawable is set and the tag cleared, otherwise the tag keeps the url and
				// thumbnailTask is left with the cache.
				viewHolder.thumbnail.setTag(url);
				BitmapDrawable bd = this.imageCache.get(url,
						thumbnailTask);
				if (bd != null) {
					viewHolder.thumbnail.setImageDrawable(bd);
					viewHolder.thumbnail.setTag(null);
				}
			}
		}

		@Override
		public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
				int viewType) {
			// Inflated without attaching, since RecyclerView adds the view itself.
			View v = LayoutInflater.from(parent.getContext()).inflate(
					R.layout.index_grid_entry, parent, false);
			return new ThumbnailHolder(v, this.itemWidth, this.listener);

		}
	}

	/**
	 * Shows the success toast only for a wallpaper set started here, then clears the flag so each
	 * direct set toasts at most once.
	 */
	final class WallpaperReceiver extends BroadcastReceiver {
		@Override
		public final void onReceive(final Context context, final Intent intent) {
			if (Gallery111904.this.wallpaperPending) {
				Toast toast = Toast.makeText(context,
						R.string.wallpaper_set_successfully, Toast.LENGTH_LONG);
				toast.show();
				Gallery111904.this.wallpaperPending = false;
			}
		}
	}
}
