package com.mivorio.dev680484.app696174;

/**
 * Told which grid position was tapped.
 */
public interface ColorListener {
    void onColorReady(int position);
}
