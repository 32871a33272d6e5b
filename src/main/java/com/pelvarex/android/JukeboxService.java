package com.pelvarex.android;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.text.format.Formatter;
import android.util.Log;

import com.pelvarex.android.jukebox.JukeboxApi;
import com.pelvarex.android.spotify.SpotifyApi;
import com.pelvarex.android.spotify.Track;
import com.pelvarex.android.spotify.User;
import com.spotify.sdk.android.player.SpotifyPlayer;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Plays the queue through the Spotify player, runs the guests' Server and keeps the host
 * registered with the queue backend. The queue and playback events go to both the resumed screen
 * and the Server; the player's events arrive on the main thread.
 */
public class JukeboxService extends Service implements SpotifyPlayer.Listener {

    private static final int PING_INTERVAL = 60 * 1000;

    public static final SpotifyPlayer.OperationCallback queueOperationCallback = new OperationLogger("queue");
    public static final SpotifyPlayer.OperationCallback skipNextOperationCallback = new OperationLogger("skipToNext");
    public static final SpotifyPlayer.OperationCallback pauseOperationCallback = new OperationLogger("pause");
    public static final SpotifyPlayer.OperationCallback playOperationCallback = new OperationLogger("playUri");
    public static final SpotifyPlayer.OperationCallback resumeOperationCallback = new OperationLogger("resume");

    public interface ClusterCallback {
        void onUpdate();
    }

    public interface PlaybackCallback {
        void onPlayback(Boolean playing);
        void onTrackUnavailable(Track track);
        void onPlaybackError();
        void onConnectionError();
        void onLostPermission();
    }

    public TrackQueue trackQueue;
    public SpotifyPlayer spotifyPlayer;
    public SpotifyApi spotifyApi;
    public SpotifyAuthManager authManager;
    public JukeboxApi.Device jukeboxCluster;
    public Server appServer;

    private JukeboxApplication app;
    private JukeboxApi jukeboxApi;

    // The screen's callbacks (null while no screen is resumed) and the Server's.
    private TrackQueue.TrackQueueCallback trackQueueCallback;
    private TrackQueue.TrackQueueCallback serviceTrackQueueCallback;
    private PlaybackCallback playbackCallback;
    private PlaybackCallback servicePlaybackCallback;
    private ClusterCallback clusterCallback;

    private final List<SpotifyConnectionListener> connectionListeners = new ArrayList<>();
    private boolean connected = false;

    // The uri that the service asked the player to start, until it plays or fails.
    private String startingUri;

    private final Handler handler = new Handler();

    private final Runnable pinger = new Runnable() {
        @Override
        public void run() {
            ping();
            handler.postDelayed(this, PING_INTERVAL);
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();

        app = (JukeboxApplication) getApplication();
        authManager = app.spotifyAuth;
        spotifyApi = app.spotifyApi;
        jukeboxApi = authManager.jukeboxClusterRestAdapter.create(JukeboxApi.class);

        trackQueue = new TrackQueue(this);
        trackQueue.setUpdateCallback(queueEvents);

        spotifyPlayer = new SpotifyPlayer(authManager.getAccessToken(), this);

        try {
            appServer = new Server(this);
        } catch (IOException e) {
            Log.e("SERVER", "Server did not start " + e);
        }

        app.playerService = this;

        handler.post(pinger);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacks(pinger);

        if (appServer != null)
            appServer.stop();

        // A track fetch that answers later no longer reaches the destroyed player.
        trackQueue.setUpdateCallback(null);
        spotifyPlayer.destroy();
        app.playerService = null;

        super.onDestroy();
    }

    public void setClusterCallback(ClusterCallback callback) {
        clusterCallback = callback;
    }

    public void setTrackQueueCallback(TrackQueue.TrackQueueCallback callback) {
        trackQueueCallback = callback;
    }

    /**
     * A callback set while the player holds a track hears its state at once, so a screen opened
     * during playback shows it and pauses or resumes it rather than starting it again.
     */
    public void setPlaybackCallback(PlaybackCallback callback) {
        playbackCallback = callback;

        if (callback != null && connected && spotifyPlayer.getMetadata().currentTrack != null)
            callback.onPlayback(spotifyPlayer.getPlaybackState().isPlaying);
    }

    public void setServiceTrackQueueCallback(TrackQueue.TrackQueueCallback callback) {
        serviceTrackQueueCallback = callback;
    }

    public void setServicePlaybackCallback(PlaybackCallback callback) {
        servicePlaybackCallback = callback;
    }

    /**
     * The listener hears the connection once: when it comes, or at once when the player is already
     * connected and neither holds nor is starting a track (the service starts the current track
     * itself once connected).
     */
    public void addSpotifyConnectionListener(SpotifyConnectionListener listener) {
        if (!connected)
            connectionListeners.add(listener);
        else if (spotifyPlayer.getMetadata().currentTrack == null && startingUri == null)
            listener.didConnectToSpotify();
    }

    public String getWifiIp() {
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
    }

    @Override
    public void onPlayerEvent(SpotifyPlayer.PlayerEvent event) {
        switch (event) {
            case CONNECTED:
                connected = true;
                for (SpotifyConnectionListener listener : connectionListeners)
                    listener.didConnectToSpotify();
                connectionListeners.clear();
                break;
            case PLAYING:
                startingUri = null;
                // Falls through: both report the playback state.
            case PAUSED:
                for (PlaybackCallback callback : playbackCallbacks())
                    callback.onPlayback(event == SpotifyPlayer.PlayerEvent.PLAYING);
                break;
            case TRACK_ENDED:
                playNextTrack();
                break;
        }
    }

    @Override
    public void onPlayerError(SpotifyPlayer.PlayerError error, String uri) {
        startingUri = null;

        for (PlaybackCallback callback : playbackCallbacks()) {
            switch (error) {
                case TRACK_UNAVAILABLE: callback.onTrackUnavailable(trackQueue.getCurrentTrack()); break;
                case CONNECTION: callback.onConnectionError(); break;
                case LOST_PERMISSION: callback.onLostPermission(); break;
                default: callback.onPlaybackError();
            }
        }

        // A track that can't play is passed over.
        if (error == SpotifyPlayer.PlayerError.TRACK_UNAVAILABLE)
            playNextTrack();
    }

    /**
     * Makes the top of the queue the current track, which onCurrentTrackUpdate starts, or stops
     * when nothing is queued.
     */
    private void playNextTrack() {
        if (trackQueue.cycleTracks() == null) {
            for (PlaybackCallback callback : playbackCallbacks())
                callback.onPlayback(false);
        }
    }

    /**
     * Starts the current track when the connected player holds none and is not already starting
     * it: after a track ended, after the queue ran dry or was cleared, or for the first track.
     */
    private void playCurrentTrack() {
        Track current = trackQueue.getCurrentTrack();

        if (connected && current != null && spotifyPlayer.getMetadata().currentTrack == null && !current.uri.equals(startingUri)) {
            startingUri = current.uri;
            spotifyPlayer.playUri(playOperationCallback, current.uri, 0, 0);
        }
    }

    /**
     * Registers this host with the queue backend, which answers with its device and short URL.
     */
    private void ping() {
        User user = authManager.getUser();
        WifiManager wm = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String version = null;
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            Log.e("CLUSTER", "No version " + e);
        }

        jukeboxApi.ping(getHostId(), getWifiIp(), String.valueOf(appServer.getPort()), "android", version,
                wm.getConnectionInfo().getSSID(), spotifyPlayer.getPlaybackState().isPlaying,
                user.id, user.display_name, user.email, user.country, new Callback<JukeboxApi.PingResponse>() {
            @Override
            public void success(JukeboxApi.PingResponse pingResponse, Response response) {
                if (Boolean.TRUE.equals(pingResponse.success) && pingResponse.device != null) {
                    jukeboxCluster = pingResponse.device;

                    if (clusterCallback != null)
                        clusterCallback.onUpdate();
                }
            }

            @Override
            public void failure(RetrofitError error) {
                Log.e("CLUSTER", "Ping failed " + error);
            }
        });
    }

