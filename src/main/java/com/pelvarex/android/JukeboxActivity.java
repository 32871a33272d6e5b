/*
 * Base activity shared by the app's screens. onCreate caches the JukeboxApplication. onResume
 * refreshes the access token and, when the server is not ready and this screen is not
 * LoginActivity, sets shouldRedirectToLogin for a subclass to act on after super.onResume.
 * redirectToLogin and showSnackbar are helpers subclasses call.
 */
package com.pelvarex.android;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

@SuppressLint("Registered")
public class JukeboxActivity extends AppCompatActivity {

    protected JukeboxApplication app;

    protected boolean shouldRedirectToLogin = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        app = (JukeboxApplication) getApplication();
    }

    @Override
    protected void onResume() {
        super.onResume();

        app.spotifyAuth.refreshAccessToken(null);
        // Simple class names are compared so that LoginActivity itself never flags a redirect;
        // otherwise it would keep sending itself to login.
        if (!app.isServerReady() && !this.getClass().getSimpleName().equals(LoginActivity.class.getSimpleName())) {
            shouldRedirectToLogin = true;
        }
    }

    protected void redirectToLogin() {
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        finish();
        // Zero enter and exit animations make the switch to login immediate.
        overridePendingTransition(0, 0);
    }

    public void showSnackbar(View v, CharSequence text, int duration) {
        Snackbar snackbar = Snackbar.make(v, text, duration);
        snackbar.getView().setBackgroundColor(this.getResources().getColor(R.color.accent));
        snackbar.show();
    }
}
