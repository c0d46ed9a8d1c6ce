package com.mivorio.dev680484.app696174;

/**
 * The largest bitmap the screen's canvas can draw; MaxTextureSizeLinearLayout records the real one.
 */
public final class TextureLimits {
    public static int maxWidth = 2048;
    public static int maxHeight = 2048;

    private TextureLimits() {
    }
}
