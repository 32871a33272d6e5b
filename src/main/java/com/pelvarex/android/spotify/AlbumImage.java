/*
 * Image reference with a URL and nullable pixel width and height.
 */
package com.pelvarex.android.spotify;

import org.parceler.Parcel;

@Parcel
public class AlbumImage {
    public Integer width;
    public Integer height;
    public String url;
}
