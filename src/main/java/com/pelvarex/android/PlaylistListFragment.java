/*
 * Base for screens that show a two-column grid of playlists. onCreateView inflates the layout,
 * binds the grid and spinner, wires up a PlaylistAdapter, shows the spinner, and then calls the
 * subclass's getPlaylists to fetch the data. hideLoading is the public way to hide the spinner
 * again. Tapping a card opens PlaylistActivity with the tapped playlist in the intent and its
 * cover as the shared element of the transition.
 */
package com.pelvarex.android;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.Fragment;
import android.support.v4.util.Pair;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvarex.android.spotify.Playlist;

import java.util.List;

import org.parceler.Parcels;

public abstract class PlaylistListFragment extends Fragment {

    protected JukeboxApplication app;

    @Bind(R.id.playlistList)
    RecyclerView mPlaylistsView;
    protected PlaylistAdapter mPlaylistsAdapter;
    protected LinearLayoutManager mPlaylistsLayoutManager;

    @Bind(R.id.playlistLoading)
    ProgressBar mPlaylistLoadingView;

    protected List<Playlist> mPlaylists;

    public PlaylistListFragment() {

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Also set in onCreateView. The activity's application context is cast to
        // JukeboxApplication, so it must be of that type.
        app = (JukeboxApplication)activity.getApplicationContext();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        app = (JukeboxApplication)getActivity().getApplicationContext();

        View view = inflater.inflate(R.layout.fragment_playlists, container, false);

        ButterKnife.bind(this, view);

        mPlaylistsAdapter = new PlaylistAdapter(getActivity(), playlistClickListener);
        // A GridLayoutManager fits the LinearLayoutManager field because it extends that class; 2
        // is the number of columns.
        mPlaylistsLayoutManager = new GridLayoutManager(getActivity(), 2);


        mPlaylistsView.setLayoutManager(mPlaylistsLayoutManager);
        mPlaylistsView.setAdapter(mPlaylistsAdapter);
        mPlaylistsView.setItemAnimator(new DefaultItemAnimator());

        mPlaylistLoadingView.setVisibility(View.VISIBLE);

        // Called after the adapter is set and the spinner is shown, so a subclass can fill the
        // adapter and hide the spinner from its own callbacks.
        getPlaylists();

        return view;
    }

    /**
     * Callable from any thread, since the hide is posted to the UI thread. Does nothing once the
     * fragment has left its activity.
     */
    public void hideLoading() {
        if (this.getActivity() == null)
            return;

        this.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mPlaylistLoadingView.setVisibility(View.GONE);
            }
        });
    }

    public abstract void getPlaylists();

    /**
     * Initialised as a field, so it already exists when onCreateView hands it to the adapter.
     */
    public View.OnClickListener playlistClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The tag is the Playlist set by PlaylistAdapter.onBindViewHolder.
            Playlist playlist = (Playlist) v.getTag();

            ImageView cover = (ImageView) v.findViewById(R.id.cover);
            View info = v.findViewById(R.id.info);
            View name = v.findViewById(R.id.name);

            View tracks = v.findViewById(R.id.tracks);

            Intent intent = new Intent(getActivity(), PlaylistActivity.class);
            // Parcels.wrap makes the playlist parcelable; PlaylistActivity.onResume reads it back
            // with Parcels.unwrap under the same "playlist" key.
            intent.putExtra("playlist", Parcels.wrap(playlist));

            Pair<View, String> coverPair = Pair.create(cover, "playlistCover");
            Pair<View, String> infoPair = Pair.create(info, "playlistInfo");
            Pair<View, String> namePair = Pair.create(name, "playlistName");
            Pair<View, String> tracksPair = Pair.create(tracks, "playlistTracks");

            // The cover pair becomes the shared element, matched in the started activity by the
            // transition name playlistCover.
            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(getActivity(), coverPair);
            ActivityCompat.startActivity(getActivity(), intent, options.toBundle());
        }
    };
}
