package com.mivorio.dev680484.app696174;

import android.app.Activity;
import android.view.MenuItem;

/**
 * Menu items shared by all activities: the up arrow closes the activity.
 */
public final class MenuHandler {
    private MenuHandler() {
    }

    public static boolean handle(Activity activity, MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            activity.finish();
            return true;
        }
        return false;
    }
}
