/*
 * Single-method callback invoked once a Spotify connection has been established.
 */
package com.pelvarex.android;

public interface SpotifyConnectionListener {

    void didConnectToSpotify();

}
