package com.mivorio.dev680484.app696174;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.text.TextUtils;

import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Content provider that resolves URIs to AssetFileDescriptors.
 * The URI path, without its leading slash, is the path of the asset.
 */
public class FileAssetProvider extends ContentProvider {
    private static String buildErrorMessage(Uri uri) {
        // The URI is formatted into the localized error message.
        return MivorioApplication.getAppContext().getString(R.string.unable_to_open_file, uri);
    }

    private AssetManager assetManager;

    // ContentProvider IF methods

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Writes are not supported: delete and update report 0 rows and insert returns null.
        return 0;
    }

    /**
     * This matches the MIME type that query puts in every row, so the two must stay the same.
     */
    @Override
    public String getType(Uri uri) {
        // always reported as jpeg
        return "image/jpeg";
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        // assets do *not* begin with a leading slash, so it must be removed before mapping to an AFD
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            // openFd works only for assets stored uncompressed in the package. Any IOException,
            // including a missing asset, is rethrown as FileNotFoundException.
            return assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        return null;
    }

    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mime, Bundle opts) throws FileNotFoundException {
        // assets do *not* begin with a leading slash, so it must be removed before mapping to an AFD
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        if (path == null) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }

        try {
            return assetManager.openFd(path);
        } catch (IOException e) {
            throw new FileNotFoundException(buildErrorMessage(uri));
        }
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String query, String[] selectionArgs, String sortCol) {
        // assets do *not* begin with a leading slash, so it must be removed before mapping to an AFD
        String path = TextUtils.isEmpty(uri.getPath()) ? null : uri.getPath().substring(1);
        // 0 means unknown size. It covers a failed open and also a truly empty asset, and either
        // way the SIZE column is left out.
        long assetSize = 0;

        if (path != null) {
            AssetFileDescriptor afd = null;
            try {
                // ask the AssetFileDescriptior for the length of the asset
                afd = assetManager.openFd(path);
                if (null != afd) {
                    assetSize = afd.getLength();
                    afd.close();
                }
            } catch (IOException e) {
                // don't treat as fatal if there's an exception
            }
        }

        // Construct a cursor with a single row describing the asset; the size column is left out when unknown
        String[] MY_PROJECTION;
        // The projection and the row must list their values in the same order and count.
        if (assetSize == 0) {
            MY_PROJECTION = new String[] {
                    OpenableColumns.DISPLAY_NAME, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.DATA };
        } else {
            MY_PROJECTION = new String[] {
                    OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE,
                    MediaStore.MediaColumns.DATA };
        }
        MatrixCursor c = new MatrixCursor(MY_PROJECTION);
        Object[] row;
        if (assetSize == 0) {
            // Both the display name and DATA hold the last path segment. For example, the path
            // /img/a.jpg opens asset img/a.jpg and reports the name a.jpg.
            row = new Object[] { uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment() };
        } else {
            row = new Object[] { uri.getLastPathSegment(), assetSize, "image/jpeg", uri.getLastPathSegment() };
        }
        c.addRow(row);
        return c;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
