package com.pelvarex.android;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvarex.android.spotify.Track;

/**
 * A RecyclerView.Adapter class for the list of tracks
 */
public class TrackQueueAdapter extends RecyclerView.Adapter<TrackQueueAdapter.ViewHolder> {

    /**
     * Kept so rows read the live queue through playerService at bind time.
     */
    private JukeboxApplication mApp = null;
    private Activity mActivity = null;
    /**
     * Set before the context menu opens, so the menu action knows which track was chosen.
     */
    private Track mSelectedTrack;


    // Constructor
    public TrackQueueAdapter(Activity activity) {

        mActivity = activity;
        mApp = (JukeboxApplication)activity.getApplication();
    }

    public Track getSelectedTrack() {

        return mSelectedTrack;
    }

    public void setSelectedTrack(Track track) {

        mSelectedTrack = track;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Create a new view
        View v = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.track_vote_list_item, parent, false);

        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {

        // Get the track element from your dataset at this position
        // Replace the contents of the view with that element
        final Track track = mApp.playerService.trackQueue.getTrackByIndex(position);

        // The tag carries the bound track, so the click handlers read whatever track the row
        // currently shows.
        holder.mView.setTag(track);
        holder.id = track.id;
        holder.name.setText(track.name);
        // Shows only the first artist, or a single space when artists is null.
        holder.artist.setText((track.artists != null) ? track.artists.get(0).name : " ");

        // Example: 3 shows as "+ 3"; zero or negative counts show "0".
        holder.votes.setText((track.votes > 0) ? "+ " + track.votes : "0");


        // Handle short clicks
        holder.mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                setSelectedTrack((Track) v.getTag());

                // Show the context menu on short click
                v.showContextMenu();
            }
        });

        // Handle long clicks
        holder.mView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                setSelectedTrack((Track) v.getTag());

                v.showContextMenu();

                return true;
            }
        });
    }

    @Override
    public void onViewRecycled(ViewHolder holder) {

        // Remove the click handler
        holder.mView.setOnClickListener(null);

        super.onViewRecycled(holder);
    }

    // Return the size of your dataset (invoked by the layout manager)
    @Override
    public int getItemCount() {

        // Reports no rows until both the service and its queue exist.
        return (mApp.playerService != null && mApp.playerService.trackQueue != null) ?
                mApp.playerService.trackQueue.getCount() :
                0;
    }


    /**
     * Inner class to hold our rows
     */
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnCreateContextMenuListener {

        public View mView;
        public String id;
        public TextView name;
        public TextView artist;
        public TextView votes;

        // Default constructor
        public ViewHolder(View v) {
            super(v);
            mView = v;

            name = (TextView) v.findViewById(R.id.name);
            artist = (TextView) v.findViewById(R.id.artist);
            votes = (TextView) v.findViewById(R.id.votes);

            // Each row supplies its own context menu, titled with the track name.
            v.setOnCreateContextMenuListener(this);
        }

        @Override
        public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

            // Just make the context menu for a track
            menu.setHeaderTitle(name.getText());
            mActivity.getMenuInflater().inflate(R.menu.menu_track_list, menu);
        }
    }
}
