/*
 * Moves a PlaylistTracksData across an Android Parcel. CREATOR hands a Parcel to the Parcel
 * constructor, which reads total and then href, and writeToParcel writes them in that same order.
 * total uses a marker int, -1 for null or 1 followed by the value, so a total of 42 is written as
 * 1, 42 and a null total as -1 alone.
 */
package com.pelvarex.android.spotify;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class PlaylistTracksData$$Parcelable
    implements Parcelable, ParcelWrapper<com.pelvarex.android.spotify.PlaylistTracksData>
{

  private com.pelvarex.android.spotify.PlaylistTracksData playlistTracksData$$12;

  public static final Parcelable.Creator CREATOR = new Creator();

  public PlaylistTracksData$$Parcelable(Parcel parcel$$14)
  {
      playlistTracksData$$12 = new com.pelvarex.android.spotify.PlaylistTracksData();
      int int$$01 = parcel$$14.readInt();
      // Any negative marker yields null without reading a value, which keeps href aligned with the
      // next readString.
      Integer total = (int$$01 < 0 ? null : Integer.valueOf(parcel$$14.readInt()));
      playlistTracksData$$12.total = total;
      String string$$02 = parcel$$14.readString();
      playlistTracksData$$12.href = string$$02;
  }

  public PlaylistTracksData$$Parcelable(com.pelvarex.android.spotify.PlaylistTracksData playlistTracksData$$16)
  {
      // Keeps the caller's object by reference; nothing is copied.
      playlistTracksData$$12 = playlistTracksData$$16;
  }

  @Override
  public void writeToParcel(Parcel parcel$$20, int flags)
  {
    if (playlistTracksData$$12.total == null)
    {
      parcel$$20.writeInt(-1);
    }
    else
    {
      parcel$$20.writeInt(1);
      parcel$$20.writeInt(playlistTracksData$$12.total.intValue());
    }
    parcel$$20.writeString(playlistTracksData$$12.href);
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public com.pelvarex.android.spotify.PlaylistTracksData getParcel()
  {
      return playlistTracksData$$12;
  }

  private final static class Creator
    implements Parcelable.Creator<PlaylistTracksData$$Parcelable>
  {

    public PlaylistTracksData$$Parcelable createFromParcel(Parcel parcel$$23)
    {
      return new PlaylistTracksData$$Parcelable(parcel$$23);
    }

    public PlaylistTracksData$$Parcelable[] newArray(int size)
    {
      return new PlaylistTracksData$$Parcelable[size];
    }

  }

}
