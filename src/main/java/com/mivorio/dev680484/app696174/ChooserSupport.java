package com.mivorio.dev680484.app696174;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * The system's ways of setting a wallpaper: the "set as" chooser, and the wallpaper picker as the
 * fallback when nothing takes the chooser.
 */
public final class ChooserSupport {
    private ChooserSupport() {
    }

    /** True when an activity takes images through ACTION_ATTACH_DATA, so the chooser is used. */
    public static boolean isRequired() {
        Intent attach = new Intent(Intent.ACTION_ATTACH_DATA).setType("image/*");
        return hasActivity(attach);
    }

    /** True when an activity takes ACTION_SET_WALLPAPER. */
    public static boolean hasFallback() {
        return hasActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    public static void showFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }

    private static boolean hasActivity(Intent intent) {
        PackageManager packageManager = MivorioApplication.getAppContext().getPackageManager();
        return !packageManager.queryIntentActivities(intent, 0).isEmpty();
    }
}
