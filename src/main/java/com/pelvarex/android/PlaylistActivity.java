/*
 * Shows one playlist handed over by the list screen, loads all of its tracks page by page from the
 * Spotify API, and lets the user queue the whole list. onCreate binds the views and sets up the
 * track list once. onResume reads the playlist from the intent, fills the header and starts one
 * request per page of 100 tracks. Each successful page is added to a list that belongs to that
 * resume and is counted down in remainingPages. addPlaylist accepts the list only when no page is
 * outstanding.
 */
package com.pelvarex.android;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.pelvarex.android.spotify.Playlist;
import com.pelvarex.android.spotify.PlaylistTrack;
import com.pelvarex.android.spotify.SpotifyApi;

import java.util.ArrayList;
import java.util.List;

import org.parceler.Parcels;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class PlaylistActivity extends JukeboxActivity {

    protected Playlist playlist;

    @Bind(R.id.playlistDetail)
    View playlistDetailView;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    private ActionBar actionBar;

    @Bind(R.id.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbar;

    @Bind(R.id.playlistInfo)
    View playlistInfoView;

    @Bind(R.id.playlistCover)
    ImageView playlistCoverView;

    @Bind(R.id.playlistName)
    TextView playlistNameView;

    @Bind(R.id.playlistTracksTotal)
    TextView playlistTracksTotalView;

    @Bind(R.id.trackProgress)
    ProgressBar trackProgressView;

    @Bind(R.id.trackList)
    RecyclerView playlistTracksView;
    private PlaylistTrackAdapter mPlaylistTracksAdapter;
    private LinearLayoutManager mPlaylistTracksLayoutManager;
    private List<PlaylistTrack> mPlaylistTracks;

    /**
     * Counts the pages still to arrive. It starts at 1 so that addPlaylist reports loading until
     * onResume has computed the real count.
     */
    private double remainingPages = 1;

    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playlist);
        ButterKnife.bind(this);

        setSupportActionBar(toolbar);
        actionBar = getSupportActionBar();
        if(actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        mPlaylistTracksAdapter = new PlaylistTrackAdapter(this, null);
        mPlaylistTracksLayoutManager = new LinearLayoutManager(this);

        playlistTracksView.setLayoutManager(mPlaylistTracksLayoutManager);
        playlistTracksView.setAdapter(mPlaylistTracksAdapter);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated here; the up arrow enabled in onCreate is handled in
        // onOptionsItemSelected.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;

        switch (item.getItemId()) {
            case android.R.id.home:
                // Finishing through the transition call plays the shared-cover animation in
                // reverse when the screen was opened with one, as the list fragment does.
                supportFinishAfterTransition();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (shouldRedirectToLogin) {
            redirectToLogin();
        } else {
            mIntent = getIntent();

            // Any exception while unwrapping the extra sends the user to login instead, and the
            // return skips all loading below.
            try {
                playlist = Parcels.unwrap(mIntent.getParcelableExtra("playlist"));
            } catch (Exception e) {
                redirectToLogin();
                return;
            }

            collapsingToolbar.setTitle(playlist.name);
            collapsingToolbar.setExpandedTitleColor(getResources().getColor(R.color.text_inverse));
            setTitle(playlist.name);
            // The name view gets only a single space; the playlist name is shown through the
            // collapsing toolbar title and the window title.
            playlistNameView.setText(" ");
            playlistTracksTotalView.setText(String.format(getResources().getString(R.string.playlist_detail_tracks), playlist.tracks.total));

            // Both branches set the same placeholder right after the pending request is cancelled,
            // so an earlier cover is not left in the view.
            app.imageLoader.cancelDisplayTask(playlistCoverView);
            if (playlist.getPlaylistImage(300) != null) {
                playlistCoverView.setImageResource(R.drawable.ic_album_white); // Placeholder before loaded
                app.imageLoader.displayImage(playlist.getPlaylistImage(300).url, playlistCoverView);
            } else {
                playlistCoverView.setImageResource(R.drawable.ic_album_white); // Placeholder image
            }

            // A fresh list on each resume, so re-fetched pages are not appended to tracks from an
            // earlier visit. Pages asked for by an earlier resume find another list and are
            // dropped.
            mPlaylistTracks = new ArrayList<PlaylistTrack>();
            final List<PlaylistTrack> loadingTracks = mPlaylistTracks;

            // One request per 100 tracks, rounded up: a total of 250 gives ceil(2.5) = 3 pages at
            // offsets 0, 100 and 200. A total of 0 gives 0 pages, so no request is made,
            // remainingPages is 0 and addPlaylist reports the list as empty.
            double totalPages = Math.ceil(1.0 * playlist.tracks.total / 100.0);
            remainingPages = totalPages;

            trackProgressView.setVisibility(View.VISIBLE);

            for (int page = 0; page < totalPages; page++) {
                final int playlistPageOffset = page * 100;
                // Every page request is issued in this loop without waiting for the previous one;
                // each response is appended when its callback runs.
                app.spotifyApi.getPlaylistTracks(playlist.owner.id, playlist.id, playlistPageOffset,  new retrofit.Callback<SpotifyApi.PlaylistTracksResponse>() {
                    @Override
                    public void success(SpotifyApi.PlaylistTracksResponse playlistTracks, Response playlistResponse) {
                        // Compared by identity rather than equals, because lists from two resumes
                        // could hold equal contents; stale callbacks must also leave the counter
                        // untouched.
                        if (loadingTracks != mPlaylistTracks)
                            return;

                        // Only the first track of each page is checked. If it lasts 15000 ms or
                        // less it is removed, so a page opening with a 12000 ms track adds one
                        // track fewer. Empty pages pass the size check untouched.
                        if (playlistTracks.items.size() > 0 && playlistTracks.items.get(0).track.duration_ms <= 15 * 1000){
                            playlistTracks.items.remove(0);
                        }

                        mPlaylistTracks.addAll(playlistTracks.items);

                        mPlaylistTracksAdapter.setPlaylistTracks(mPlaylistTracks);

                        // Lowered only on success: with 3 pages it goes 3, 2, 1, 0, and the third
                        // success hides the spinner.
                        remainingPages--;
                        if (remainingPages <= 0) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    trackProgressView.setVisibility(View.GONE);
                                }
                            });
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.d("PLAYLISTDEBUG", ""+error);

                        // The list stays incomplete, so addPlaylist keeps refusing it; the spinner
                        // stops and the user is told.
                        if (loadingTracks == mPlaylistTracks) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    trackProgressView.setVisibility(View.GONE);
                                    showSnackbar(playlistDetailView, getResources().getString(R.string.add_error_playlist_failed), Snackbar.LENGTH_SHORT);
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    public void addPlaylist(View v) {
        // Loading covers both cases, no resume yet (null list) and pages still outstanding; the
        // size is checked only when both are clear.
        if (mPlaylistTracks == null || remainingPages > 0) {
            showSnackbar(playlistDetailView, getResources().getString(R.string.add_error_playlist_loading), Snackbar.LENGTH_SHORT);
        } else if (mPlaylistTracks.size() == 0) {
            showSnackbar(playlistDetailView, getResources().getString(R.string.add_error_playlist_empty), Snackbar.LENGTH_SHORT);
        } else {
            // The accumulated list goes to the player's queue, the main screen gets a message
            // built from the track count and the playlist name, and this screen finishes so that
            // back does not return to it.
            app.playerService.trackQueue.addPlaylistTrackList(mPlaylistTracks);
            app.mainNotification = String.format(getResources().getString(R.string.add_playlist_added), mPlaylistTracks.size(), playlist.name);
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            startActivity(intent);
            finish();
        }
    }
}
