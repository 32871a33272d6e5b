/*
 * Plain record of an artist's name, id, href, type and uri.
 */
package com.pelvarex.android.spotify;

import org.parceler.Parcel;

@Parcel
public class Artist {
    public String name;
    public String id;
    public String href;
    public String type;
    public String uri;
}
