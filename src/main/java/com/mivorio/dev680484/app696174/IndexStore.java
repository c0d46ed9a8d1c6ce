package com.mivorio.dev680484.app696174;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * The photo index position kept in the app's preferences.
 */
public final class IndexStore {
    private IndexStore() {
    }

    /** The stored index, or -1 when none is stored. */
    public static int load(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("savedIndex", -1);
    }
}
