package com.pelvarex.android;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvarex.android.spotify.Track;

import java.util.ArrayList;
import java.util.List;

/**
 * List adapter for search results. Each row carries its Track as the view's tag, which the click
 * listener reads back.
 */
public class TrackAdapter extends RecyclerView.Adapter<TrackAdapter.ViewHolder> {
    private Activity mActivity = null;
    private List<Track> mTracks = new ArrayList<Track>();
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

    public TrackAdapter(Activity activity, View.OnClickListener itemClickListener) {
        mActivity = activity;
        mItemClickListener = itemClickListener;
    }

    /**
     * Replaces the rows. Null means no rows, as before the popular tracks have arrived.
     */
    public void setTracks(List<Track> tracks) {
        mTracks = (tracks != null) ? tracks : new ArrayList<Track>();

        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = mActivity.getLayoutInflater().inflate(R.layout.track_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Track track = mTracks.get(position);

        // Set on every bind, because a recycled row would otherwise still carry its old track.
        holder.mView.setTag(track);

        holder.name.setText(track.name);
        holder.artist.setText((track.artists != null) ? track.artists.get(0).name : " ");
    }

    @Override
    public int getItemCount() {
        return mTracks.size();
    }
}
