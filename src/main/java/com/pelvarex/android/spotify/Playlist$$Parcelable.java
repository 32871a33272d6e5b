/*
 * Moves a Playlist through an Android Parcel, including its nested owner, image list and track
 * summary. The Parcel constructor reads the top-level fields in the order writeToParcel emits
 * them. For each nested type, a private read helper mirrors the matching write helper. Nullable
 * objects, lists, Integers and Booleans are each prefixed by an int marker, with -1 meaning null,
 * while strings rely on Parcel's own null handling. CREATOR lets the framework rebuild the wrapper
 * from a parcel.
 */
package com.pelvarex.android.spotify;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

public class Playlist$$Parcelable
    implements Parcelable, ParcelWrapper<com.pelvarex.android.spotify.Playlist>
{

    /**
     * The wrapped playlist, either received from the caller or built while unparcelling; getParcel
     * returns it.
     */
    private com.pelvarex.android.spotify.Playlist playlist;

    /**
     * Field order is owner, images, coverColor, collaborative, name, id, href, tracks. Any change
     * here must be made identically in writeToParcel, because a parcel holds only raw values and
     * one misaligned read shifts every read after it.
     */
    public Playlist$$Parcelable(android.os.Parcel parcel$$459) {
        com.pelvarex.android.spotify.PlaylistTracksData playlistTracksData$$11 = null;
        playlist = new com.pelvarex.android.spotify.Playlist();
        com.pelvarex.android.spotify.User user$$10;
        // An owner marker of -1 means no owner; any other value means the seven user strings
        // follow.
        if (parcel$$459.readInt() == -1) {
            user$$10 = null;
        } else {
            user$$10 = readcom_jukebox_android_spotify_User(parcel$$459);
        }
        playlist.owner = user$$10;
        Integer int$$133 = parcel$$459.readInt();
        java.util.ArrayList list$$99;
        // A negative count restores a null list. For example, a parcel holding 2, then 1 and an
        // image, then -1 yields a two-element list whose second element is null.
        if (int$$133 < 0) {
            list$$99 = null;
        } else {
            list$$99 = new java.util.ArrayList();
            Integer int$$134 = (Integer) 0;
            for (; int$$134 < int$$133; ) {
                com.pelvarex.android.spotify.PlaylistImage playlistImage$$10;
                if (parcel$$459.readInt() == -1) {
                    playlistImage$$10 = null;
                } else {
                    playlistImage$$10 = readcom_jukebox_android_spotify_PlaylistImage(parcel$$459);
                }
                list$$99.add(playlistImage$$10);
                int$$134 += 1;
            }
        }
        playlist.images = list$$99;
        Integer int$$135 = parcel$$459.readInt();
        Integer integer$$63;
        // The cover colour is an Integer: a marker, then the value only when the marker is not
        // negative.
        if (int$$135 < 0) {
            integer$$63 = null;
        } else {
            integer$$63 = parcel$$459.readInt();
        }
        playlist.coverColor = integer$$63;
        Integer int$$136 = parcel$$459.readInt();
        Boolean boolean1$$10;
        // Collaborative takes up to two ints: the marker, then 1 for true or any other value for
        // false. So true is 1, 1; false is 1, 0; and null is just -1.
        if (int$$136 < 0) {
            boolean1$$10 = null;
        } else {
            boolean1$$10 = parcel$$459.readInt() == 1 ? Boolean.TRUE : Boolean.FALSE;
        }
        playlist.collaborative = boolean1$$10;
        String string$$85 = parcel$$459.readString();
        playlist.name = string$$85;
        String string$$86 = parcel$$459.readString();
        playlist.id = string$$86;
        String string$$87 = parcel$$459.readString();
        playlist.href = string$$87;
        // The tracks summary comes last, behind the same -1 or 1 presence marker as the owner.
        if (parcel$$459.readInt() == -1) {
            playlistTracksData$$11 = null;
        } else {
            playlistTracksData$$11 = readcom_jukebox_android_spotify_PlaylistTracksData(parcel$$459);
        }
        playlist.tracks = playlistTracksData$$11;
        return;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Wraps an existing playlist by reference for writing.
     */
    public Playlist$$Parcelable(com.pelvarex.android.spotify.Playlist playlist$$752) {
        playlist = playlist$$752;
    }

    /**
     * Writes the same sequence the Parcel constructor reads. Each null object, list, Integer or
     * Boolean gets -1, and each present one gets 1, except the image list, which gets its size
     * instead.
     */
    public void writeToParcel(android.os.Parcel parcel$$460, int flags$$114) {
        if (playlist.owner == null) {
            parcel$$460.writeInt(-1);
        } else {
            parcel$$460.writeInt(1);
            com.pelvarex.android.spotify.User user$$9 = playlist.owner;
            writecom_jukebox_android_spotify_User(user$$9, parcel$$460);
        }
        if (playlist.images == null) {
            parcel$$460.writeInt(-1);
        } else {
            // The size goes first so the reader knows how many entries follow. Each element then
            // gets its own null marker.
            parcel$$460.writeInt(playlist.images.size());
            for (com.pelvarex.android.spotify.PlaylistImage playlistImage$$11 : playlist.images) {
                if (playlistImage$$11 == null) {
                    parcel$$460.writeInt(-1);
                } else {
                    parcel$$460.writeInt(1);
                    writecom_jukebox_android_spotify_PlaylistImage(playlistImage$$11, parcel$$460);
                }
            }
        }
        if (playlist.coverColor == null) {
            parcel$$460.writeInt(-1);
        } else {
            parcel$$460.writeInt(1);
            Integer integer$$64 = playlist.coverColor;
            parcel$$460.writeInt(integer$$64);
        }
        if (playlist.collaborative == null) {
            parcel$$460.writeInt(-1);
        } else {
            parcel$$460.writeInt(1);
            Boolean boolean$$17 = playlist.collaborative;
            // After the presence marker, the Boolean is stored as int 1 or 0.
            parcel$$460.writeInt(boolean$$17 ? 1 : 0);
        }
        String string$$93 = playlist.name;
        parcel$$460.writeString(string$$93);
        String string$$94 = playlist.id;
        parcel$$460.writeString(string$$94);
        String string$$95 = playlist.href;
        parcel$$460.writeString(string$$95);
        if (playlist.tracks == null) {
            parcel$$460.writeInt(-1);
        } else {
            parcel$$460.writeInt(1);
            com.pelvarex.android.spotify.PlaylistTracksData playlistTracksData$$12 = playlist.tracks;
            writecom_jukebox_android_spotify_PlaylistTracksData(playlistTracksData$$12, parcel$$460);
        }
    }

    /**
     * Reads seven strings in the order country, product, id, href, display_name, type, email,
     * matching the user writer below.
     */
    private com.pelvarex.android.spotify.User readcom_jukebox_android_spotify_User(android.os.Parcel parcel$$458) {
        com.pelvarex.android.spotify.User user$$8 = new com.pelvarex.android.spotify.User();
        String string$$97 = parcel$$458.readString();
        user$$8.country = string$$97;
        String string$$98 = parcel$$458.readString();
        user$$8.product = string$$98;
        String string$$99 = parcel$$458.readString();
        user$$8.id = string$$99;
        String string$$100 = parcel$$458.readString();
        user$$8.href = string$$100;
        String string$$101 = parcel$$458.readString();
        user$$8.display_name = string$$101;
        String string$$102 = parcel$$458.readString();
        user$$8.type = string$$102;
        String string$$103 = parcel$$458.readString();
        user$$8.email = string$$103;
        return user$$8;
    }

    /**
     * Reads the width marker and value, then url, then the height marker and value, as the image
     * writer emits them.
     */
    private com.pelvarex.android.spotify.PlaylistImage readcom_jukebox_android_spotify_PlaylistImage(android.os.Parcel parcel$$456) {
        com.pelvarex.android.spotify.PlaylistImage playlistImage$$9 = new com.pelvarex.android.spotify.PlaylistImage();
        Integer int$$131 = parcel$$456.readInt();
        Integer integer$$62;
        if (int$$131 < 0) {
            integer$$62 = null;
        } else {
            integer$$62 = parcel$$456.readInt();
        }
        playlistImage$$9.width = integer$$62;
        String string$$91 = parcel$$456.readString();
        playlistImage$$9.url = string$$91;
        Integer int$$132 = parcel$$456.readInt();
        Integer integer1$$62;
        if (int$$132 < 0) {
            integer1$$62 = null;
        } else {
            integer1$$62 = parcel$$456.readInt();
        }
        playlistImage$$9.height = integer1$$62;
        return playlistImage$$9;
    }

    /**
     * Reads total as a marker and value, followed by the href string.
     */
    private com.pelvarex.android.spotify.PlaylistTracksData readcom_jukebox_android_spotify_PlaylistTracksData(android.os.Parcel parcel$$457) {
        com.pelvarex.android.spotify.PlaylistTracksData playlistTracksData$$10 = new com.pelvarex.android.spotify.PlaylistTracksData();
        Integer int$$133 = parcel$$457.readInt();
        Integer integer$$63;
        if (int$$133 < 0) {
            integer$$63 = null;
        } else {
            integer$$63 = parcel$$457.readInt();
        }
        playlistTracksData$$10.total = integer$$63;
        String string$$96 = parcel$$457.readString();
        playlistTracksData$$10.href = string$$96;
        return playlistTracksData$$10;
    }

    /**
     * Writes the user strings in the exact order the user reader expects.
     */
    private void writecom_jukebox_android_spotify_User(com.pelvarex.android.spotify.User user$$7, android.os.Parcel parcel$$453) {
        String string$$88 = user$$7.country;
        parcel$$453.writeString(string$$88);
        String string$$89 = user$$7.product;
        parcel$$453.writeString(string$$89);
        String string$$90 = user$$7.id;
        parcel$$453.writeString(string$$90);
        String string$$91 = user$$7.href;
        parcel$$453.writeString(string$$91);
        String string$$92 = user$$7.display_name;
        parcel$$453.writeString(string$$92);
        String string$$93 = user$$7.type;
        parcel$$453.writeString(string$$93);
        String string$$94 = user$$7.email;
        parcel$$453.writeString(string$$94);
    }

    /**
     * A null width or height costs one int (-1); a present one costs two, so a width of 300
     * becomes 1, 300.
     */
    private void writecom_jukebox_android_spotify_PlaylistImage(com.pelvarex.android.spotify.PlaylistImage playlistImage$$10, android.os.Parcel parcel$$452) {
        if (playlistImage$$10.width == null) {
            parcel$$452.writeInt(-1);
        } else {
            parcel$$452.writeInt(1);
            Integer integer$$60 = playlistImage$$10.width;
            parcel$$452.writeInt(integer$$60);
        }
        String string$$87 = playlistImage$$10.url;
        parcel$$452.writeString(string$$87);
        if (playlistImage$$10.height == null) {
            parcel$$452.writeInt(-1);
        } else {
            parcel$$452.writeInt(1);
            Integer integer$$61 = playlistImage$$10.height;
            parcel$$452.writeInt(integer$$61);
        }
    }

    /**
     * total uses the nullable Integer encoding, then href follows as a plain string.
     */
    private void writecom_jukebox_android_spotify_PlaylistTracksData(com.pelvarex.android.spotify.PlaylistTracksData playlistTracksData$$9, android.os.Parcel parcel$$455) {
        if (playlistTracksData$$9.total == null) {
            parcel$$455.writeInt(-1);
        } else {
            parcel$$455.writeInt(1);
            Integer integer$$61 = playlistTracksData$$9.total;
            parcel$$455.writeInt(integer$$61);
        }
        String string$$90 = playlistTracksData$$9.href;
        parcel$$455.writeString(string$$90);
    }

    public com.pelvarex.android.spotify.Playlist getParcel() {
        return playlist;
    }

    /**
     * Static creator the framework uses to rebuild wrappers from a parcel.
     */
    public static final Creator$$3 CREATOR = new Creator$$3();

    private static final class Creator$$3 implements android.os.Parcelable.Creator<com.pelvarex.android.spotify.Playlist$$Parcelable> {

        public com.pelvarex.android.spotify.Playlist$$Parcelable createFromParcel(android.os.Parcel parcel$$450) {
            return new com.pelvarex.android.spotify.Playlist$$Parcelable(parcel$$450);
        }

        public com.pelvarex.android.spotify.Playlist$$Parcelable[] newArray(int size) {
            return new com.pelvarex.android.spotify.Playlist$$Parcelable[size];
        }

    }
}
