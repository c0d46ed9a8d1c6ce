/*
 * Below Android N the answer is always not disabled. From N on, it is disabled when the
 * WallpaperManager reports wallpapers as unsupported or setting them as not allowed.
 */
package com.mivorio.dev680484.app696174;

import android.app.WallpaperManager;
import android.os.Build;

/**
 * Whether this device lets the app set a wallpaper.
 */
public final class WallpaperSupport {
    private WallpaperSupport() {
    }

    public static boolean isDisabled() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
            return false;
        }
        WallpaperManager wallpaperManager = WallpaperManager.getInstance(MivorioApplication.getAppContext());
        return !wallpaperManager.isWallpaperSupported() || !wallpaperManager.isSetWallpaperAllowed();
    }
}
