/*
 * Holds a playlist's nullable track total and its href string.
 */
package com.pelvarex.android.spotify;

import org.parceler.Parcel;

@Parcel
public class PlaylistTracksData {
    public Integer total;
    public String href;
}
