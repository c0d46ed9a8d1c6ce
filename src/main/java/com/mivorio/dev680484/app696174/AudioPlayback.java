package com.mivorio.dev680484.app696174;

/**
 * Playback states reported by the audio service's broadcasts.
 */
public final class AudioPlayback {
    private AudioPlayback() {
    }

    public enum Status {
        Playing, Paused
    }
}
