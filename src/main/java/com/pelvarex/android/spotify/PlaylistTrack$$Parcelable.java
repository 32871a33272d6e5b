/*
 * Carries a PlaylistTrack, and the Track, Album, AlbumImage and Artist objects under it, through
 * an Android Parcel. CREATOR sends each incoming Parcel to the Parcel constructor, which reads a
 * presence marker and then descends through the private read helpers. writeToParcel mirrors this
 * with the write helpers. Each read helper consumes fields in exactly the order its write helper
 * emits them, because a Parcel has no field names and one missed or extra read shifts every value
 * after it. Nested objects and boxed values carry a -1 marker for null, and lists carry their size
 * or -1.
 */
package com.pelvarex.android.spotify;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import org.parceler.ParcelWrapper;

public class PlaylistTrack$$Parcelable
    implements Parcelable, ParcelWrapper<com.pelvarex.android.spotify.PlaylistTrack>
{

  /**
   * The wrapped object: the Parcel constructor builds a fresh one, the other constructor keeps the
   * caller's reference, and writeToParcel serializes whatever it holds at call time.
   */
  private com.pelvarex.android.spotify.PlaylistTrack playlistTrack$$17;

  public static final Parcelable.Creator CREATOR = new Creator();

  public PlaylistTrack$$Parcelable(Parcel parcel$$19)
  {
      playlistTrack$$17 = new com.pelvarex.android.spotify.PlaylistTrack();
      int int$$01 = parcel$$19.readInt();
      Track track;
      // Only -1 means an absent track here, while the nullable number reads below treat any
      // negative marker as null; the writers only ever emit -1 or 1, so both tests agree.
      if (int$$01 == -1) {
          track = null;
      } else {
          track = readcom_jukebox_android_spotify_Track(parcel$$19);
      }
      playlistTrack$$17.track = track;
  }

  public PlaylistTrack$$Parcelable(com.pelvarex.android.spotify.PlaylistTrack playlistTrack$$21)
  {
      playlistTrack$$17 = playlistTrack$$21;
  }

  @Override
  public void writeToParcel(Parcel parcel$$25, int flags)
  {
    // A null track is written as the -1 marker alone, so the reading side gets back a
    // PlaylistTrack whose track is null rather than an empty Track.
    if (playlistTrack$$17.track == null) {
        parcel$$25.writeInt(-1);
    } else {
        parcel$$25.writeInt(1);
        writecom_jukebox_android_spotify_Track(playlistTrack$$17.track, parcel$$25);
    }
  }

  /**
   * Rebuilds a Track from the stream position right after its presence marker. It reads the
   * eighteen fields in the order writecom_jukebox_android_spotify_Track writes them and calls the
   * album and artist helpers for nested objects.
   */
  private com.pelvarex.android.spotify.Track readcom_jukebox_android_spotify_Track(Parcel parcel$$17)
  {
      com.pelvarex.android.spotify.Track track$$03 = new com.pelvarex.android.spotify.Track();
      Long addedAt;
      int int$$02 = parcel$$17.readInt();
      // Long fields use the same marker scheme but a 64-bit readLong for the value, so a present
      // addedAt takes an int plus a long from the stream.
      addedAt = int$$02 < 0 ? null: Long.valueOf(parcel$$17.readLong());
      track$$03.addedAt = addedAt;
      com.pelvarex.android.spotify.Album album;
      int int$$03 = parcel$$17.readInt();
      if (int$$03 == -1) {
          album = null;
      } else {
          album = readcom_jukebox_android_spotify_Album(parcel$$17);
      }
      track$$03.album = album;
      ArrayList<String> available_markets;
      // Lists are prefixed by their size instead of a 1 marker: ["US","DE"] arrives as 2, "US",
      // "DE". An empty list arrives as 0 and comes back as an empty ArrayList, and -1 comes back
      // as null.
      int int$$04 = parcel$$17.readInt();
      if (int$$04 < 0) {
          available_markets = null;
      } else {
          available_markets = new ArrayList<String>();
          int int$$05 = 0;
          while (int$$05 < int$$04) {
              available_markets.add(parcel$$17.readString());
              int$$05++;
          }
      }
      track$$03.available_markets = available_markets;
      String string$$01 = parcel$$17.readString();
      track$$03.type = string$$01;
      String string$$02 = parcel$$17.readString();
      track$$03.uri = string$$02;
      String string$$03 = parcel$$17.readString();
      track$$03.cover = string$$03;
      Integer duration_ms;
      int int$$06 = parcel$$17.readInt();
      duration_ms = (int$$06 < 0 ? null: Integer.valueOf(parcel$$17.readInt()));
      track$$03.duration_ms = duration_ms;
      Boolean explicit;
      int int$$07 = parcel$$17.readInt();
      // Booleans take two ints, the marker and then 1 for true or 0 for false; any second value
      // other than 1 reads as false.
      explicit = int$$07 < 0 ? null : parcel$$17.readInt() == 1;
      track$$03.explicit = explicit;
      Boolean upToDate;
      int int$$08 = parcel$$17.readInt();
      upToDate = int$$08 < 0 ? null : parcel$$17.readInt() == 1;
      track$$03.upToDate = upToDate;
      ArrayList<Artist> artists;
      int int$$09 = parcel$$17.readInt();
      if (int$$09 < 0) {
          artists = null;
      } else {
          artists = new ArrayList<Artist>();
          int int$$10 = 0;
          while (int$$10 < int$$09) {
              Artist artist;
              // Each artist slot has its own marker, so null entries inside the list are kept in
              // place and the list length equals the count written.
              int int$$11 = parcel$$17.readInt();
              if (int$$11 == -1) {
                  artist = null;
              } else {
                  artist = readcom_jukebox_android_spotify_Artist(parcel$$17);
              }
              artists.add(artist);
              int$$10++;
          }
      }
      track$$03.artists = artists;
      Integer popularity;
      int int$$12 = parcel$$17.readInt();
      popularity = (int$$12 < 0 ? null: Integer.valueOf(parcel$$17.readInt()));
      track$$03.popularity = popularity;
      String string$$04 = parcel$$17.readString();
      track$$03.name = string$$04;
      Integer votes;
      int int$$13 = parcel$$17.readInt();
      votes = (int$$13 < 0 ? null: Integer.valueOf(parcel$$17.readInt()));
      track$$03.votes = votes;
      String string$$05 = parcel$$17.readString();
      track$$03.id = string$$05;
      String string$$06 = parcel$$17.readString();
      track$$03.href = string$$06;
      Boolean isNext;
      int int$$14 = parcel$$17.readInt();
      isNext = int$$14 < 0 ? null : parcel$$17.readInt() == 1;
      track$$03.isNext = isNext;
      Long lastVotedAt;
      int int$$15 = parcel$$17.readInt();
      lastVotedAt = int$$15 < 0 ? null: Long.valueOf(parcel$$17.readLong());
      track$$03.lastVotedAt = lastVotedAt;
      Integer order;
      int int$$16 = parcel$$17.readInt();
      order = (int$$16 < 0 ? null: Integer.valueOf(parcel$$17.readInt()));
      track$$03.order = order;
      return track$$03;
  }

  /**
   * Reads an Album in the order images, name, available_markets, album_type, id, href, type, uri,
   * matching writecom_jukebox_android_spotify_Album; image entries use the same per-element null
   * markers as artists.
   */
  private com.pelvarex.android.spotify.Album readcom_jukebox_android_spotify_Album(Parcel parcel$$18)
  {
      com.pelvarex.android.spotify.Album album$$01 = new com.pelvarex.android.spotify.Album();
      ArrayList<AlbumImage> images;
      int int$$02 = parcel$$18.readInt();
      if (int$$02 < 0) {
          images = null;
      } else {
          images = new ArrayList<AlbumImage>();
          int int$$03 = 0;
          while (int$$03 < int$$02) {
              com.pelvarex.android.spotify.AlbumImage albumImage;
              int int$$04 = parcel$$18.readInt();
              if (int$$04 == -1) {
                  albumImage = null;
              } else {
                  albumImage = readcom_jukebox_android_spotify_AlbumImage(parcel$$18);
              }
              images.add(albumImage);
              int$$03++;
          }
      }
      album$$01.images = images;
      String string$$01 = parcel$$18.readString();
      album$$01.name = string$$01;
      ArrayList<String> available_markets;
      int int$$05 = parcel$$18.readInt();
      if (int$$05 < 0) {
          available_markets = null;
      } else {
          available_markets = new ArrayList<String>();
          int int$$06 = 0;
          while (int$$06 < int$$05) {
              available_markets.add(parcel$$18.readString());
              int$$06++;
          }
      }
      album$$01.available_markets = available_markets;
      String string$$02 = parcel$$18.readString();
      album$$01.album_type = string$$02;
      String string$$03 = parcel$$18.readString();
      album$$01.id = string$$03;
      String string$$04 = parcel$$18.readString();
      album$$01.href = string$$04;
      String string$$05 = parcel$$18.readString();
      album$$01.type = string$$05;
      String string$$06 = parcel$$18.readString();
      album$$01.uri = string$$06;
      return album$$01;
  }

  /**
   * Width and height use the marker-then-value scheme with url read between them, so an AlbumImage
   * has the same stream layout as a PlaylistImage.
   */
  private com.pelvarex.android.spotify.AlbumImage readcom_jukebox_android_spotify_AlbumImage(Parcel parcel$$20)
  {
      com.pelvarex.android.spotify.AlbumImage albumImage$$01 = new com.pelvarex.android.spotify.AlbumImage();
      Integer width;
      int int$$07 = parcel$$20.readInt();
      width = (int$$07 < 0 ? null: Integer.valueOf(parcel$$20.readInt()));
      albumImage$$01.width = width;
      String string$$07 = parcel$$20.readString();
      albumImage$$01.url = string$$07;
      Integer height;
      int int$$08 = parcel$$20.readInt();
      height = (int$$08 < 0 ? null: Integer.valueOf(parcel$$20.readInt()));
      albumImage$$01.height = height;
      return albumImage$$01;
  }

  /**
   * Artist fields are all strings, so there are no markers here; readString itself gives back null
   * for a string written as null.
   */
  private com.pelvarex.android.spotify.Artist readcom_jukebox_android_spotify_Artist(Parcel parcel$$21)
  {
      com.pelvarex.android.spotify.Artist artist$$01 = new com.pelvarex.android.spotify.Artist();
      String string$$08 = parcel$$21.readString();
      artist$$01.name = string$$08;
      String string$$09 = parcel$$21.readString();
      artist$$01.id = string$$09;
      String string$$10 = parcel$$21.readString();
      artist$$01.href = string$$10;
      String string$$11 = parcel$$21.readString();
      artist$$01.type = string$$11;
      String string$$12 = parcel$$21.readString();
      artist$$01.uri = string$$12;
      return artist$$01;
  }

  /**
   * Writes a non-null Track field by field after the caller has already written its 1 marker;
   * every nullable boxed field gets its own -1 or 1 marker before any value.
   */
  private void writecom_jukebox_android_spotify_Track(com.pelvarex.android.spotify.Track track, Parcel parcel$$24)
  {
      if (track.addedAt == null) {
          parcel$$24.writeInt(-1);
      } else {
          parcel$$24.writeInt(1);
          // The null case took the other branch, so unboxing addedAt for writeLong cannot meet
          // null.
          parcel$$24.writeLong(track.addedAt);
      }
      if (track.album == null) {
          parcel$$24.writeInt(-1);
      } else {
          parcel$$24.writeInt(1);
          writecom_jukebox_android_spotify_Album(track.album, parcel$$24);
      }
      if (track.available_markets == null) {
          parcel$$24.writeInt(-1);
      } else {
          // The size written here is the loop count the reader uses, so the number of strings
          // written must equal size(); for example, three markets give 3 followed by three
          // strings.
          parcel$$24.writeInt(track.available_markets.size());
          java.util.Iterator<String> iter$$01 = track.available_markets.iterator();
          while (iter$$01.hasNext()) {
              parcel$$24.writeString(iter$$01.next());
          }
      }
      parcel$$24.writeString(track.type);
      parcel$$24.writeString(track.uri);
      parcel$$24.writeString(track.cover);
      if (track.duration_ms == null) {
          parcel$$24.writeInt(-1);
      } else {
          parcel$$24.writeInt(1);
          parcel$$24.writeInt(track.duration_ms.intValue());
      }
      if (track.explicit == null) {
          parcel$$24.writeInt(-1);
      } else {
          parcel$$24.writeInt(1);
          // A present Boolean becomes marker 1 and then 1 or 0, so false is written as 1, 0 and
          // null as -1 alone.
          parcel$$24.writeInt((track.explicit.booleanValue() ? 1 : 0));
      }
      if (track.upToDate == null) {
          parcel$$24.writeInt(-1);
      } else {
          parcel$$24.writeInt(1);
          parcel$$24.writeInt((track.upToDate.booleanValue() ? 1 : 0));
      }
      if (track.artists == null) {
          parcel$$24.writeInt(-1);
      } else {
          // The list size is written once, then a marker before each artist, so a two-artist list
          // whose second entry is null is written as 2, 1, five strings, -1.
          parcel$$24.writeInt(track.artists.size());
          java.util.Iterator<com.pelvarex.android.spotify.Artist> iter$$02 = track.artists.iterator();
          while (iter$$02.hasNext()) {
              com.pelvarex.android.spotify.Artist artist$$02 = iter$$02.next();
              if (artist$$02 == null) {
                  parcel$$24.writeInt(-1);
              } else {
                  parcel$$24.writeInt(1);
                  writecom_jukebox_android_spotify_Artist(artist$$02, parcel$$24);
              }
          }
      }
      if (track.popularity == null) {
          parcel$$24.writeInt(-1);
      } else {
          parcel$$24.writeInt(1);
          parcel$$24.writeInt(track.popularity.intValue());
      }
      parcel$$24.writeString(track.name);
      if (track.votes == null) {
          parcel$$24.writeInt(-1);
      } else {
          parcel$$24.writeInt(1);
          parcel$$24.writeInt(track.votes.intValue());
      }
      parcel$$24.writeString(track.id);
      parcel$$24.writeString(track.href);
      if (track.isNext == null) {
          parcel$$24.writeInt(-1);
      } else {
          parcel$$24.writeInt(1);
          parcel$$24.writeInt((track.isNext.booleanValue() ? 1 : 0));
      }
      if (track.lastVotedAt == null) {
          parcel$$24.writeInt(-1);
      } else {
          parcel$$24.writeInt(1);
          parcel$$24.writeLong(track.lastVotedAt);
      }
      if (track.order == null) {
          parcel$$24.writeInt(-1);
      } else {
          parcel$$24.writeInt(1);
          parcel$$24.writeInt(track.order.intValue());
      }
  }

  /**
   * Writes a non-null Album whose marker the caller already wrote; images use the per-element
   * marker scheme, while available_markets uses a bare size prefix with no per-entry marker.
   */
  private void writecom_jukebox_android_spotify_Album(com.pelvarex.android.spotify.Album album, Parcel parcel$$27)
  {
      if (album.images == null) {
          parcel$$27.writeInt(-1);
      } else {
          parcel$$27.writeInt(album.images.size());
          java.util.Iterator<com.pelvarex.android.spotify.AlbumImage> iter$$03 = album.images.iterator();
          while (iter$$03.hasNext()) {
              com.pelvarex.android.spotify.AlbumImage albumImage$$02 = iter$$03.next();
              if (albumImage$$02 == null) {
                  parcel$$27.writeInt(-1);
              } else {
                  parcel$$27.writeInt(1);
                  writecom_jukebox_android_spotify_AlbumImage(albumImage$$02, parcel$$27);
              }
          }
      }
      parcel$$27.writeString(album.name);
      if (album.available_markets == null) {
          parcel$$27.writeInt(-1);
      } else {
          parcel$$27.writeInt(album.available_markets.size());
          java.util.Iterator<String> iter$$04 = album.available_markets.iterator();
          while (iter$$04.hasNext()) {
              parcel$$27.writeString(iter$$04.next());
          }
      }
      parcel$$27.writeString(album.album_type);
      parcel$$27.writeString(album.id);
      parcel$$27.writeString(album.href);
      parcel$$27.writeString(album.type);
      parcel$$27.writeString(album.uri);
  }

  /**
   * Emits width, url, height with markers for the two Integers, as the counterpart of
   * readcom_jukebox_android_spotify_AlbumImage.
   */
  private void writecom_jukebox_android_spotify_AlbumImage(com.pelvarex.android.spotify.AlbumImage albumImage, Parcel parcel$$28)
  {
      if (albumImage.width == null) {
          parcel$$28.writeInt(-1);
      } else {
          parcel$$28.writeInt(1);
          parcel$$28.writeInt(albumImage.width.intValue());
      }
      parcel$$28.writeString(albumImage.url);
      if (albumImage.height == null) {
          parcel$$28.writeInt(-1);
      } else {
          parcel$$28.writeInt(1);
          parcel$$28.writeInt(albumImage.height.intValue());
      }
  }

  /**
   * Five plain strings with no marker of their own; the caller writes the artist's presence
   * marker.
   */
  private void writecom_jukebox_android_spotify_Artist(com.pelvarex.android.spotify.Artist artist, Parcel parcel$$29)
  {
      parcel$$29.writeString(artist.name);
      parcel$$29.writeString(artist.id);
      parcel$$29.writeString(artist.href);
      parcel$$29.writeString(artist.type);
      parcel$$29.writeString(artist.uri);
  }

  /**
   * Zero tells the platform the written data holds no file descriptors.
   */
  @Override
  public int describeContents()
  {
    return 0;
  }

  /**
   * Returns the wrapped object itself, not a copy, so changes made to it show up in any later
   * writeToParcel on this wrapper.
   */
  @Override
  public com.pelvarex.android.spotify.PlaylistTrack getParcel()
  {
      return playlistTrack$$17;
  }

  private final static class Creator
    implements Parcelable.Creator<PlaylistTrack$$Parcelable>
  {

    public PlaylistTrack$$Parcelable createFromParcel(Parcel parcel$$26)
    {
      return new PlaylistTrack$$Parcelable(parcel$$26);
    }

    /**
     * Returns an array of the requested size with every slot null.
     */
    public PlaylistTrack$$Parcelable[] newArray(int size)
    {
      return new PlaylistTrack$$Parcelable[size];
    }

  }

}
