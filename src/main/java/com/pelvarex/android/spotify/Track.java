package com.pelvarex.android.spotify;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcel;

/**
 * Fields are read and written by name in Track$$Parcelable, so adding or renaming one needs a
 * matching change there.
 */
@Parcel
public class Track {
  public Album album;
  public List<String> available_markets;
  public String type;
  public String uri;
  public String cover;
  public Integer duration_ms;
  public Boolean explicit;
  public Boolean upToDate = false;
  public List<Artist> artists;
  public Integer popularity;
  public String name;
  public Integer votes = 0;
  public String id;
  public String href;
  public Boolean isNext = false;
  public Long lastVotedAt; // The last time the track was voted.
  public Long addedAt; // The time when the track was added.
  public Integer order = Integer.MAX_VALUE; // Sort position of the track; unset tracks go last.

  public Track() {
  }

  /**
   * Creates a track with a single named artist.
   */
  public Track(String id, String name, String artistName) {
    this.id = id;
    // The URI is built from the id. For example, id "abc" gives "spotify:track:abc".
    this.uri = "spotify:track:" + id;
    this.name = name;
    // These are two separate clock reads, so addedAt and lastVotedAt can differ by a millisecond.
    this.addedAt = System.currentTimeMillis();
    this.lastVotedAt = System.currentTimeMillis();
    this.upToDate = false;
    this.isNext = false;

    // Only the name is set; the artist's other fields keep their defaults.
    Artist tmpArtist = new Artist();
    tmpArtist.name = artistName;

    this.artists = new ArrayList<>();
    this.artists.add(tmpArtist);
  }
}
