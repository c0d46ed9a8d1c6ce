package com.mivorio.dev680484.app696174;

import android.app.Activity;
import android.net.Uri;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

/**
 * Loads the viewer's photos from the assets with Glide, never larger than the canvas can draw.
 */
public class PhotoHelper {
    private final Activity activity;

    private PhotoHelper(Activity activity) {
        this.activity = activity;
    }

    public static PhotoHelper from(Activity activity) {
        return new PhotoHelper(activity);
    }

    public void load(String assetPath, ImageView view) {
        Glide.with(activity).load(Uri.parse("file:///android_asset/" + assetPath)).asBitmap().atMost()
                .override(TextureLimits.maxWidth, TextureLimits.maxHeight).dontTransform().into(view);
    }
}
