/*
 * Plain holder for an image URL and its nullable width and height.
 */
package com.pelvarex.android.spotify;

import org.parceler.Parcel;

@Parcel
public class PlaylistImage {
    public String url;

    public Integer width;
    public Integer height;

}
