/*
 * Stand-in for the Spotify player SDK (a playback device), which no registry serves. It plays only
 * the tracks that the Spotify Web API at the "spotify.api.url" setting knows (in runs and tests,
 * the stub server and its data file): a track's duration_ms is its length, the position moves
 * with SystemClock while playing and stops while paused, and the end of a track is reported.
 * Lookups run on a thread of the player's own; events and operation results are delivered on the
 * main thread.
 */
package com.spotify.sdk.android.player;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * This stub plays no audio, unlike the SDK's player, which streams sound; here a track's length
 * and a clock alone stand for playback.
 */
public class SpotifyPlayer {

    public enum PlayerEvent { CONNECTED, PLAYING, PAUSED, TRACK_ENDED }

    public enum PlayerError { TRACK_UNAVAILABLE, CONNECTION, LOST_PERMISSION, PLAYBACK }

    public interface Listener {
        void onPlayerEvent(PlayerEvent event);

        void onPlayerError(PlayerError error, String uri);
    }

    public interface OperationCallback {
        void onSuccess();

        void onError(PlayerError error);
    }

    private final String accessToken;
    private final Listener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService lookups = Executors.newSingleThreadExecutor();
    private final List<String> queue = new ArrayList<>();

    private Metadata.Track current;
    private boolean playing;
    private long positionMs;
    private long startedAt;

    private final Runnable trackEnd = new Runnable() {
        @Override
        public void run() {
            unload();
            listener.onPlayerEvent(PlayerEvent.TRACK_ENDED);
        }
    };

    /**
     * Connects with the user's access token; the listener hears CONNECTED, or the error.
     */
    public SpotifyPlayer(String accessToken, Listener listener) {
        // The SDK obtains its player through Spotify.getPlayer with a Config instead of a public
        // constructor; this stub's connect is only a GET of /me with the token.
        this.accessToken = accessToken;
        this.listener = listener;
        lookups.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    get("/me");
                    event(PlayerEvent.CONNECTED);
                } catch (LookupException e) {
                    error(e.error, null);
                }
            }
        });
    }

    /**
     * This stub ignores index and looks up only the text after the uri's last colon as a track id,
     * whereas the SDK's playUri also plays album and playlist uris, starting at the track at that
     * index.
     */
    public void playUri(final OperationCallback callback, final String uri, int index, final long startMs) {
        lookups.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject track = get("/tracks/" + uri.substring(uri.lastIndexOf(':') + 1));
                    final Metadata.Track loaded = new Metadata.Track(uri, track.getString("name"), track.getLong("duration_ms"));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            unload();
                            current = loaded;
                            positionMs = startMs;
                            start(callback);
                        }
                    });
                } catch (JSONException e) {
                    fail(callback, PlayerError.PLAYBACK, uri);
                } catch (LookupException e) {
                    fail(callback, e.error, uri);
                }
            }
        });
    }

    public void pause(OperationCallback callback) {
        if (current == null) {
            result(callback, PlayerError.PLAYBACK);
            return;
        }
        positionMs = position();
        playing = false;
        handler.removeCallbacks(trackEnd);
        result(callback, null);
        event(PlayerEvent.PAUSED);
    }

    public void resume(OperationCallback callback) {
        if (current == null) {
            result(callback, PlayerError.PLAYBACK);
        } else {
            start(callback);
        }
    }

    public void queue(OperationCallback callback, String uri) {
        if (uri == null) {
            result(callback, PlayerError.TRACK_UNAVAILABLE);
        } else {
            queue.add(uri);
            result(callback, null);
        }
    }

    /**
     * Plays the next queued uri, or unloads the player when nothing is queued.
     */
    public void skipToNext(OperationCallback callback) {
        if (!queue.isEmpty()) {
            playUri(callback, queue.remove(0), 0, 0);
            return;
        }
        unload();
        result(callback, null);
        event(PlayerEvent.PAUSED);
    }

    public PlaybackState getPlaybackState() {
        return new PlaybackState(playing, position());
    }

    public Metadata getMetadata() {
        return new Metadata(current != null ? current.uri : null, current);
    }

    public void destroy() {
        unload();
        lookups.shutdownNow();
    }

    private long position() {
        if (current == null) {
            return 0;
        }
        long position = playing ? positionMs + SystemClock.uptimeMillis() - startedAt : positionMs;
        return Math.min(position, current.durationMs);
    }

    private void start(OperationCallback callback) {
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        handler.removeCallbacks(trackEnd);
        handler.postDelayed(trackEnd, Math.max(current.durationMs - positionMs, 0));
        result(callback, null);
        event(PlayerEvent.PLAYING);
    }

    private void unload() {
        handler.removeCallbacks(trackEnd);
        current = null;
        playing = false;
        positionMs = 0;
    }

    private void fail(final OperationCallback callback, final PlayerError error, final String uri) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                unload();
                result(callback, error);
                listener.onPlayerError(error, uri);
            }
        });
    }

    private void result(final OperationCallback callback, final PlayerError error) {
        if (callback == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (error == null) {
                    callback.onSuccess();
                } else {
                    callback.onError(error);
                }
            }
        });
    }

    private void event(final PlayerEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPlayerEvent(event);
            }
        });
    }

    private void error(final PlayerError error, final String uri) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onPlayerError(error, uri);
            }
        });
    }

    private JSONObject get(String path) throws LookupException {
        try {
            URL url = new URL(System.getProperty("spotify.api.url", "https://api.spotify.com/v1") + path);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Authorization", "Bearer " + accessToken);
            int status = connection.getResponseCode();
            if (status == 401 || status == 403) {
                throw new LookupException(PlayerError.LOST_PERMISSION);
            } else if (status == 404) {
                throw new LookupException(PlayerError.TRACK_UNAVAILABLE);
            } else if (status != 200) {
                throw new LookupException(PlayerError.PLAYBACK);
            }
            try (InputStream in = connection.getInputStream()) {
                return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            }
        } catch (IOException | JSONException e) {
            throw new LookupException(e instanceof IOException ? PlayerError.CONNECTION : PlayerError.PLAYBACK);
        }
    }

    private static class LookupException extends Exception {
        final PlayerError error;

        LookupException(PlayerError error) {
            this.error = error;
        }
    }
}
