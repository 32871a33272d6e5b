/*
 * Stand-in for the Spotify player SDK, which no registry serves: what SpotifyPlayer has loaded.
 * Both fields are null while nothing is loaded.
 */
package com.spotify.sdk.android.player;

public class Metadata {
    public final String contextName;
    public final Track currentTrack;

    Metadata(String contextName, Track currentTrack) {
        this.contextName = contextName;
        this.currentTrack = currentTrack;
    }

    public static class Track {
        public final String uri;
        public final String name;
        public final long durationMs;

        Track(String uri, String name, long durationMs) {
            this.uri = uri;
            this.name = name;
            this.durationMs = durationMs;
        }
    }
}
