/*
 * Keeps the Spotify login state: a cached User, plus the access token, its creation time and the
 * refresh token, all stored in SharedPreferences, along with a Retrofit client for the queue
 * backend. The constructor builds the REST client and then calls restoreLogin to reload the user
 * from its stored JSON. setSpotifyApiToken writes the tokens and records when the access token was
 * stored. The expiry checks compare that time with the current clock, and getAccessToken returns
 * null once the token has expired. refreshAccessToken sends the stored refresh token to the
 * backend, saves the new tokens it gets back, and then passes the result on to the caller's
 * callback.
 */
package com.pelvarex.android;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.pelvarex.android.spotify.JukeboxClusterApi;
import com.pelvarex.android.spotify.User;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SpotifyAuthManager {
    /**
     * One hour in milliseconds, measured from the time stored in spotifyAccessTokenDate.
     */
    private static final int mAccessTokenDuration = 3600 * 1000;            // Every hour
    /**
     * 3,000,000 ms is 50 minutes, so the almost-expired check turns true ten minutes before the
     * full hour runs out.
     */
    private static final int mAccessTokenRefreshDuration = 3000 * 1000;     // Every 50 minutes
    private static SpotifyAuthManager instance = null;

    public User spotifyUser;
    public SharedPreferences settings;
    public RestAdapter jukeboxClusterRestAdapter;
    public JukeboxClusterApi jukeboxClusterApi;

    // Method to gather a single instance of this class
    public static SpotifyAuthManager getInstance(SharedPreferences settings) {
        // After the first call, later calls return the same object and ignore the settings
        // argument.
        if (instance == null) {
            instance = new SpotifyAuthManager(settings);
        }
        return instance;
    }

    // Constructor
    public SpotifyAuthManager(SharedPreferences settings) {
        this.settings = settings;

        // The endpoint comes from the queue.backend.url system property and falls back to the
        // built-in URL when that property is unset.
        jukeboxClusterRestAdapter = new RestAdapter.Builder()
                .setEndpoint(System.getProperty("queue.backend.url", "https://queue-backend.example/"))
                .build();

        jukeboxClusterApi = jukeboxClusterRestAdapter.create(JukeboxClusterApi.class);

        // Runs last because it reads the settings field assigned above.
        restoreLogin();
    }

    @SuppressLint("CommitPrefEdits")
    public void logout() {

        spotifyUser = null;

        // Removes all four stored keys together; commit writes them synchronously.
        settings.edit()
                .remove("spotifyUser")
                .remove("spotifyAccessToken")
                .remove("spotifyAccessTokenDate")
                .remove("spotifyRefreshToken")
                .commit();
    }


    public String getAccessToken() {
        // A stored token still reads as null once it is more than an hour old.
        return (! isAccessTokenExpired()) ? settings.getString("spotifyAccessToken", null) : null;
    }

    public Long getAccessTokenDate() {
        // The default of 0 means a missing date always counts as expired.
        return settings.getLong("spotifyAccessTokenDate", 0);
    }


    public String getRefreshToken() {
        return settings.getString("spotifyRefreshToken", null);
    }


    public User getUser() {
        return spotifyUser;
    }

    public boolean isAuthenticated() {
        // True whenever a refresh token is stored, even if the access token has expired.
        return (getRefreshToken() != null);
    }


    public boolean isLoggedIn() {
        return (spotifyUser != null && getAccessToken() != null && ! isAccessTokenExpired());
    }


    public boolean canPlayMusic() {
        // isLoggedIn runs first, so spotifyUser is known to be non-null before product is read.
        return (isLoggedIn() && spotifyUser.product.equals("premium"));

    }

    public boolean isAccessTokenExpired() {

        // With a token stored at time T, this becomes true once the clock passes T + 3,600,000.
        return (getAccessTokenDate() < (System.currentTimeMillis() - mAccessTokenDuration));
    }

    public boolean isAccessTokenAlmostExpired() {

        return (getAccessTokenDate() < (System.currentTimeMillis() - mAccessTokenRefreshDuration));
    }


    @SuppressLint("CommitPrefEdits")
    public void setSpotifyUser(User user) {

        this.spotifyUser = user;

        Gson gson = new Gson();

        settings.edit()
                .putString("spotifyUser", gson.toJson(user))
                .commit();
    }


    /**
     * A null argument leaves that stored value unchanged, so a refresh reply without a new refresh
     * token keeps the old one.
     */
    @SuppressLint("CommitPrefEdits")
    public void setSpotifyApiToken(String accessToken, String refreshToken) {

        // If we provided a refresh token
        if (refreshToken != null) {

            // Store it in the settings
            settings.edit()
                    .putString("spotifyRefreshToken", refreshToken)
                    .commit();

            Log.d("SPOTIFY API", "New Refresh Token");
        }

        // If we've provided an access token
        if (accessToken != null) {

            // Store it in settings
            settings.edit()
                    .putString("spotifyAccessToken", accessToken)
                    .commit();

            // And store the date of creation
            settings.edit()
                    .putLong("spotifyAccessTokenDate", System.currentTimeMillis())
                    .commit();

            Log.d("SPOTIFY API", "New Access Token");
        }
    }

    public void restoreLogin() {

        Gson gson = new Gson();

        String userJson = settings.getString("spotifyUser", null);

        if (userJson != null) {
            // Only the user is restored here; the token getters read settings each time they are
            // called.
            spotifyUser = gson.fromJson(userJson, User.class);
        }
    }

    /**
     * When the token is fresh and the user is logged in, or no refresh token is stored, nothing is
     * requested and the callback is not called.
     */
    public void refreshAccessToken(final Callback<JukeboxClusterApi.SpotifyToken> callback) {

        // If we're not already logged in or our access token is almost expired
        if (! isLoggedIn() || ! isAuthenticated() || isAccessTokenAlmostExpired()) {

            // Get the refresh token
            String refreshToken = getRefreshToken();

            // If we have a refresh token and a local API object
            if (refreshToken != null && jukeboxClusterApi != null) {

                // Create a new access token request object
                final JukeboxClusterApi.AccessTokenRequest tokenRequest = new JukeboxClusterApi.AccessTokenRequest();
                // Uses the refresh_token grant, so the backend issues a new access token without
                // asking the user to log in again.
                tokenRequest.grant_type = "refresh_token";
                tokenRequest.refresh_token = refreshToken;

                // Authenticate using the token we provided
                jukeboxClusterApi.authenticate(tokenRequest, new Callback<JukeboxClusterApi.SpotifyToken>() {
                    @Override
                    public void success(JukeboxClusterApi.SpotifyToken spotifyToken, Response response) {

                        // The new tokens are stored before the caller is notified, so
                        // getAccessToken already returns the new token inside the callback.
                        setSpotifyApiToken(spotifyToken.access_token, spotifyToken.refresh_token);

                        if (callback != null) {
                            callback.success(spotifyToken, response);
                        }
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        Log.e("TOKEN", "Error refreshing access token");

                        if (callback != null) {
                            callback.failure(error);
                        }
                    }
                });
            }
        }
    }
}
