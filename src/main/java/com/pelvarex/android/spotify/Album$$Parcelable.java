/*
 * Converts an Album to and from an Android Parcel. The Parcel constructor reads fields in exactly
 * the order writeToParcel writes them, and the two private helpers do the same for each
 * AlbumImage. Lists and nullable nested values carry a leading int marker so that null survives
 * the round trip. Strings go through Parcel's own string methods, which accept null. CREATOR is
 * what the framework uses to rebuild an instance from a parcel.
 */
package com.pelvarex.android.spotify;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

public class Album$$Parcelable
    implements Parcelable, ParcelWrapper<com.pelvarex.android.spotify.Album>
{

    /**
     * The wrapped album, either passed in for writing or built while unparcelling; getParcel
     * returns it.
     */
    private com.pelvarex.android.spotify.Album album;

    /**
     * Reads in the fixed order images, name, available_markets, album_type, id, href, type, uri.
     * Reordering either here or in writeToParcel shifts every later read onto the wrong values.
     */
    public Album$$Parcelable(android.os.Parcel parcel$$445) {
        album = new com.pelvarex.android.spotify.Album();
        Integer int$$121 = parcel$$445.readInt();
        java.util.ArrayList list$$95;
        // A negative count means the list itself was null. For example, a stored -1 yields null, 0
        // yields an empty list, and 2 reads two entries.
        if (int$$121 < 0) {
            list$$95 = null;
        } else {
            list$$95 = new java.util.ArrayList();
            Integer int$$122 = (Integer) 0;
            for (; int$$122 < int$$121; ) {
                com.pelvarex.android.spotify.AlbumImage albumImage$$76;
                // Each image entry is preceded by a marker: -1 for a null element, otherwise 1
                // followed by the image's fields.
                if (parcel$$445.readInt() == -1) {
                    albumImage$$76 = null;
                } else {
                    albumImage$$76 = readcom_jukebox_android_spotify_AlbumImage(parcel$$445);
                }
                list$$95.add(albumImage$$76);
                int$$122 += 1;
            }
        }
        album.images = list$$95;
        String string$$63 = parcel$$445.readString();
        album.name = string$$63;
        Integer int$$123 = parcel$$445.readInt();
        java.util.ArrayList list$$96;
        if (int$$123 < 0) {
            list$$96 = null;
        } else {
            list$$96 = new java.util.ArrayList();
            Integer int$$124 = (Integer) 0;
            for (; int$$124 < int$$123; ) {
                String string$$64 = parcel$$445.readString();
                list$$96.add(string$$64);
                int$$124 += 1;
            }
        }
        album.available_markets = list$$96;
        String string$$65 = parcel$$445.readString();
        album.album_type = string$$65;
        String string$$66 = parcel$$445.readString();
        album.id = string$$66;
        String string$$67 = parcel$$445.readString();
        album.href = string$$67;
        String string$$68 = parcel$$445.readString();
        album.type = string$$68;
        String string$$69 = parcel$$445.readString();
        album.uri = string$$69;
        return;
    }

    /**
     * No file descriptors are written, so no content flags are reported.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Wraps an existing album for writing; only the reference is stored.
     */
    public Album$$Parcelable(com.pelvarex.android.spotify.Album album$$750) {
        album = album$$750;
    }

    public void writeToParcel(android.os.Parcel parcel$$446, int flags$$109) {
        // -1 marks a null list, which keeps it distinct from size 0 for an empty one.
        if (album.images == null) {
            parcel$$446.writeInt(-1);
        } else {
            parcel$$446.writeInt(album.images.size());
            for (com.pelvarex.android.spotify.AlbumImage albumImage$$77 : album.images) {
                if (albumImage$$77 == null) {
                    parcel$$446.writeInt(-1);
                } else {
                    parcel$$446.writeInt(1);
                    writecom_jukebox_android_spotify_AlbumImage(albumImage$$77, parcel$$446);
                }
            }
        }
        String string$$70 = album.name;
        parcel$$446.writeString(string$$70);
        if (album.available_markets == null) {
            parcel$$446.writeInt(-1);
        } else {
            parcel$$446.writeInt(album.available_markets.size());
            for (String string$$71 : album.available_markets) {
                parcel$$446.writeString(string$$71);
            }
        }
        String string$$72 = album.album_type;
        parcel$$446.writeString(string$$72);
        String string$$73 = album.id;
        parcel$$446.writeString(string$$73);
        String string$$74 = album.href;
        parcel$$446.writeString(string$$74);
        String string$$75 = album.type;
        parcel$$446.writeString(string$$75);
        String string$$76 = album.uri;
        parcel$$446.writeString(string$$76);
        return;
    }

    /**
     * Mirrors the image writer below: the width marker and value, then url, then the height marker
     * and value.
     */
    private com.pelvarex.android.spotify.AlbumImage readcom_jukebox_android_spotify_AlbumImage(android.os.Parcel parcel$$444) {
        com.pelvarex.android.spotify.AlbumImage albumImage$$75 = new com.pelvarex.android.spotify.AlbumImage();
        Integer int$$120 = parcel$$444.readInt();
        Integer integer$$58;
        // A marker below zero means the width was null, so no value int follows it.
        if (int$$120 < 0) {
            integer$$58 = null;
        } else {
            integer$$58 = parcel$$444.readInt();
        }
        albumImage$$75.width = integer$$58;
        String string$$62 = parcel$$444.readString();
        albumImage$$75.url = string$$62;
        Integer int$$121 = parcel$$444.readInt();
        Integer integer1$$58;
        if (int$$121 < 0) {
            integer1$$58 = null;
        } else {
            integer1$$58 = parcel$$444.readInt();
        }
        albumImage$$75.height = integer1$$58;
        return albumImage$$75;
    }

    private void writecom_jukebox_android_spotify_AlbumImage(com.pelvarex.android.spotify.AlbumImage albumImage$$74, android.os.Parcel parcel$$443) {
        // Writes -1 for a null width, or 1 followed by the value, so a width of 300 takes two
        // ints: 1, 300.
        if (albumImage$$74.width == null) {
            parcel$$443.writeInt(-1);
        } else {
            parcel$$443.writeInt(1);
            Integer integer$$57 = albumImage$$74.width;
            parcel$$443.writeInt(integer$$57);
        }
        String string$$61 = albumImage$$74.url;
        parcel$$443.writeString(string$$61);
        if (albumImage$$74.height == null) {
            parcel$$443.writeInt(-1);
        } else {
            parcel$$443.writeInt(1);
            Integer integer$$58 = albumImage$$74.height;
            parcel$$443.writeInt(integer$$58);
        }
    }

    public com.pelvarex.android.spotify.Album getParcel() {
        return album;
    }

    /**
     * The framework looks up this static field by name to recreate wrappers from a parcel.
     */
    public static final Creator$$0 CREATOR = new Creator$$0();

    private static final class Creator$$0 implements android.os.Parcelable.Creator<com.pelvarex.android.spotify.Album$$Parcelable> {

        public com.pelvarex.android.spotify.Album$$Parcelable createFromParcel(android.os.Parcel parcel$$442) {
            return new com.pelvarex.android.spotify.Album$$Parcelable(parcel$$442);
        }

        public com.pelvarex.android.spotify.Album$$Parcelable[] newArray(int size) {
            return new com.pelvarex.android.spotify.Album$$Parcelable[size];
        }

    }
}
