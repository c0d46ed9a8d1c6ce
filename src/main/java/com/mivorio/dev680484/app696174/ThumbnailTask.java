/*
 * ImageCache.get starts this task on a miss. The task holds the view only weakly and uses the
 * application context, so a pending decode keeps neither the view nor its activity alive.
 */
package com.mivorio.dev680484.app696174;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;

/**
 * Decodes an asset off the main thread, caches it and shows it if the view still waits for it.
 */
public class ThumbnailTask extends AsyncTask<Void, Void, BitmapDrawable> {
    private final WeakReference<ImageView> viewRef;
    private final Context context;
    private final String url;

    public ThumbnailTask(ImageView view, String url) {
        this.viewRef = new WeakReference<ImageView>(view);
        this.context = view.getContext().getApplicationContext();
        this.url = url;
    }

    @Override
    protected BitmapDrawable doInBackground(Void... params) {
        try {
            InputStream in = context.getAssets().open(url);
            try {
                BitmapDrawable drawable = new BitmapDrawable(context.getResources(), BitmapFactory.decodeStream(in));
                // Cached on the background thread, so the image stays available even if no view is
                // left to show it.
                ImageCache.getInstance(context).put(url, drawable);
                return drawable;
            } finally {
                in.close();
            }
        } catch (IOException e) {
            // A missing or unreadable asset gives null, which onPostExecute ignores.
            return null;
        }
    }

    @Override
    protected void onPostExecute(BitmapDrawable drawable) {
        ImageView view = viewRef.get();
        // The tag check skips a view that was rebound to another path in the meantime.
        if (drawable != null && view != null && url.equals(view.getTag())) {
            view.setImageDrawable(drawable);
            view.setTag(null);
        }
    }
}
