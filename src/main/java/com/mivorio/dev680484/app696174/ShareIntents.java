/*
 * Builds a plain-text ACTION_SEND whose text is share_app_text filled with the package name,
 * wrapped in a system chooser titled share_using; the caller starts the result.
 */
package com.mivorio.dev680484.app696174;

import android.app.Activity;
import android.content.Intent;

/**
 * Intents that tell others of the app.
 */
public final class ShareIntents {
    private ShareIntents() {
    }

    public static Intent createShareIntent(Activity activity) {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.share_app_text, activity.getPackageName()));
        return Intent.createChooser(send, activity.getString(R.string.share_using));
    }
}
