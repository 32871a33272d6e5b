/*
 * Writes an Artist to a Parcel as five strings and rebuilds it from one. The Parcel constructor
 * and writeToParcel must agree on the order name, id, href, type, uri, since a parcel carries no
 * field names.
 */
package com.pelvarex.android.spotify;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class Artist$$Parcelable
    implements Parcelable, ParcelWrapper<com.pelvarex.android.spotify.Artist>
{

    private com.pelvarex.android.spotify.Artist artist;

    /**
     * Reads the five strings back directly. Parcel's string methods handle null themselves, so no
     * presence markers are needed here.
     */
    public Artist$$Parcelable(android.os.Parcel parcel$$439) {
        artist = new com.pelvarex.android.spotify.Artist();
        String string$$54 = parcel$$439.readString();
        artist.name = string$$54;
        String string$$55 = parcel$$439.readString();
        artist.id = string$$55;
        String string$$56 = parcel$$439.readString();
        artist.href = string$$56;
        String string$$57 = parcel$$439.readString();
        artist.type = string$$57;
        String string$$58 = parcel$$439.readString();
        artist.uri = string$$58;
        return;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Wraps an existing artist by reference for writing.
     */
    public Artist$$Parcelable(com.pelvarex.android.spotify.Artist artist$$749) {
        artist = artist$$749;
    }

    /**
     * Any field added to Artist must be written here and read in the constructor at the same
     * position, or later fields will be misread.
     */
    public void writeToParcel(android.os.Parcel parcel$$440, int flags$$108) {
        String string$$43 = artist.name;
        parcel$$440.writeString(string$$43);
        String string$$44 = artist.id;
        parcel$$440.writeString(string$$44);
        String string$$45 = artist.href;
        parcel$$440.writeString(string$$45);
        String string$$46 = artist.type;
        parcel$$440.writeString(string$$46);
        String string$$47 = artist.uri;
        parcel$$440.writeString(string$$47);
    }

    public com.pelvarex.android.spotify.Artist getParcel() {
        return artist;
    }

    /**
     * Static creator the framework looks up to rebuild wrappers from a parcel.
     */
    public static final Creator$$2 CREATOR = new Creator$$2();

    private static final class Creator$$2 implements android.os.Parcelable.Creator<com.pelvarex.android.spotify.Artist$$Parcelable> {

        public com.pelvarex.android.spotify.Artist$$Parcelable createFromParcel(android.os.Parcel parcel$$438) {
            return new com.pelvarex.android.spotify.Artist$$Parcelable(parcel$$438);
        }

        public com.pelvarex.android.spotify.Artist$$Parcelable[] newArray(int size) {
            return new com.pelvarex.android.spotify.Artist$$Parcelable[size];
        }

    }
}
