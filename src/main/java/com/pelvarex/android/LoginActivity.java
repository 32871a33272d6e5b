/*
 * Each resume picks one of three paths: open the main screen, restart from a stored sign-in
 * (refreshing an expired token first), or wait for a fresh sign-in. Every successful path ends in
 * startJukebox, which starts the service and then polls isServerReady on the main thread through
 * openMainWhenReady. When the check passes, MainActivity opens and this screen finishes. onPause
 * stops that polling, and the next onResume decides again from scratch. A failure in the sign-in,
 * the token exchange or /me ends in a snackbar on loginLayout.
 */
package com.pelvarex.android;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.pelvarex.android.spotify.JukeboxClusterApi;
import com.pelvarex.android.spotify.User;
import com.spotify.sdk.android.authentication.AuthenticationClient;
import com.spotify.sdk.android.authentication.AuthenticationRequest;
import com.spotify.sdk.android.authentication.AuthenticationResponse;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Signs the host in with Spotify: the sign-in gives a code, the queue backend turns it into
 * tokens, /me gives the user, then the service starts and the main screen opens once the app is
 * ready. A stored sign-in goes on without a new one.
 */
public class LoginActivity extends JukeboxActivity {

    /**
     * Matched in onActivityResult, so results of any other request are ignored.
     */
    private static final int REQUEST_CODE = 1337;
    private static final String CLIENT_ID = "jukebox-android";
    private static final String REDIRECT_URI = "pelvarex-jukebox://callback";
    private static final String[] SCOPES = {"user-read-private", "user-read-email", "playlist-read-private", "streaming"};

    private View loginLayout;

    /**
     * Created on the main thread, so the polling runs there, where the activity may start another
     * screen and finish itself.
     */
    private final Handler handler = new Handler();

    /**
     * Opens the main screen once the service runs with its Server, checking again every 100 ms.
     */
    private final Runnable openMainWhenReady = new Runnable() {
        @Override
        public void run() {
            if (app.isServerReady()) {
                startActivity(new Intent(getApplicationContext(), MainActivity.class));
                // Finishing keeps Back on the main screen from returning to this sign-in screen.
                finish();
            } else {
                // Each run posts at most one follow-up, so only one chain of checks exists unless
                // something else posts the runnable too.
                handler.postDelayed(this, 100);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        loginLayout = findViewById(R.id.loginLayout);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // With neither a running server nor a stored sign-in, nothing runs here and the screen
        // waits for login.
        if (app.isServerReady()) {
            // Reached when this screen returns while everything is already up: it opens the main
            // screen without starting the service again.
            openMainWhenReady.run();
        } else if (app.spotifyAuth.getUser() != null && app.spotifyAuth.isAuthenticated()) {
            // The service hands the current access token to the player when it is created, so an
            // expired token is refreshed before the service starts.
            if (app.spotifyAuth.isAccessTokenExpired()) {
                app.spotifyAuth.refreshAccessToken(new Callback<JukeboxClusterApi.SpotifyToken>() {
                    @Override
                    public void success(JukeboxClusterApi.SpotifyToken spotifyToken, Response response) {
                        startJukebox();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        showLoginError(error.getMessage());
                    }
                });
            } else {
                startJukebox();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the polling while the screen is away; onResume checks readiness again, so no start
        // is lost.
        handler.removeCallbacks(openMainWhenReady);
    }

    public void login(View view) {
        // Asks for a code rather than a token, which the queue backend exchanges in authenticate,
        // where the same REDIRECT_URI is sent again.
        AuthenticationRequest request = new AuthenticationRequest.Builder(CLIENT_ID, AuthenticationResponse.Type.CODE, REDIRECT_URI)
                .setScopes(SCOPES)
                .build();

        AuthenticationClient.openLoginActivity(this, REQUEST_CODE, request);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        if (requestCode != REQUEST_CODE)
            return;

        AuthenticationResponse response = AuthenticationClient.getResponse(resultCode, intent);

        switch (response.getType()) {
            case CODE:
                authenticate(response.getCode());
                break;
            case ERROR:
                showLoginError(response.getError());
                break;
            // Any type other than CODE or ERROR, such as a cancelled sign-in, gets the cancelled
            // message.
            default:
                showSnackbar(loginLayout, getResources().getString(R.string.login_error_cancelled), Snackbar.LENGTH_LONG);
        }
    }

    /**
     * Exchanges the sign-in code for tokens, then reads the user.
     */
    private void authenticate(String code) {
        JukeboxClusterApi.AccessTokenRequest tokenRequest = new JukeboxClusterApi.AccessTokenRequest();
        tokenRequest.grant_type = "authorization_code";
        tokenRequest.code = code;
        tokenRequest.redirect_uri = REDIRECT_URI;

        app.spotifyAuth.jukeboxClusterApi.authenticate(tokenRequest, new Callback<JukeboxClusterApi.SpotifyToken>() {
            @Override
            public void success(JukeboxClusterApi.SpotifyToken spotifyToken, Response response) {
                // Stored before /me is asked, because the Spotify API's interceptor reads the
                // access token on each request, so getUserData already carries the new token.
                app.spotifyAuth.setSpotifyApiToken(spotifyToken.access_token, spotifyToken.refresh_token);

                app.spotifyApi.getUserData(new Callback<User>() {
                    @Override
                    public void success(User user, Response response) {
                        // The user is stored before the service starts, because the service's ping
                        // reads it from the same auth manager.
                        app.spotifyAuth.setSpotifyUser(user);
                        startJukebox();
                    }

                    @Override
                    public void failure(RetrofitError error) {
                        showLoginError(error.getMessage());
                    }
                });
            }

            @Override
            public void failure(RetrofitError error) {
                showLoginError(error.getMessage());
            }
        });
    }

    private void showLoginError(String reason) {
        showSnackbar(loginLayout, String.format(getResources().getString(R.string.login_error), reason), Snackbar.LENGTH_LONG);
    }

    private void startJukebox() {
        // Starting a service that already runs only calls onStartCommand again, so a repeated
        // start keeps the same service and Server.
        startService(new Intent(getApplicationContext(), JukeboxService.class));
        // Removing a pending check first keeps a single polling chain before this run begins a new
        // one.
        handler.removeCallbacks(openMainWhenReady);
        openMainWhenReady.run();
    }
}
