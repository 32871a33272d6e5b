/*
 * Main jukebox screen: shows the current track with its cover and progress above the queued
 * tracks, and handles play, pause, skip, share, clear and logout. The queue and the player live in
 * the application's player service. onResume registers queue, playback and cluster callbacks on
 * that service and starts a 100 ms progress timer; onPause cancels the timer and removes the
 * callbacks, so updates arrive only while the screen is in front. Callbacks move their view work
 * onto the UI thread with runOnUiThread. The progress bar is computed from a cached player state
 * plus the time elapsed since it was read.
 */
package com.pelvarex.android;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.pelvarex.android.spotify.SpotifyApi;
import com.pelvarex.android.spotify.Track;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.spotify.sdk.android.authentication.AuthenticationClient;
import com.spotify.sdk.android.player.PlaybackState;

import java.util.Timer;
import java.util.TimerTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class MainActivity extends JukeboxActivity {
    private TrackQueueAdapter mTracksAdapter;
    private RecyclerView.LayoutManager mTracksLayoutManager;
    private ActionBar actionBar;
    /**
     * togglePlayback uses this to choose between play, pause and resume; null means no state has
     * been read yet, and then a tap starts the current track from the beginning.
     */
    private PlaybackState lastPlayerState;
    /**
     * Wall-clock milliseconds at which lastPlayerState was read; while playing, progressBarUpdater
     * adds the time elapsed since then to the stored position.
     */
    private Long lastPlayerStateDate;

    @Bind(R.id.mainLayout) View mainLayout;
    @Bind(R.id.emptyLayout) View emptyLayout;

    @Bind(R.id.playback) ImageView playbackBtn;
    @Bind(R.id.playbackSkip) ImageView playbackSkipBtn;
    @Bind(R.id.progressBar) ProgressBar progressBar;

    @Bind(R.id.currentTrackWrapper) View currentTrackWrapperView;
    @Bind(R.id.currentTrack) View currentTrackView;
    @Bind(R.id.trackList) RecyclerView mTracksView;
    @Bind(R.id.currentCover) ImageView currentTrackCover;

    /**
     * Estimated position of the current track in milliseconds, recomputed on each
     * progressBarUpdater run.
     */
    private int currentTrackProgress;

    /**
     * Moves the progress bar while this screen is resumed; cancelled in onPause.
     */
    private Timer progressTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Must run after setContentView so the bound ids exist, and before mTracksView is used
        // below.
        ButterKnife.bind(this);

        actionBar = getSupportActionBar();
        // getSupportActionBar returns null when the theme provides no action bar, so the title
        // setup is skipped in that case.
        if(actionBar != null) {
            actionBar.setDisplayShowHomeEnabled(false);
            actionBar.setDisplayHomeAsUpEnabled(false);
            actionBar.setTitle("Jukebox");
            actionBar.setElevation(0f);
        }

        // use a linear layout manager
        mTracksLayoutManager = new LinearLayoutManager(this);
        mTracksView.setLayoutManager(mTracksLayoutManager);

        mTracksAdapter = new TrackQueueAdapter(this);
        mTracksView.setAdapter(mTracksAdapter);

        mTracksView.setItemAnimator(new DefaultItemAnimator());

        // Defers the automatic start of playback until the player service reports a Spotify
        // connection.
        tryToStartPlaying();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        menu.findItem(R.id.share);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.share:
                // Shares the app's best URL as plain text through the system chooser.
                Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Jukebox");
                shareIntent.putExtra(Intent.EXTRA_TEXT, app.getBestUrl());
                startActivity(Intent.createChooser(shareIntent, "Jukebox"));
                break;
            case R.id.clearPlaylist:
                app.playerService.trackQueue.clearTracks();
                app.playerService.spotifyPlayer.queue(JukeboxService.queueOperationCallback, null);
                app.playerService.spotifyPlayer.skipToNext(JukeboxService.skipNextOperationCallback);
                break;
            case R.id.logout:
                // Logout empties the queue and pauses playback, then clears the stored login and
                // the authentication cookies before opening the login screen, so the next sign-in
                // starts without a saved session.
                app.playerService.trackQueue.clearTracks();

                app.playerService.spotifyPlayer.pause(JukeboxService.pauseOperationCallback);

                app.clearLogin();
                AuthenticationClient.clearCookies(getApplicationContext());
                redirectToLogin();
                break;
            default:
                // Ids not handled here go to the superclass; handled ones return true below.
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // When the base class has flagged a redirect, none of the callbacks or the timer below are
        // set up.
        if (shouldRedirectToLogin)
            redirectToLogin();
        else {
            // The title shows the best URL once a short URL exists; otherwise it shows the plain
            // app name.
            if (app.getShortUrl() == null)
                actionBar.setTitle("Jukebox");
            else
                actionBar.setTitle(app.getBestUrl());

            if (app.playerService != null)
                app.playerService.setClusterCallback(new JukeboxService.ClusterCallback() {
                    @Override
                    public void onUpdate() {
                        Log.d("CLUSTER", "UPDATE");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                actionBar.setTitle(app.getBestUrl());
                            }
                        });
                    }
                });

            // Keeps the screen on only while this window is shown.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            // With an empty queue, the user's playlists and the popular playlists for the user's
            // country are requested.
            if (app.playerService.trackQueue.getCount() == 0) {
                app.spotifyApi.getUserPlaylists(app.spotifyAuth.spotifyUser.id, new Callback<SpotifyApi.PlaylistListResponse>() {
                    @Override
                    public void success(SpotifyApi.PlaylistListResponse playlistListResponse, Response response) {}

                    @Override
                    public void failure(RetrofitError error) {}
                });

                app.spotifyApi.getPopularPlaylists(app.spotifyAuth.spotifyUser.country, new Callback<SpotifyApi.PlaylistBrowseResponse>() {
                    @Override
                    public void success(SpotifyApi.PlaylistBrowseResponse playlistBrowseResponse, Response response) {}

                    @Override
                    public void failure(RetrofitError error) {}
                });
            }

            // Callbacks are removed while paused, so the header and the whole list are refreshed
            // here to catch up on changes made in the meantime.
            updateCurrentTrackView();

            mTracksAdapter.notifyDataSetChanged();

            // A new Timer is needed on each resume because the one cancelled in onPause cannot be
            // scheduled again; it calls updateProgressBar immediately and then every 100 ms.
            progressTimer = new Timer();
            progressTimer.scheduleAtFixedRate(
                    new TimerTask() {
                        public void run() {
                            updateProgressBar();
                        }
                    },
                    0,
                    100);

            // Each queue change is turned into the matching single-row adapter notification, so
            // the list animates only the rows affected.
            app.playerService.setTrackQueueCallback(new TrackQueue.TrackQueueCallback() {
                @Override
                public void onTrackAdd(final int index, Track track) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // This is checked before notifying, because canScrollVertically(-1) is
                            // false only while the list is at its top. Example: the list is at the
                            // top and a track is inserted at index 0, so it scrolls to 0 and the
                            // new row stays visible; if the user had scrolled down, or the insert
                            // is at index 5, the list does not move.
                            Boolean shouldScroll = !mTracksView.canScrollVertically(-1) && index == 0;

                            mTracksAdapter.notifyItemInserted(index);

                            if (shouldScroll)
                                mTracksView.scrollToPosition(0);
                        }
                    });
                }

                @Override
                public void onTrackRemove(final int index, Track track) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTracksAdapter.notifyItemRemoved(index);
                        }
                    });
                }

                @Override
                public void onTrackUpdate(final int index, Track track) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mTracksAdapter.notifyItemChanged(index);
                        }
                    });
                }

                @Override
                public void onTrackMoved(final int oldIndex, final int newIndex, Track track) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Boolean shouldScroll = !mTracksView.canScrollVertically(-1) && newIndex == 0;

                            // The move notification animates the row, and the changed notification
                            // then rebinds it with its data at the new position.
                            mTracksAdapter.notifyItemMoved(oldIndex, newIndex);
                            mTracksAdapter.notifyItemChanged(newIndex);

                            if (shouldScroll)
                                mTracksView.scrollToPosition(0);
                        }
                    });
                }

                @Override
                public void onCurrentTrackUpdate(boolean endOfQueue) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            updateCurrentTrackView();
                        }
                    });
                }

                @Override
                public void onTrackRefresh() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // After a full refresh the list returns to the top only if it was
                            // already there.
                            Boolean shouldScroll = !mTracksView.canScrollVertically(-1);

                            mTracksAdapter.notifyDataSetChanged();

                            if (shouldScroll)
                                mTracksView.scrollToPosition(0);
                        }
                    });
                }
            });

            // Playback callbacks update the play button or show a snackbar; the lost-permission
            // message is indefinite and stays until dismissed.
            app.playerService.setPlaybackCallback(new JukeboxService.PlaybackCallback() {
                @Override
                public void onPlayback(Boolean playing) {
                    updatePlaybackView(playing);
                }

                @Override
                public void onTrackUnavailable(Track track) {
                    // The unavailable-track message needs a name to format into the string, so
                    // tracks without one show nothing.
                    if (track != null && track.name != null)
                        showSnackbar(mainLayout, String.format(getResources().getString(R.string.playlist_error_track_unavailable), track.name), Snackbar.LENGTH_SHORT);
                }

                @Override
                public void onPlaybackError() {
                    showSnackbar(mainLayout, getResources().getString(R.string.playlist_error_playback), Snackbar.LENGTH_LONG);
                }

                @Override
                public void onConnectionError() {
                    showSnackbar(mainLayout, getResources().getString(R.string.playlist_error_connection), Snackbar.LENGTH_LONG);
                }

                @Override
                public void onLostPermission() {
                    showSnackbar(mainLayout, getResources().getString(R.string.playlist_error_lost_permission), Snackbar.LENGTH_INDEFINITE);
                }
            });
        }
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();

        // The app's pending one-shot message is shown once, then cleared so the next resume does
        // not show it again.
        if (app.mainNotification != null) {
            showSnackbar(mainLayout, app.mainNotification, Snackbar.LENGTH_LONG);
            app.mainNotification = null;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Mirrors onResume: it stops the timer and detaches every callback registered there, so no
        // view updates reach a screen that is not in front.
        if (progressTimer != null)
            progressTimer.cancel();

        if (app.playerService != null) {
            app.playerService.setTrackQueueCallback(null);
            app.playerService.setPlaybackCallback(null);
            app.playerService.setClusterCallback(null);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Switches between the current-track header and the empty layout, after first re-applying the
     * cached play or pause state to the button. Only the first artist is shown; when artists is
     * null the artist text is left unchanged.
     */
    protected void updateCurrentTrackView() {
        updatePlaybackState();

        if (app.playerService.trackQueue.getCurrentTrack() != null) {
            mainLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);

            ((TextView)currentTrackView.findViewById(R.id.name)).setText(app.playerService.trackQueue.getCurrentTrack().name);

            if (app.playerService.trackQueue.getCurrentTrack().artists != null)
                ((TextView) currentTrackView.findViewById(R.id.artist)).setText(app.playerService.trackQueue.getCurrentTrack().artists.get(0).name);

            // Cancels any pending load into the cover view, so an earlier track's image cannot
            // arrive after the new one is set.
            app.imageLoader.cancelDisplayTask(currentTrackCover);

            // The placeholder is shown first and then replaced by the album image requested with
            // 600, if it loads; with no album or no such image, the placeholder stays.
            if (app.playerService.trackQueue.getCurrentTrack().album != null && app.playerService.trackQueue.getCurrentTrack().album.getAlbumImage(600) != null) {
                currentTrackCover.setImageResource(R.drawable.ic_album_white);

                app.imageLoader.displayImage(app.playerService.trackQueue.getCurrentTrack().album.getAlbumImage(600).url, currentTrackCover, new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {

                    }
                });
            }
            else
                currentTrackCover.setImageResource(R.drawable.ic_album_white);
        }
        else {
            ((TextView) currentTrackView.findViewById(R.id.name)).setText(" ");
            ((TextView) currentTrackView.findViewById(R.id.artist)).setText(" ");
            // With no current track, the header texts and the cover are reset and the empty layout
            // takes the place of the main one.
            currentTrackCover.setImageResource(R.drawable.ic_album_white);

            mainLayout.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Acts on the track last chosen in the adapter's context menu; if none is chosen, nothing
        // happens.
        if (mTracksAdapter.getSelectedTrack() != null) {
            if (item.getItemId() == R.id.trackListPlayNow) {
                if (app.playerService != null && app.playerService.trackQueue.getCount() > 0) {
                    // Play now makes the chosen track current, pauses the player, then plays the
                    // current track's URI from position 0.
                    app.playerService.trackQueue.playTrackNow(mTracksAdapter.getSelectedTrack().id);

                    app.playerService.spotifyPlayer.pause(JukeboxService.pauseOperationCallback);
                    app.playerService.spotifyPlayer.playUri(JukeboxService.playOperationCallback, app.playerService.trackQueue.getCurrentTrack().uri, 0, 0);
                }

                // This method runs on the UI thread, so runOnUiThread executes the refresh at
                // once.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateCurrentTrackView();
                        mTracksAdapter.notifyDataSetChanged();
                    }
                });
            }

            else if (item.getItemId() == R.id.trackListRemove) {
                // Removal only changes the queue; the row disappears through the onTrackRemove
                // callback while the screen is resumed.
                if (app.playerService != null)
                    app.playerService.trackQueue.removeTrack(mTracksAdapter.getSelectedTrack().id);
            }
        }

        // Returns false whether or not the item was handled.
        return false;
    }

    /**
     * Opens AddActivity with no extras or transition options.
     */
    public void goToPlaylists(View view) {
        Intent intent = new Intent(getApplicationContext(), AddActivity.class);
        ActivityCompat.startActivity(this, intent, null);
    }

    @OnClick(R.id.playback)
    public void togglePlayback(View view) {
        if (app.playerService != null) {
            // With no cached state, the tap plays the current track from position 0. Otherwise it
            // pauses or resumes. In both cases the icon is switched before the player confirms the
            // change. Example: with a cached isPlaying of true, the player pauses and the play
            // icon is shown.
            if (lastPlayerState == null) {
                app.playerService.spotifyPlayer.playUri(JukeboxService.playOperationCallback, app.playerService.trackQueue.getCurrentTrack().uri, 0, 0);
                updatePlaybackView(true);
            }
            else {
                if (lastPlayerState.isPlaying)
                    app.playerService.spotifyPlayer.pause(JukeboxService.pauseOperationCallback);
                else
                    app.playerService.spotifyPlayer.resume(JukeboxService.resumeOperationCallback);
                updatePlaybackView(!lastPlayerState.isPlaying);
            }
        }
    }

    @OnClick(R.id.playbackSkip)
    public void skipPlayback(View view) {
        // Acts only when a next track exists: that track becomes current, the player pauses, and
        // its URI plays from position 0.
        if (app.playerService.trackQueue.getNextTrack() != null) {
            app.playerService.trackQueue.playTrackNow(app.playerService.trackQueue.getNextTrack().id);
            app.playerService.spotifyPlayer.pause(JukeboxService.pauseOperationCallback);
            app.playerService.spotifyPlayer.playUri(JukeboxService.playOperationCallback, app.playerService.trackQueue.getCurrentTrack().uri, 0, 0);
        }
    }

    /**
     * Re-applies the cached playing flag to the button; does nothing until a state has been
     * cached.
     */
    public void updatePlaybackState() {
        if (app.playerService != null && lastPlayerState != null)
            updatePlaybackView(lastPlayerState.isPlaying);
    }

    /**
     * The icon follows the argument and is posted to the UI thread. The player state is then
     * re-read and timestamped, and this becomes the base for the progress bar's estimate.
     */
    public void updatePlaybackView(final boolean isPlaying) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isPlaying)
                    playbackBtn.setImageResource(R.drawable.ic_pause_white);
                else
                    playbackBtn.setImageResource(R.drawable.ic_play_white);
            }
        });

        if (app.playerService != null && app.playerService.spotifyPlayer != null) {
            lastPlayerState = app.playerService.spotifyPlayer.getPlaybackState();
            lastPlayerStateDate = System.currentTimeMillis();

            updateProgressBar();
        }
    }

    public void updateProgressBar() {
        if (app.playerService != null && app.playerService.spotifyPlayer != null)
            runOnUiThread(progressBarUpdater);
    }

    /**
     * Runs only when there is a service, a player, a context name in the metadata and a cached
     * state. The bar value is the position in thousandths of the duration, clamped to 1..1000.
     * Example: a cached position of 30000 ms, 500 ms elapsed while playing, and a duration of
     * 200000 give 1000*30500/200000 = 152.
     */
    public Runnable progressBarUpdater = new Runnable() {
        public void run() {
            if (app.playerService != null && app.playerService.spotifyPlayer != null && app.playerService.spotifyPlayer.getMetadata().contextName != null && lastPlayerState != null) {
                int durationInMs = 0;

                if (app.playerService.spotifyPlayer.getMetadata().currentTrack != null)
                    durationInMs = (int) app.playerService.spotifyPlayer.getMetadata().currentTrack.durationMs;

                // A zero duration, or a missing current track, leaves the bar untouched and avoids
                // dividing by zero.
                if (durationInMs > 0) {
                    currentTrackProgress = (int) lastPlayerState.positionMs;

                    if (lastPlayerState.isPlaying)
                        currentTrackProgress = (int) (lastPlayerState.positionMs + (System.currentTimeMillis() - lastPlayerStateDate));

                    progressBar.setProgress(Math.max(Math.min(1000 * currentTrackProgress / durationInMs, 1000), 1));
                }
            }
        }
    };

    public void tryToStartPlaying() {
        // Handler() binds to the calling thread's looper, so the delayed check runs on the main
        // thread 100 ms after onCreate.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                // If the service is still null when the delay ends, no listener is registered and
                // playback is not started automatically.
                if (app.playerService != null) {
                    app.playerService.addSpotifyConnectionListener(new SpotifyConnectionListener() {
                        @Override
                        public void didConnectToSpotify() {
                            if (app.playerService != null && app.playerService.trackQueue.getCurrentTrack() != null)
                                playbackBtn.performClick();
                        }
                    });
                }
            }
        }, 100);
    }
}
