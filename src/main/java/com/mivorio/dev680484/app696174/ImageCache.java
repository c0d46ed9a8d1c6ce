package com.mivorio.dev680484.app696174;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.util.LruCache;

/**
 * Thumbnails decoded from the assets, kept by asset path in memory (an eighth of the heap).
 */
public final class ImageCache {
    private static ImageCache instance;
    private final LruCache<String, BitmapDrawable> cache;

    private ImageCache() {
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 8)) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                return value.getBitmap().getByteCount();
            }
        };
    }

    public static synchronized ImageCache getInstance(Context context) {
        if (instance == null) {
            instance = new ImageCache();
        }
        return instance;
    }

    /** The cached thumbnail, or null after starting the task that loads it. */
    public BitmapDrawable get(String url, ThumbnailTask task) {
        BitmapDrawable drawable = cache.get(url);
        if (drawable == null) {
            task.execute();
        }
        return drawable;
    }

    void put(String url, BitmapDrawable drawable) {
        cache.put(url, drawable);
    }
}
