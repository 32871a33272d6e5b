/*
 * Converts a Track, with its nested Album, AlbumImage and Artist objects, to and from an Android
 * Parcel. writeToParcel and the Parcel constructor walk the same fields in the same order, and the
 * private read and write helpers handle the nested types in matching pairs. The stream carries no
 * field names, so it depends entirely on that shared order. Nullable numbers, booleans, nested
 * objects and lists get a leading int marker so that null survives the round trip, while strings
 * are written bare. CREATOR lets Android rebuild instances from a Parcel, and getParcel hands back
 * the wrapped Track.
 */
package com.pelvarex.android.spotify;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

/**
 * Holds one Track and acts both as an Android Parcelable and as the wrapper that getParcel
 * unwraps. One constructor wraps an existing Track for writing, and the other decodes a new Track
 * from a Parcel.
 */
public class Track$$Parcelable
        implements Parcelable, ParcelWrapper<Track>
{

    /**
     * The wrapped track is set once by either constructor and never replaced, so writeToParcel
     * writes whatever values its fields hold at the moment it runs.
     */
    private Track track$$0;
    /**
     * Android uses this to recreate instances: createFromParcel passes the Parcel to the decoding
     * constructor, which expects data laid out exactly as writeToParcel produced it.
     */
    public final static Parcelable.Creator<Track$$Parcelable> CREATOR = new Parcelable.Creator<Track$$Parcelable>() {


        public Track$$Parcelable createFromParcel(Parcel parcel$$2) {
            return new Track$$Parcelable(parcel$$2);
        }

        // Returns an array of the requested size with every slot null.
        public Track$$Parcelable[] newArray(int size) {
            return new Track$$Parcelable[size] ;
        }

    }
    ;

    /**
     * Decodes fields in exactly the order writeToParcel wrote them, so changing one side without
     * the other shifts every later read onto the wrong bytes. Each decoded value replaces the new
     * Track's initial value. A null written for upToDate, votes, isNext or order therefore comes
     * back null, not as the defaults false, 0 or Integer.MAX_VALUE.
     */
    public Track$$Parcelable(Parcel parcel$$3) {
        track$$0 = new Track();
        // This is the presence marker: the writer emits -1 for null and 1 otherwise, so any
        // negative value means no long follows.
        int int$$0 = parcel$$3 .readInt();
        java.lang.Long addedAt$$0 = (Long) null;
        if (int$$0<0) {
            addedAt$$0 = null;
        } else {
            addedAt$$0 = parcel$$3 .readLong();
        }
        track$$0 .addedAt = addedAt$$0;
        Album album$$0 = (Album) null;
        // Nested objects are checked for exactly -1 rather than any negative value, since the
        // writer only emits -1 or 1 here.
        if (parcel$$3 .readInt() == -1) {
            album$$0 = null;
        } else {
            album$$0 = readAlbum(parcel$$3);
        }
        track$$0 .album = album$$0;
        // For lists the marker is the element count. For example, -1 means null, 0 gives an empty
        // ArrayList, and 2 is followed by two strings. The result is an ArrayList whatever List
        // type was written.
        int int$$1 = parcel$$3 .readInt();
        java.util.ArrayList<java.lang.String> available_markets$$0 = (java.util.ArrayList) null;
        if (int$$1<0) {
            available_markets$$0 = null;
        } else {
            available_markets$$0 = new java.util.ArrayList<java.lang.String>();
            for (int int$$2 = 0; (int$$2<int$$1); int$$2 ++) {
                java.lang.String string$$0 = (java.lang.String) null;
                // Market entries have no per-element marker, so each string is read directly in
                // place.
                string$$0 = parcel$$3 .readString();
                available_markets$$0 .add(string$$0);
            }
        }
        track$$0 .available_markets = available_markets$$0;
        // Strings are read with no marker and rely on Parcel's own handling of null strings.
        track$$0 .type = parcel$$3 .readString();
        track$$0 .uri = parcel$$3 .readString();
        track$$0 .cover = parcel$$3 .readString();
        int int$$3 = parcel$$3 .readInt();
        java.lang.Integer duration_ms$$0 = (Integer) null;
        if (int$$3<0) {
            duration_ms$$0 = null;
        } else {
            duration_ms$$0 = parcel$$3 .readInt();
        }
        track$$0 .duration_ms = duration_ms$$0;
        int int$$4 = parcel$$3 .readInt();
        java.lang.Boolean explicit$$0 = (Boolean) null;
        if (int$$4<0) {
            explicit$$0 = null;
        } else {
            // A boolean travels as an int after its presence marker; only 1 decodes to true, and
            // any other value decodes to false.
            explicit$$0 = (parcel$$3 .readInt()) == 1;
        }
        track$$0 .explicit = explicit$$0;
        int int$$5 = parcel$$3 .readInt();
        java.lang.Boolean upToDate$$0 = (Boolean) null;
        if (int$$5<0) {
            upToDate$$0 = null;
        } else {
            upToDate$$0 = (parcel$$3 .readInt()) == 1;
        }
        track$$0 .upToDate = upToDate$$0;
        int int$$6 = parcel$$3 .readInt();
        java.util.ArrayList<com.pelvarex.android.spotify.Artist> artists$$0 = (java.util.ArrayList) null;
        if (int$$6<0) {
            artists$$0 = null;
        } else {
            artists$$0 = new java.util.ArrayList<com.pelvarex.android.spotify.Artist>();
            for (int int$$7 = 0; (int$$7<int$$6); int$$7 ++) {
                Artist artist$$0 = (Artist) null;
                // Each artist slot has its own -1/1 marker, so null entries keep their position in
                // the list.
                if (parcel$$3 .readInt() == -1) {
                    artist$$0 = null;
                } else {
                    artist$$0 = readArtist(parcel$$3);
                }
                artists$$0 .add(artist$$0);
            }
        }
        track$$0 .artists = artists$$0;
        int int$$8 = parcel$$3 .readInt();
        java.lang.Integer popularity$$0 = (Integer) null;
        if (int$$8<0) {
            popularity$$0 = null;
        } else {
            popularity$$0 = parcel$$3 .readInt();
        }
        track$$0 .popularity = popularity$$0;
        track$$0 .name = parcel$$3 .readString();
        int int$$9 = parcel$$3 .readInt();
        java.lang.Integer votes$$0 = (Integer) null;
        if (int$$9<0) {
            votes$$0 = null;
        } else {
            votes$$0 = parcel$$3 .readInt();
        }
        track$$0 .votes = votes$$0;
        track$$0 .id = parcel$$3 .readString();
        track$$0 .href = parcel$$3 .readString();
        int int$$10 = parcel$$3 .readInt();
        java.lang.Boolean isNext$$0 = (Boolean) null;
        if (int$$10<0) {
            isNext$$0 = null;
        } else {
            isNext$$0 = (parcel$$3 .readInt()) == 1;
        }
        track$$0 .isNext = isNext$$0;
        int int$$11 = parcel$$3 .readInt();
        java.lang.Long lastVotedAt$$0 = (Long) null;
        if (int$$11<0) {
            lastVotedAt$$0 = null;
        } else {
            lastVotedAt$$0 = parcel$$3 .readLong();
        }
        track$$0 .lastVotedAt = lastVotedAt$$0;
        int int$$12 = parcel$$3 .readInt();
        java.lang.Integer order$$0 = (Integer) null;
        if (int$$12<0) {
            order$$0 = null;
        } else {
            order$$0 = parcel$$3 .readInt();
        }
        track$$0 .order = order$$0;
    }

    /**
     * Wraps an existing track for writing without copying it, so changes made to it before
     * writeToParcel are what get written.
     */
    public Track$$Parcelable(Track track$$2) {
        track$$0 = track$$2;
    }

    /**
     * Reports no special contents, because the parcel holds only ints, longs and strings.
     */
    public int describeContents() {
        return  0;
    }

    /**
     * Writes every field in the fixed order the Parcel constructor reads them, and ignores flags.
     * For example, addedAt = 5 writes int 1 and then long 5. A null addedAt writes only -1, which
     * the reader sees as negative and then skips the long.
     */
    public void writeToParcel(Parcel parcel$$0, int flags) {
        if (track$$0 .addedAt == null) {
            parcel$$0 .writeInt(-1);
        } else {
            parcel$$0 .writeInt(1);
            parcel$$0 .writeLong(track$$0 .addedAt);
        }
        if (track$$0 .album == null) {
            parcel$$0 .writeInt(-1);
        } else {
            parcel$$0 .writeInt(1);
            writeAlbum(track$$0 .album, parcel$$0);
        }
        if (track$$0 .available_markets == null) {
            parcel$$0 .writeInt(-1);
        } else {
            // The list size doubles as the presence marker: an empty list writes 0 and no
            // elements, which stays distinct from the -1 used for null.
            parcel$$0 .writeInt(track$$0 .available_markets.size());
            for (java.lang.String string$$1$$0 : track$$0 .available_markets) {
                parcel$$0 .writeString(string$$1$$0);
            }
        }
        parcel$$0 .writeString(track$$0 .type);
        parcel$$0 .writeString(track$$0 .uri);
        parcel$$0 .writeString(track$$0 .cover);
        if (track$$0 .duration_ms == null) {
            parcel$$0 .writeInt(-1);
        } else {
            parcel$$0 .writeInt(1);
            parcel$$0 .writeInt(track$$0 .duration_ms);
        }
        if (track$$0 .explicit == null) {
            parcel$$0 .writeInt(-1);
        } else {
            parcel$$0 .writeInt(1);
            // After the presence marker 1, true is written as 1 and false as 0.
            parcel$$0 .writeInt(track$$0 .explicit ? 1 : 0);
        }
        if (track$$0 .upToDate == null) {
            parcel$$0 .writeInt(-1);
        } else {
            parcel$$0 .writeInt(1);
            parcel$$0 .writeInt(track$$0 .upToDate ? 1 : 0);
        }
        if (track$$0 .artists == null) {
            parcel$$0 .writeInt(-1);
        } else {
            parcel$$0 .writeInt(track$$0 .artists.size());
            for (com.pelvarex.android.spotify.Artist artist$$2$$0 : track$$0 .artists) {
                // A null artist inside a non-null list gets its own -1 marker, so the reader keeps
                // the list's length and element positions.
                if (artist$$2$$0 == null) {
                    parcel$$0 .writeInt(-1);
                } else {
                    parcel$$0 .writeInt(1);
                    writeArtist(artist$$2$$0, parcel$$0);
                }
            }
        }
        if (track$$0 .popularity == null) {
            parcel$$0 .writeInt(-1);
        } else {
            parcel$$0 .writeInt(1);
            parcel$$0 .writeInt(track$$0 .popularity);
        }
        parcel$$0 .writeString(track$$0 .name);
        if (track$$0 .votes == null) {
            parcel$$0 .writeInt(-1);
        } else {
            parcel$$0 .writeInt(1);
            parcel$$0 .writeInt(track$$0 .votes);
        }
        parcel$$0 .writeString(track$$0 .id);
        parcel$$0 .writeString(track$$0 .href);
        if (track$$0 .isNext == null) {
            parcel$$0 .writeInt(-1);
        } else {
            parcel$$0 .writeInt(1);
            parcel$$0 .writeInt(track$$0 .isNext ? 1 : 0);
        }
        if (track$$0 .lastVotedAt == null) {
            parcel$$0 .writeInt(-1);
        } else {
            parcel$$0 .writeInt(1);
            parcel$$0 .writeLong(track$$0 .lastVotedAt);
        }
        if (track$$0 .order == null) {
            parcel$$0 .writeInt(-1);
        } else {
            parcel$$0 .writeInt(1);
            parcel$$0 .writeInt(track$$0 .order);
        }
    }

    /**
     * Reads Album fields in the order writeAlbum emits them: images, name, markets, album_type,
     * id, href, type, uri. The caller has already consumed the album's presence marker.
     */
    private Album readAlbum(Parcel parcel$$3) {
        Album album$$2 = new Album();
        int int$$13 = parcel$$3 .readInt();
        java.util.ArrayList<com.pelvarex.android.spotify.AlbumImage> images$$0 = (java.util.ArrayList) null;
        if (int$$13<0) {
            images$$0 = null;
        } else {
            images$$0 = new java.util.ArrayList<com.pelvarex.android.spotify.AlbumImage>();
            for (int int$$14 = 0; (int$$14<int$$13); int$$14 ++) {
                AlbumImage albumImage$$0 = (AlbumImage) null;
                if (parcel$$3 .readInt() == -1) {
                    albumImage$$0 = null;
                } else {
                    albumImage$$0 = readAlbumImage(parcel$$3);
                }
                images$$0 .add(albumImage$$0);
            }
        }
        album$$2 .images = images$$0;
        album$$2 .name = parcel$$3 .readString();
        int int$$15 = parcel$$3 .readInt();
        java.util.ArrayList<java.lang.String> available_markets$$2 = (java.util.ArrayList) null;
        if (int$$15<0) {
            available_markets$$2 = null;
        } else {
            available_markets$$2 = new java.util.ArrayList<java.lang.String>();
            for (int int$$16 = 0; (int$$16<int$$15); int$$16 ++) {
                java.lang.String string$$2 = (java.lang.String) null;
                string$$2 = parcel$$3 .readString();
                available_markets$$2 .add(string$$2);
            }
        }
        album$$2 .available_markets = available_markets$$2;
        album$$2 .album_type = parcel$$3 .readString();
        album$$2 .id = parcel$$3 .readString();
        album$$2 .href = parcel$$3 .readString();
        album$$2 .type = parcel$$3 .readString();
        album$$2 .uri = parcel$$3 .readString();
        return album$$2;
    }

    /**
     * Mirrors writeAlbumImage: an optional width, a bare url, then an optional height, with each
     * number preceded by its -1/1 marker.
     */
    private AlbumImage readAlbumImage(Parcel parcel$$3) {
        AlbumImage albumImage$$1 = new AlbumImage();
        int int$$17 = parcel$$3 .readInt();
        java.lang.Integer width$$0 = (Integer) null;
        if (int$$17<0) {
            width$$0 = null;
        } else {
            width$$0 = parcel$$3 .readInt();
        }
        albumImage$$1 .width = width$$0;
        albumImage$$1 .url = parcel$$3 .readString();
        int int$$18 = parcel$$3 .readInt();
        java.lang.Integer height$$0 = (Integer) null;
        if (int$$18<0) {
            height$$0 = null;
        } else {
            height$$0 = parcel$$3 .readInt();
        }
        albumImage$$1 .height = height$$0;
        return albumImage$$1;
    }

    /**
     * Artist holds only strings, so they are read in writeArtist's order with no markers. The
     * caller handles the artist's own null marker.
     */
    private Artist readArtist(Parcel parcel$$3) {
        Artist artist$$3 = new Artist();
        artist$$3 .name = parcel$$3 .readString();
        artist$$3 .id = parcel$$3 .readString();
        artist$$3 .href = parcel$$3 .readString();
        artist$$3 .type = parcel$$3 .readString();
        artist$$3 .uri = parcel$$3 .readString();
        return artist$$3;
    }

    /**
     * Callers pass a non-null album and have already written its 1 marker. Images and markets use
     * the scheme where the list size serves as the marker.
     */
    private void writeAlbum(Album album$$1, Parcel parcel$$0) {
        if (album$$1 .images == null) {
            parcel$$0 .writeInt(-1);
        } else {
            parcel$$0 .writeInt(album$$1 .images.size());
            for (com.pelvarex.android.spotify.AlbumImage albumImage$$2$$0 : album$$1 .images) {
                if (albumImage$$2$$0 == null) {
                    parcel$$0 .writeInt(-1);
                } else {
                    parcel$$0 .writeInt(1);
                    writeAlbumImage(albumImage$$2$$0, parcel$$0);
                }
            }
        }
        parcel$$0 .writeString(album$$1 .name);
        if (album$$1 .available_markets == null) {
            parcel$$0 .writeInt(-1);
        } else {
            parcel$$0 .writeInt(album$$1 .available_markets.size());
            for (java.lang.String string$$3$$0 : album$$1 .available_markets) {
                parcel$$0 .writeString(string$$3$$0);
            }
        }
        parcel$$0 .writeString(album$$1 .album_type);
        parcel$$0 .writeString(album$$1 .id);
        parcel$$0 .writeString(album$$1 .href);
        parcel$$0 .writeString(album$$1 .type);
        parcel$$0 .writeString(album$$1 .uri);
    }

    /**
     * The write order width, url, height must match readAlbumImage.
     */
    private void writeAlbumImage(AlbumImage albumImage$$3, Parcel parcel$$0) {
        if (albumImage$$3 .width == null) {
            parcel$$0 .writeInt(-1);
        } else {
            parcel$$0 .writeInt(1);
            parcel$$0 .writeInt(albumImage$$3 .width);
        }
        parcel$$0 .writeString(albumImage$$3 .url);
        if (albumImage$$3 .height == null) {
            parcel$$0 .writeInt(-1);
        } else {
            parcel$$0 .writeInt(1);
            parcel$$0 .writeInt(albumImage$$3 .height);
        }
    }

    /**
     * Five bare strings whose order is the contract with readArtist.
     */
    private void writeArtist(Artist artist$$4, Parcel parcel$$0) {
        parcel$$0 .writeString(artist$$4 .name);
        parcel$$0 .writeString(artist$$4 .id);
        parcel$$0 .writeString(artist$$4 .href);
        parcel$$0 .writeString(artist$$4 .type);
        parcel$$0 .writeString(artist$$4 .uri);
    }

    /**
     * Returns the wrapped track itself, whether it was decoded from a Parcel or passed in.
     */
    public Track getParcel() {
        return track$$0;
    }

}
