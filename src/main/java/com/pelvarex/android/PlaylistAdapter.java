/*
 * Backs a RecyclerView of playlists: each row shows a playlist's name, track count and cover, and
 * carries the Playlist object as the row view's tag. The whole list is replaced through
 * setPlaylists, which redraws every row. All rows share the click listener given to the
 * constructor, so the owner identifies the tapped playlist from the tag rather than from a
 * position.
 */
package com.pelvarex.android;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvarex.android.spotify.Playlist;

import java.util.ArrayList;
import java.util.List;

public class PlaylistAdapter extends RecyclerView.Adapter<PlaylistAdapter.ViewHolder> {
    private JukeboxApplication mApp = null;
    private Activity mActivity = null;
    private List<Playlist> mPlaylists = null;
    private View.OnClickListener mItemClickListener = null;

    private String mSelectedId;

    /**
     * An inner class, so its constructor can read the adapter's application and click listener;
     * the listener is attached once per created holder, not on each bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public View mView;
        public LinearLayout info;
        public TextView name;
        public TextView tracks;
        public ImageView cover;

        public int coverColor;
        public String id;

        public ViewHolder(View v) {
            super(v);

            mView = v;
            info = (LinearLayout)v.findViewById(R.id.info);
            name = (TextView)v.findViewById(R.id.name);
            tracks = (TextView)v.findViewById(R.id.tracks);
            cover = (ImageView)v.findViewById(R.id.cover);

            coverColor = mApp.getResources().getColor(R.color.background_dark);

            v.setOnClickListener(mItemClickListener);
        }
    }

    public PlaylistAdapter(Activity activity, View.OnClickListener itemClickListener) {
        mActivity = activity;
        mItemClickListener = itemClickListener;
        mApp = (JukeboxApplication)activity.getApplication();

        mPlaylists = new ArrayList<Playlist>();
    }

    /**
     * The list is kept by reference, not copied. It must not be null, since getItemCount calls
     * size() on it.
     */
    public void setPlaylists(List<Playlist> playlists) {
        mPlaylists = playlists;

        notifyDataSetChanged();
    }

    public String getSelectedId() {
        return mSelectedId;
    }

    /**
     * The selected id is only stored and returned here; binding does not read it.
     */
    public void setSelectedId(String id) {
        mSelectedId = id;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.playlist_list_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        Playlist playlist = mPlaylists.get(position);

        // PlaylistListFragment's click listener reads this tag back to learn which playlist was
        // tapped.
        holder.mView.setTag(playlist);

        holder.id = playlist.id;

        holder.name.setText(playlist.name);
        holder.tracks.setText(String.format(mActivity.getResources().getString(R.string.playlist_item_tracks), playlist.tracks.total));

        holder.info.setBackgroundResource(R.color.background_dark_accent);

        mApp.imageLoader.cancelDisplayTask(holder.cover);
        if (playlist.getPlaylistImage(300) != null) {
            holder.cover.setImageResource(R.drawable.ic_album_white); // Placeholder before loaded
            mApp.imageLoader.displayImage(playlist.getPlaylistImage(300).url, holder.cover);
        } else {
            holder.cover.setImageResource(R.drawable.ic_album_white); // Placeholder image
        }
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public int getItemCount() {
        return mPlaylists.size();
    }

    /**
     * Uses the list's equals check, and returns -1 when the playlist is not in the list.
     */
    public int getItemPosition(Playlist playlist) {
        return mPlaylists.indexOf(playlist);
    }
}
