package com.pelvarex.android;

import android.app.Application;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.pelvarex.android.spotify.SpotifyApi;

import retrofit.RequestInterceptor;
import retrofit.RestAdapter;

/**
 * Holds what every screen shares: the sign-in, the Spotify Web API, the image loader and the
 * running player service.
 */
public class JukeboxApplication extends Application {

    /**
     * The guests' web app. Server's GET / redirects here too, plus the host slug.
     */
    static final String WEB_APP_URL = "http://jukebox.example/";

    public SpotifyAuthManager spotifyAuth;
    public SpotifyApi spotifyApi;
    public ImageLoader imageLoader;

    /**
     * The running service, set by the service itself while it lives.
     */
    public JukeboxService playerService;

    /**
     * A message that MainActivity shows once, then clears.
     */
    public String mainNotification;

    @Override
    public void onCreate() {
        super.onCreate();

        spotifyAuth = SpotifyAuthManager.getInstance(PreferenceManager.getDefaultSharedPreferences(this));

        // The access token is read on every request, so a refreshed token is used at once.
        spotifyApi = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("spotify.api.url", "https://api.spotify.com/v1"))
                .setRequestInterceptor(new RequestInterceptor() {
                    @Override
                    public void intercept(RequestFacade request) {
                        request.addHeader("Authorization", "Bearer " + spotifyAuth.getAccessToken());
                    }
                })
                .build()
                .create(SpotifyApi.class);

        imageLoader = ImageLoader.getInstance();
        imageLoader.init(ImageLoaderConfiguration.createDefault(this));
    }

    /**
     * The guests' address once the queue backend has given this host a slug, else null.
     */
    public String getShortUrl() {
        if (playerService == null || playerService.jukeboxCluster == null || playerService.jukeboxCluster.hostSlug == null)
            return null;

        return WEB_APP_URL + playerService.jukeboxCluster.hostSlug;
    }

    /**
     * The short URL when there is one, else the guest server's address on the Wi-Fi network.
     */
    public String getBestUrl() {
        if (getShortUrl() != null)
            return getShortUrl();

        return "http://" + playerService.getWifiIp() + ":" + playerService.appServer.getPort() + "/";
    }

    /**
     * Forgets the sign-in and stops the service, so isServerReady turns false.
     */
    public void clearLogin() {
        spotifyAuth.logout();
        stopService(new Intent(this, JukeboxService.class));
    }

    public boolean isServerReady() {
        return spotifyAuth.isLoggedIn() && playerService != null && playerService.appServer != null && playerService.appServer.isRunning();
    }
}
