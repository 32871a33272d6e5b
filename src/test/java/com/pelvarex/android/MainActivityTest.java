/*
 * Drives the main screen of a signed-in host through AppHost and checks what it shows and what the
 * Spotify player does. Tests queue tracks straight into the service's TrackQueue, or as a guest
 * over HTTP, then press buttons and menu items and wait on the player's state or the queue. The
 * fake main-looper clock is moved on by a track's duration to make that track end. Each test sets
 * the fields main, queue and player before it uses them, either directly or through
 * signInWithTracks.
 */
package com.pelvarex.android;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.pelvarex.android.spotify.Track;
import com.spotify.sdk.android.player.SpotifyPlayer;

import org.junit.Test;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MainActivityTest extends AppTestBase {
    private MainActivity main;
    private TrackQueue queue;
    private SpotifyPlayer player;

    /** Signs in and queues the tracks; the first becomes the current track and starts on its own. */
    private void signInWithTracks(String... ids) {
        main = signIn("code-ana");
        queue = host.app.playerService.trackQueue;
        player = host.app.playerService.spotifyPlayer;
        for (String id : ids)
            queue.addTrack(new Track(id, id, "..."), 0, null, true);
        // Waits until the Web API details have arrived: the current track has its album and every
        // queued track is marked upToDate. The second wait then makes sure the first id really
        // started.
        host.await(() -> queue.getCurrentTrack().album != null && queue.getTracks().stream().allMatch(t -> t.upToDate));
        host.await(() -> ("spotify:track:" + ids[0]).equals(playing()));
    }

    /**
     * Gives null while paused or stopped, so an await on a URI tells playing apart from merely
     * loaded.
     */
    private String playing() {
        return player.getPlaybackState().isPlaying ? player.getMetadata().currentTrack.uri : null;
    }

    @Test
    public void showsCurrentTrackAndQueueWithVotesOrTheEmptyLayout() {
        main = signIn("code-ana");
        // With nothing queued, only the empty layout may show.
        assertEquals(View.VISIBLE, main.emptyLayout.getVisibility());
        assertEquals(View.GONE, main.mainLayout.getVisibility());

        queue = host.app.playerService.trackQueue;
        queue.addTrack(new Track("tr001", "tr001", "..."), 0, null, true);
        queue.addTrack(new Track("tr002", "tr002", "..."), 0, null, true);
        queue.addTrack(new Track("tr003", "tr003", "..."), 0, null, true);
        // The same id again, with one vote from "guest", counts as a vote rather than a second
        // entry. tr001 became current, so the list holds tr002 and tr003, and the vote moves tr003
        // ahead: two rows, the first showing "+ 1" and the second "0".
        queue.addTrack(new Track("tr003", "tr003", "..."), 1, "guest", true);
        host.await(() -> main.mTracksView.getChildCount() == 2 && queue.getCurrentTrack().album != null);

        assertEquals(View.VISIBLE, main.mainLayout.getVisibility());
        assertEquals(queue.getCurrentTrack().name, ((TextView) main.currentTrackView.findViewById(R.id.name)).getText().toString());
        assertEquals("Northbound", ((TextView) main.currentTrackView.findViewById(R.id.artist)).getText().toString());
        assertEquals("tr003", ((Track) main.mTracksView.getChildAt(0).getTag()).id);
        assertEquals("+ 1", ((TextView) main.mTracksView.getChildAt(0).findViewById(R.id.votes)).getText().toString());
        assertEquals("0", ((TextView) main.mTracksView.getChildAt(1).findViewById(R.id.votes)).getText().toString());

        // A cover image without a width, as the Web API may give, still lets the screen show.
        queue.getCurrentTrack().album.images.get(0).width = null;
        // Pausing and resuming the shown screen makes it bind the current track again, this time
        // with the null width.
        host.screens.peek().pause().resume();
        assertEquals(queue.getCurrentTrack().name, ((TextView) main.currentTrackView.findViewById(R.id.name)).getText().toString());
    }

    @Test
    public void playPauseAndSkipDriveThePlayerAndTheNextTrackPlaysAtTheEnd() {
        signInWithTracks("tr001", "tr002", "tr003");

        // The first track started on its own, so the first press pauses and the second plays
        // again.
        main.playbackBtn.performClick();
        host.await(() -> !player.getPlaybackState().isPlaying);
        assertEquals("spotify:track:tr001", player.getMetadata().currentTrack.uri);
        main.playbackBtn.performClick();
        host.await(() -> "spotify:track:tr001".equals(playing()));

        main.playbackSkipBtn.performClick();
        host.await(() -> "spotify:track:tr002".equals(playing()));

        // Moving the clock by the whole duration carries tr002 to its end. tr003 then becomes
        // current, which leaves nothing waiting and gives a count of 0.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(player.getMetadata().currentTrack.durationMs));
        host.await(() -> "spotify:track:tr003".equals(playing()));
        assertEquals(0, (int) queue.getCount());

        // The last track ends with nothing after it, so the player has no track and the screen
        // falls back to the empty layout. step applies that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(player.getMetadata().currentTrack.durationMs));
        host.step();
        assertNull(player.getMetadata().currentTrack);
        assertNull(queue.getCurrentTrack());
        assertEquals(View.VISIBLE, main.emptyLayout.getVisibility());
    }

    @Test
    public void aTrackThatCannotPlayIsReportedAndPassedOver() {
        main = signIn("code-ana");
        queue = host.app.playerService.trackQueue;
        player = host.app.playerService.spotifyPlayer;
        queue.addTrack(new Track("tr999", "Lost Song", "..."), 0, null, true);
        queue.addTrack(new Track("tr002", "tr002", "..."), 0, null, true);

        // tr999 is expected not to play in the user's country; the queue must skip it, report it
        // by name and move on to tr002.
        host.await(() -> "spotify:track:tr002".equals(playing()));
        assertEquals("Lost Song is not available", snackbarText(main));
        assertEquals("tr002", queue.getCurrentTrack().id);
    }

    @Test
    public void contextMenuPlaysATrackNowOrRemovesIt() {
        signInWithTracks("tr001", "tr002", "tr003", "tr004");

        // tr001 is current, so the rows are tr002, tr003 and tr004. Clicking row 1 selects tr003
        // for the context menu, and "play now" makes it current. That leaves tr002 and tr004.
        main.mTracksView.getChildAt(1).performClick();
        main.onContextItemSelected(new RoboMenuItem(R.id.trackListPlayNow));
        host.await(() -> "spotify:track:tr003".equals(playing()));
        assertEquals("tr003", queue.getCurrentTrack().id);

        // Row 0 is now tr002; removing it leaves one row, and tr004 becomes the next track.
        main.mTracksView.getChildAt(0).performClick();
        main.onContextItemSelected(new RoboMenuItem(R.id.trackListRemove));
        host.await(() -> main.mTracksView.getChildCount() == 1);
        assertNull(queue.getTrackById("tr002"));
        assertEquals("tr004", queue.getNextTrack().id);
    }

    @Test
    public void optionsMenuSharesClearsAndLogsOut() {
        signInWithTracks("tr001", "tr002");

        shadowOf(main).clickMenuItem(R.id.share);
        // The step moves the chooser the screen started into outsideIntents. It is the last entry,
        // and it wraps the share intent whose text is the best URL.
        host.step();
        Intent chooser = host.outsideIntents.get(host.outsideIntents.size() - 1);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(host.app.getBestUrl(), share.getStringExtra(Intent.EXTRA_TEXT));

        shadowOf(main).clickMenuItem(R.id.clearPlaylist);
        host.await(() -> player.getMetadata().currentTrack == null);
        assertNull(queue.getCurrentTrack());
        assertEquals(0, (int) queue.getCount());
        assertFalse(player.getPlaybackState().isPlaying);
        assertEquals(View.VISIBLE, main.emptyLayout.getVisibility());

        // Logging out must go back to the login screen and drop both tokens and the player
        // service.
        shadowOf(main).clickMenuItem(R.id.logout);
        host.step();
        assertTrue(host.top() instanceof LoginActivity);
        assertNull(host.app.spotifyAuth.settings.getString("spotifyAccessToken", null));
        assertNull(host.app.spotifyAuth.getRefreshToken());
        assertNull(host.app.playerService);
    }

    @Test
    public void aGuestTrackPlaysOnItsOwnAfterClearPlaylist() throws Exception {
        signInWithTracks("tr001");
        shadowOf(main).clickMenuItem(R.id.clearPlaylist);
        host.await(() -> player.getMetadata().currentTrack == null);

        // After the playlist is cleared, a guest's track arriving over HTTP must start playback
        // with no press on the host.
        guest("POST", "/api/tracks", "id=tr002&name=tr002&artist=guest&clientId=c1&fingerprint=fp");
        host.await(() -> "spotify:track:tr002".equals(playing()));
    }

    @Test
    public void aMainScreenOpenedDuringPlaybackPausesTheTrackOnItsFirstPress() {
        signInWithTracks("tr001");
        // Goes from the main screen through AddActivity to a playlist, whose "add" opens a second
        // MainActivity on top while tr001 plays.
        main.findViewById(R.id.goToPlaylists).performClick();
        host.step();
        AddActivity add = (AddActivity) host.top();
        host.await(() -> playlistGrid(add, 0).getChildCount() == 3);
        playlistGrid(add, 0).getChildAt(1).performClick();
        host.step();
        PlaylistActivity playlist = (PlaylistActivity) host.top();
        host.await(() -> playlist.playlistTracksView.getAdapter().getItemCount() > 0);
        playlist.findViewById(R.id.addPlaylist).performClick();
        host.step();

        MainActivity opened = (MainActivity) host.top();
        assertNotEquals(main, opened);
        // Only the resumed screen moves its progress bar.
        host.await(() -> Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().startsWith("Timer-")).count() == 1);
        // The new screen must know that playback is running, so its first press pauses rather than
        // plays.
        opened.playbackBtn.performClick();
        host.await(() -> !player.getPlaybackState().isPlaying);
        assertEquals("spotify:track:tr001", player.getMetadata().currentTrack.uri);
    }

    @Test
    public void pingGivesTheHostItsShortUrlInTheTitle() {
        main = signIn("code-ana");
        host.await(() -> host.app.getShortUrl() != null);

        // The short URL ends in the slug from the backend's ping answer, the user id "ana" and a
        // running number. The best URL and the action bar title must both use it once it is known.
        assertTrue(host.app.getShortUrl(), host.app.getShortUrl().matches("http://jukebox\\.example/ana-\\d+"));
        assertEquals(host.app.getShortUrl(), host.app.getBestUrl());
        assertEquals(host.app.getShortUrl(), main.getSupportActionBar().getTitle().toString());
        assertNotEquals(null, host.app.playerService.jukeboxCluster.lastPing);
    }
}
