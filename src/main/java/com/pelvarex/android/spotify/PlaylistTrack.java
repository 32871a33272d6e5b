/*
 * Wraps one playlist entry's Track, which may be null.
 */
package com.pelvarex.android.spotify;

import org.parceler.Parcel;

@Parcel
public class PlaylistTrack {
  public Track track;
}
