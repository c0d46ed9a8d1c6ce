package android.app.wallpaper;

/**
 * Test host fix, not app code: Robolectric 4.18.1's WallpaperManager shadow names this Android 16
 * class in its method signatures, which SDK 35 lacks, so WallpaperManager cannot load without it.
 */
public final class WallpaperDescription {
}
