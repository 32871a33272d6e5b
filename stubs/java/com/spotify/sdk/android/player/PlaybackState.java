/*
 * Stand-in for the Spotify player SDK, which no registry serves: a snapshot of SpotifyPlayer's
 * state, with the fields that the app reads.
 */
package com.spotify.sdk.android.player;

public class PlaybackState {
    public final boolean isPlaying;
    public final long positionMs;

    PlaybackState(boolean isPlaying, long positionMs) {
        this.isPlaying = isPlaying;
        this.positionMs = positionMs;
    }
}
