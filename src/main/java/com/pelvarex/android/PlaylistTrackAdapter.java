package com.pelvarex.android;

import android.app.Activity;
import android.view.View;

import com.pelvarex.android.spotify.PlaylistTrack;
import com.pelvarex.android.spotify.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for the tracks of one playlist: the rows of TrackAdapter, each showing the name and
 * the first artist.
 */
public class PlaylistTrackAdapter extends TrackAdapter {

    public PlaylistTrackAdapter(Activity activity, View.OnClickListener itemClickListener) {
        super(activity, itemClickListener);
    }

    public void setPlaylistTracks(List<PlaylistTrack> playlistTracks) {
        List<Track> tracks = new ArrayList<Track>();
        for (PlaylistTrack playlistTrack : playlistTracks) {
            tracks.add(playlistTrack.track);
        }

        setTracks(tracks);
    }
}
