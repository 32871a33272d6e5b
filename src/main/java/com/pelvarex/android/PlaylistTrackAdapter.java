package com.pelvarex.android;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvarex.android.spotify.PlaylistTrack;
import com.pelvarex.android.spotify.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for the tracks of one playlist: each row shows the name and the first artist.
 */
public class PlaylistTrackAdapter extends RecyclerView.Adapter<PlaylistTrackAdapter.ViewHolder> {
    private Activity mActivity = null;
    private List<PlaylistTrack> mPlaylistTracks = new ArrayList<PlaylistTrack>();
    private View.OnClickListener mItemClickListener = null;

    public class ViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public TextView name;
        public TextView artist;

        public ViewHolder(View v) {
            super(v);

            mView = v;
            name = (TextView)v.findViewById(R.id.name);
            artist = (TextView)v.findViewById(R.id.artist);

            v.setOnClickListener(mItemClickListener);
        }
    }

    public PlaylistTrackAdapter(Activity activity, View.OnClickListener itemClickListener) {
        mActivity = activity;
        mItemClickListener = itemClickListener;
    }

    /**
     * The list is kept by reference, as PlaylistActivity hands the same growing list after each
     * page.
     */
    public void setPlaylistTracks(List<PlaylistTrack> playlistTracks) {
        mPlaylistTracks = playlistTracks;

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mActivity.getLayoutInflater().inflate(R.layout.track_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Track track = mPlaylistTracks.get(position).track;

        holder.mView.setTag(track);

        holder.name.setText(track.name);
        holder.artist.setText((track.artists != null) ? track.artists.get(0).name : " ");
    }

    @Override
    public int getItemCount() {
        return mPlaylistTracks.size();
    }
}
