/*
 * Parcels a single AlbumImage as width, url, height. The Parcel constructor must consume fields in
 * the order writeToParcel emits them, and CREATOR lets the framework rebuild the wrapper.
 */
package com.pelvarex.android.spotify;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class AlbumImage$$Parcelable
    implements Parcelable, ParcelWrapper<com.pelvarex.android.spotify.AlbumImage>
{

    private com.pelvarex.android.spotify.AlbumImage albumImage;

    /**
     * Each nullable Integer is read as a marker int, then the value int only when the marker is
     * not negative. So a null width consumes one int and a width of 64 consumes two.
     */
    public AlbumImage$$Parcelable(android.os.Parcel parcel$$447) {
        albumImage = new com.pelvarex.android.spotify.AlbumImage();
        Integer int$$125 = parcel$$447.readInt();
        Integer integer$$59;
        if (int$$125 < 0) {
            integer$$59 = null;
        } else {
            integer$$59 = parcel$$447.readInt();
        }
        albumImage.width = integer$$59;
        String string$$77 = parcel$$447.readString();
        albumImage.url = string$$77;
        Integer int$$126 = parcel$$447.readInt();
        Integer integer1$$59;
        if (int$$126 < 0) {
            integer1$$59 = null;
        } else {
            integer1$$59 = parcel$$447.readInt();
        }
        albumImage.height = integer1$$59;
        return;
    }

    /**
     * Returns 0 because no file descriptors are written.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Keeps the given image reference for writing or for retrieval through getParcel.
     */
    public AlbumImage$$Parcelable(com.pelvarex.android.spotify.AlbumImage albumImage$$751) {
        albumImage = albumImage$$751;
    }

    public void writeToParcel(android.os.Parcel parcel$$448, int flags$$110) {
        // Null is encoded as a lone -1, so the reader can tell it apart from any real width value.
        if (albumImage.width == null) {
            parcel$$448.writeInt(-1);
        } else {
            parcel$$448.writeInt(1);
            Integer integer$$61 = albumImage.width;
            parcel$$448.writeInt(integer$$61);
        }
        String string$$78 = albumImage.url;
        parcel$$448.writeString(string$$78);
        if (albumImage.height == null) {
            parcel$$448.writeInt(-1);
        } else {
            parcel$$448.writeInt(1);
            Integer integer$$62 = albumImage.height;
            parcel$$448.writeInt(integer$$62);
        }
    }

    public com.pelvarex.android.spotify.AlbumImage getParcel() {
        return albumImage;
    }

    /**
     * Static creator that the Android framework reads by name when unparcelling.
     */
    public static final Creator$$1 CREATOR = new Creator$$1();

    private static final class Creator$$1 implements android.os.Parcelable.Creator<com.pelvarex.android.spotify.AlbumImage$$Parcelable> {

        public com.pelvarex.android.spotify.AlbumImage$$Parcelable createFromParcel(android.os.Parcel parcel$$446) {
            return new com.pelvarex.android.spotify.AlbumImage$$Parcelable(parcel$$446);
        }

        public com.pelvarex.android.spotify.AlbumImage$$Parcelable[] newArray(int size) {
            return new com.pelvarex.android.spotify.AlbumImage$$Parcelable[size];
        }

    }
}
