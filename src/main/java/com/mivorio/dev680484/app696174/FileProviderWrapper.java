package com.mivorio.dev680484.app696174;

import android.support.v4.content.FileProvider;

/**
 * Wrapper for support lib version of FileProvider.
 */
public class FileProviderWrapper extends FileProvider {
}
