/*
 * Checks the guest-facing server that the signed-in app runs: its HTTP answers for status, tracks,
 * ping and featured songs, and the events on its /live WebSocket. Guests are played by the
 * inherited guest helper, by a plain java.net.http client and by Live sockets, while host.await
 * keeps stepping the app so their requests get answered. Ids that guests send are filled in from
 * the stub Web API, and the last test waits for that.
 */
package com.pelvarex.android;

import com.koushikdutta.async.http.AsyncHttpClient;
import com.koushikdutta.async.http.WebSocket;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import java.net.URI;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ServerTest extends AppTestBase {

    /**
     * Builds a form body that uses the id as the name too, with artist "guest", the given client
     * and a fixed fingerprint.
     */
    private static String vote(String id, String clientId) {
        return "id=" + id + "&name=" + id + "&artist=guest&clientId=" + clientId + "&fingerprint=fp";
    }

    @Test
    public void httpApiAnswersStatusPingAndTheQueue() throws Exception {
        signIn("code-ana");
        int port = host.app.playerService.appServer.getPort();

        // The guest helper's result is read as a three-digit status, a space, then the body, so
        // substring(4) keeps only the JSON.
        JSONObject status = new JSONObject(guest("GET", "/status", null).substring(4));
        assertEquals("SE", status.getString("country"));
        assertTrue(status.getString("webSocketUrl").endsWith(":" + port + "/live"));

        // A missing id or name is rejected with 400; a missing clientId gets 401, for tracks and
        // for ping alike.
        assertTrue(guest("POST", "/api/tracks", "name=x&clientId=c1&fingerprint=fp").startsWith("400 "));
        assertTrue(guest("POST", "/api/tracks", "id=tr005&clientId=c1&fingerprint=fp").startsWith("400 "));
        assertTrue(guest("POST", "/api/tracks", "id=tr005&name=x&fingerprint=fp").startsWith("401 "));
        assertTrue(guest("POST", "/api/ping", "fingerprint=fp").startsWith("401 "));

        // tr005 arrives first and becomes the current track, and tr007 and tr009 are queued behind
        // it. c2's vote lifts tr009 to two votes, so it goes ahead of tr007. The count of 2 leaves
        // out the current track.
        assertEquals(1, new JSONObject(guest("POST", "/api/tracks", vote("tr005", "c1")).substring(4)).getInt("votes"));
        guest("POST", "/api/tracks", vote("tr007", "c1"));
        guest("POST", "/api/tracks", vote("tr009", "c1"));
        assertEquals(2, new JSONObject(guest("POST", "/api/tracks", vote("tr009", "c2")).substring(4)).getInt("votes"));

        JSONObject list = new JSONObject(guest("GET", "/api/tracks", null).substring(4));
        assertEquals("tr005", list.getJSONObject("currentTrack").getString("id"));
        assertEquals(2, list.getInt("count"));
        assertEquals("tr009", list.getJSONArray("tracks").getJSONObject(0).getString("id"));
        assertEquals("tr007", list.getJSONArray("tracks").getJSONObject(1).getString("id"));

        // The pong echoes clientTime. c1's votes list only tr007 and tr009, not tr005, which is
        // playing.
        JSONObject pong = new JSONObject(guest("POST", "/api/ping", "clientId=c1&fingerprint=fp&clientTime=5").substring(4));
        assertEquals(5, pong.getLong("clientTime"));
        JSONArray votes = pong.getJSONArray("votes");
        assertEquals(2, votes.length());
        assertEquals("tr007", votes.getJSONObject(0).getString("id"));
        assertEquals("tr009", votes.getJSONObject(1).getString("id"));
    }

    @Test
    public void featuredListsAtMost25PopularTracks() throws Exception {
        signIn("code-ana");
        // The request is sent asynchronously so that host.await can keep stepping the main looper
        // while the answer is made.
        CompletableFuture<HttpResponse<String>> featured = HttpClient.newHttpClient().sendAsync(
                HttpRequest.newBuilder(URI.create("http://127.0.0.1:" + host.app.playerService.appServer.getPort() + "/api/song/featured")).build(),
                HttpResponse.BodyHandlers.ofString());
        host.await(featured::isDone);

        JSONArray tracks = new JSONObject(featured.get().body()).getJSONArray("tracks");
        assertEquals(25, tracks.length());
        assertEquals("tr001", tracks.getJSONObject(0).getString("id"));
    }

    @Test
    public void liveSocketAnswersPingSendTrackAndSyncList() throws Exception {
        signIn("code-ana");
        Live sender = new Live();
        Live other = new Live();

        // sender's events and other's are kept apart, so an event that reaches other proves it was
        // broadcast.
        sender.send("{\"event\": \"ping\", \"data\": {\"clientId\": \"c1\", \"fingerprint\": \"fp\", \"clientTime\": 7}}");
        assertEquals(7, sender.next("pong").getLong("clientTime"));

        sender.send("{\"event\": \"sendTrack\", \"data\": {\"clientId\": \"c1\", \"fingerprint\": \"fp\", \"track\": {\"id\": \"tr011\", \"name\": \"Eleven\", \"artist\": \"guest\"}}}");
        assertEquals("tr011", sender.next("trackReceived").getJSONObject("track").getString("id"));
        JSONObject update = other.next("updateTrack");
        assertEquals("add", update.getString("action"));
        assertEquals("tr011", update.getJSONObject("track").getString("id"));

        // tr011 was the first track, so it became current and the list behind it is empty.
        sender.send("{\"event\": \"syncList\", \"data\": null}");
        JSONObject list = sender.next("updateList");
        assertEquals("tr011", list.getJSONObject("currentTrack").getString("id"));
        assertEquals(0, list.getJSONArray("tracks").length());
    }

    @Test
    public void guestTrackThatTheCountryCannotPlayLeavesTheQueue() throws Exception {
        signIn("code-ana");
        guest("POST", "/api/tracks", vote("tr005", "c1"));
        // tr129 is expected not to play in the host's country, so once the Web API answers, it
        // must be removed.
        guest("POST", "/api/tracks", vote("tr129", "c1"));
        guest("POST", "/api/tracks", vote("tr007", "c2"));
        TrackQueue queue = host.app.playerService.trackQueue;
        assertNotNull(queue.getTrackById("tr129"));

        host.await(() -> queue.getTrackById("tr129") == null && queue.getTrackById("tr007").upToDate && queue.getCurrentTrack().upToDate);
        assertEquals(1, (int) queue.getCount());
        // The vote sent name=tr005, so a different name shows that the current track was filled in
        // from the Web API.
        assertNotEquals("tr005", queue.getCurrentTrack().name);
        assertNull(queue.getTrackById("tr129"));
    }

    /** A guest's WebSocket on /live that keeps every event it receives. */
    private class Live {
        private final BlockingQueue<JSONObject> events = new LinkedBlockingQueue<>();
        private final WebSocket socket;

        /**
         * Connects within 10 seconds or fails. Each text received is parsed into the queue, and
         * one that is not JSON raises an AssertionError on the socket's thread.
         */
        Live() throws Exception {
            socket = AsyncHttpClient.getDefaultInstance()
                    .websocket("ws://127.0.0.1:" + host.app.playerService.appServer.getPort() + "/live", null, null)
                    .get(10, TimeUnit.SECONDS);
            socket.setStringCallback(text -> {
                try {
                    events.add(new JSONObject(text));
                } catch (Exception e) {
                    throw new AssertionError(e);
                }
            });
        }

        void send(String event) {
            socket.send(event);
        }

        /** The data of the next event of that name; others are passed over. */
        JSONObject next(String name) throws Exception {
            while (true) {
                // Each wait is at most 10 seconds; after that the null fails the test, naming the
                // event.
                JSONObject event = events.poll(10, TimeUnit.SECONDS);
                assertNotNull("no " + name + " event", event);
                if (event.getString("event").equals(name))
                    return event.getJSONObject("data");
            }
        }
    }
}
