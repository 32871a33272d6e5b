/*
 * Drives the add screen end to end against the stub server: its two playlist tabs, the track
 * search, a playlist's paged loading and the add button. Each test signs in as the same stub user
 * and opens the add screen from the main screen. It then checks views, snackbars and the service's
 * TrackQueue. The names and counts asserted come from the stub's data.
 */
package com.pelvarex.android;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.TextView;

import com.pelvarex.android.spotify.Playlist;
import com.pelvarex.android.spotify.Track;

import org.junit.Test;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AddActivityTest extends AppTestBase {

    /**
     * Signs in, taps the main screen's playlists button and returns the add screen once it is on
     * top.
     */
    private AddActivity openAdd() {
        signIn("code-ana").findViewById(R.id.goToPlaylists).performClick();
        host.step();
        return (AddActivity) host.top();
    }

    @Test
    public void tabsListTheUsersAndPopularPlaylistsAndATapOpensOne() {
        AddActivity add = openAdd();
        assertEquals("Your playlists", add.tabLayout.getTabAt(0).getText().toString());
        assertEquals("Popular playlists", add.tabLayout.getTabAt(1).getText().toString());
        // Both tabs hold three playlists in the stub's data; the grids fill asynchronously, hence
        // the wait.
        host.await(() -> playlistGrid(add, 0).getChildCount() == 3 && playlistGrid(add, 1).getChildCount() == 3);

        assertEquals("Dance Floor", ((TextView) playlistGrid(add, 1).getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("131 tracks", ((TextView) playlistGrid(add, 0).getChildAt(0).findViewById(R.id.tracks)).getText().toString());

        // Tapping the second of the user's playlists opens PlaylistActivity with that playlist.
        playlistGrid(add, 0).getChildAt(1).performClick();
        host.step();
        assertTrue(host.top() instanceof PlaylistActivity);
        assertEquals("Dinner Party", ((PlaylistActivity) host.top()).playlist.name);
    }

    @Test
    public void searchShowsMatchesOrPopularTracksAndATapQueuesTheTrack() {
        AddActivity add = openAdd();
        host.await(() -> add.toolbar.getMenu().findItem(R.id.search_tracks) != null);
        SearchView search = (SearchView) add.toolbar.getMenu().findItem(R.id.search_tracks).getActionView();
        RecyclerView results = add.mSearchResultsView;

        // The query is set without submitting; the clock then moves 300 ms so that work the query
        // posts with a delay runs.
        search.setQuery("sunday static", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        host.await(() -> results.getChildCount() > 0);
        // Every shown row, read through the Track kept in its tag, must list the searched artist.
        for (int i = 0; i < results.getChildCount(); i++)
            assertTrue(((Track) results.getChildAt(i).getTag()).artists.stream().anyMatch(a -> a.name.equals("Sunday Static")));

        // An empty query falls back to the popular tracks, which number 40 in the stub.
        search.setQuery("", false);
        host.step();
        assertEquals(40, results.getAdapter().getItemCount());

        search.setQuery("neon", false);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // Waits until the neon results have replaced the earlier rows, so the tapped row is a neon
        // track.
        host.await(() -> results.getChildCount() > 0 && ((Track) results.getChildAt(0).getTag()).name.startsWith("Neon"));
        Track first = (Track) results.getChildAt(0).getTag();

        results.getChildAt(0).performClick();
        host.step();
        // A track added by a tap enters the queue with one vote.
        Track queued = host.app.playerService.trackQueue.getTrackById(first.id);
        assertEquals(1, (int) queued.votes);
        assertEquals(first.name + " added to the queue", snackbarText(add));
    }

    @Test
    public void playlistScreenLoadsEveryPageAndQueuesThemAll() {
        AddActivity add = openAdd();
        host.await(() -> playlistGrid(add, 0).getChildCount() == 3);
        // The first of the user's playlists, Everything, has 131 tracks spread over several pages.
        assertEquals("Everything", ((Playlist) playlistGrid(add, 0).getChildAt(0).getTag()).name);
        playlistGrid(add, 0).getChildAt(0).performClick();
        host.step();
        PlaylistActivity playlist = (PlaylistActivity) host.top();
        assertEquals("131 tracks", playlist.playlistTracksTotalView.getText().toString());
        // Paused and resumed twice at once: the pages that the first resume asked for are still on
        // their way and don't add to the pages that the second asks for.
        host.screens.peek().pause().resume().pause().resume();

        // The 12-second intro that opens the first page is left out.
        host.await(() -> playlist.trackProgressView.getVisibility() == View.GONE);
        // Half a second more lets any late page arrive, so a page added twice would push the count
        // above 130.
        long end = System.currentTimeMillis() + 500;
        host.await(() -> System.currentTimeMillis() > end);
        // The 131 tracks less the intro give 130 rows.
        assertEquals(130, playlist.playlistTracksView.getAdapter().getItemCount());
        playlist.findViewById(R.id.addPlaylist).performClick();
        host.step();

        assertTrue(host.top() instanceof MainActivity);
        assertEquals("130 tracks from Everything added", snackbarText(host.top()));
        // Adding 130 tracks makes one of them current and leaves 129 queued; the test accepts
        // either of two ids as the current one.
        assertEquals(129, (int) host.app.playerService.trackQueue.getCount());
        assertTrue(host.app.playerService.trackQueue.getCurrentTrack().id.matches("tr001|tr100"));
    }

    @Test
    public void addButtonRefusesAPlaylistStillLoadingOrEmpty() {
        AddActivity add = openAdd();
        host.await(() -> playlistGrid(add, 0).getChildCount() == 3);
        // The third playlist is empty, so the add button is refused with a message.
        playlistGrid(add, 0).getChildAt(2).performClick();
        host.step();
        host.top().findViewById(R.id.addPlaylist).performClick();
        host.step();
        assertEquals("This playlist has no tracks", snackbarText(host.top()));
        // Closing the empty playlist returns to the add screen for the next tap.
        host.top().finish();
        host.step();

        // Pages of a playlist named under another owner fail: the spinner stops, and the
        // incomplete list is refused.
        ((Playlist) playlistGrid(add, 0).getChildAt(1).getTag()).owner.id = "ben";
        playlistGrid(add, 0).getChildAt(1).performClick();
        host.step();
        PlaylistActivity playlist = (PlaylistActivity) host.top();
        host.await(() -> playlist.trackProgressView.getVisibility() == View.GONE);
        assertEquals("The playlist did not load", snackbarText(playlist));
        // A failed load does not count as complete, so the add button still reports loading and
        // the screen stays open.
        playlist.findViewById(R.id.addPlaylist).performClick();
        host.step();
        assertEquals("The playlist is still loading", snackbarText(playlist));
        assertTrue(host.top() instanceof PlaylistActivity);
        // Nothing was added, so no current track was set.
        assertEquals(null, host.app.playerService.trackQueue.getCurrentTrack());
    }
}
