package com.mivorio.dev680484.app696174;

/**
 * Where an ad is placed; the ad network is asked for the placement by name.
 */
public final class AdConfig {
    private AdConfig() {
    }

    public enum Placement {
        CONTENT
    }
}