    /**
     * A random id, kept with the settings, that names this host to the queue backend.
     */
    private String getHostId() {
        String hostId = authManager.settings.getString("hostId", null);

        if (hostId == null) {
            hostId = UUID.randomUUID().toString();
            authManager.settings.edit().putString("hostId", hostId).apply();
        }

        return hostId;
    }

    private List<PlaybackCallback> playbackCallbacks() {
        List<PlaybackCallback> callbacks = new ArrayList<>();
        if (playbackCallback != null)
            callbacks.add(playbackCallback);
        if (servicePlaybackCallback != null)
            callbacks.add(servicePlaybackCallback);
        return callbacks;
    }

    private List<TrackQueue.TrackQueueCallback> trackQueueCallbacks() {
        List<TrackQueue.TrackQueueCallback> callbacks = new ArrayList<>();
        if (trackQueueCallback != null)
            callbacks.add(trackQueueCallback);
        if (serviceTrackQueueCallback != null)
            callbacks.add(serviceTrackQueueCallback);
        return callbacks;
    }

    /**
     * TrackQueue's one callback: hands every event on to the screen and the Server.
     */
    private final TrackQueue.TrackQueueCallback queueEvents = new TrackQueue.TrackQueueCallback() {
        @Override
        public void onTrackAdd(int index, Track track) {
            for (TrackQueue.TrackQueueCallback callback : trackQueueCallbacks())
                callback.onTrackAdd(index, track);
        }

        @Override
        public void onTrackRemove(int index, Track track) {
            for (TrackQueue.TrackQueueCallback callback : trackQueueCallbacks())
                callback.onTrackRemove(index, track);
        }

        @Override
        public void onTrackMoved(int oldIndex, int newIndex, Track track) {
            for (TrackQueue.TrackQueueCallback callback : trackQueueCallbacks())
                callback.onTrackMoved(oldIndex, newIndex, track);
        }

        @Override
        public void onTrackUpdate(int index, Track track) {
            for (TrackQueue.TrackQueueCallback callback : trackQueueCallbacks())
                callback.onTrackUpdate(index, track);
        }

        @Override
        public void onTrackRefresh() {
            for (TrackQueue.TrackQueueCallback callback : trackQueueCallbacks())
                callback.onTrackRefresh();
        }

        @Override
        public void onCurrentTrackUpdate(boolean endOfQueue) {
            playCurrentTrack();

            for (TrackQueue.TrackQueueCallback callback : trackQueueCallbacks())
                callback.onCurrentTrackUpdate(endOfQueue);
        }
    };

    /**
     * The player's operations report here: a failure is logged.
     */
    private static class OperationLogger implements SpotifyPlayer.OperationCallback {
        private final String operation;

        OperationLogger(String operation) {
            this.operation = operation;
        }

        @Override
        public void onSuccess() {
        }

        @Override
        public void onError(SpotifyPlayer.PlayerError error) {
            Log.e("PLAYER", operation + " failed: " + error);
        }
    }
}
