/*
 * Lets a PlaylistImage cross an Android Parcel by wrapping it. CREATOR passes an incoming Parcel
 * to the Parcel constructor, which rebuilds the image, and writeToParcel flattens the wrapped one.
 * Both sides walk the fields in one fixed order: width, url, height. Each nullable Integer goes
 * out as a marker int (-1 for null, 1 for present), followed by the value only when present, so
 * reader and writer must change together or every later read shifts.
 */
package com.pelvarex.android.spotify;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class PlaylistImage$$Parcelable
    implements Parcelable, ParcelWrapper<com.pelvarex.android.spotify.PlaylistImage>
{

  private com.pelvarex.android.spotify.PlaylistImage playlistImage$$08;

  public static final Parcelable.Creator CREATOR = new Creator();

  public PlaylistImage$$Parcelable(Parcel parcel$$10)
  {
      playlistImage$$08 = new com.pelvarex.android.spotify.PlaylistImage();
      int int$$01 = parcel$$10.readInt();
      // A negative marker means null was written with no value after it, so the second readInt
      // runs only for a present width; a width of 640 arrives as 1 then 640.
      Integer width = (int$$01 < 0 ? null : Integer.valueOf(parcel$$10.readInt()));
      playlistImage$$08.width = width;
      String string$$02 = parcel$$10.readString();
      playlistImage$$08.url = string$$02;
      int int$$02 = parcel$$10.readInt();
      Integer height = (int$$02 < 0 ? null : Integer.valueOf(parcel$$10.readInt()));
      playlistImage$$08.height = height;
  }

  public PlaylistImage$$Parcelable(com.pelvarex.android.spotify.PlaylistImage playlistImage$$12)
  {
      playlistImage$$08 = playlistImage$$12;
  }

  @Override
  public void writeToParcel(Parcel parcel$$16, int flags)
  {
    if (playlistImage$$08.width == null)
    {
      parcel$$16.writeInt(-1);
    }
    else
    {
      parcel$$16.writeInt(1);
      parcel$$16.writeInt(playlistImage$$08.width.intValue());
    }
    parcel$$16.writeString(playlistImage$$08.url);
    if (playlistImage$$08.height == null)
    {
      parcel$$16.writeInt(-1);
    }
    else
    {
      parcel$$16.writeInt(1);
      parcel$$16.writeInt(playlistImage$$08.height.intValue());
    }
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public com.pelvarex.android.spotify.PlaylistImage getParcel()
  {
      return playlistImage$$08;
  }

  private final static class Creator
    implements Parcelable.Creator<PlaylistImage$$Parcelable>
  {

    public PlaylistImage$$Parcelable createFromParcel(Parcel parcel$$19)
    {
      return new PlaylistImage$$Parcelable(parcel$$19);
    }

    public PlaylistImage$$Parcelable[] newArray(int size)
    {
      return new PlaylistImage$$Parcelable[size];
    }

  }

}
