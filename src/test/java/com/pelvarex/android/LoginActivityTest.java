/*
 * Checks the sign-in screen by driving the app through AppHost. Launching opens LoginActivity, and
 * a good code lands on MainActivity with the user's profile and a ready server. A refused code or
 * a cancelled sign-in keeps the login screen, with a snackbar giving the reason, and a saved
 * sign-in whose access token is out of date is renewed on the next launch.
 */
package com.pelvarex.android;

import com.pelvarex.host.AppHost;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LoginActivityTest extends AppTestBase {

    @Test
    public void launcherOpensLoginAndSignInReachesMainWithTheUser() {
        host = new AppHost();
        assertTrue(host.launch() instanceof LoginActivity);
        assertNotNull(host.top().findViewById(R.id.login));

        host.signIn("code-ben");
        host.await(() -> host.top() instanceof MainActivity);

        assertEquals("ben", host.app.spotifyAuth.getUser().id);
        assertEquals("US", host.app.spotifyAuth.getUser().country);
        assertTrue(host.app.isServerReady());
    }

    @Test
    public void refusedOrCancelledSignInStaysWithItsReason() {
        host = new AppHost();
        host.launch();

        host.signIn("no-such-code");
        host.await(() -> snackbarText(host.top()) != null);
        assertTrue(host.top() instanceof LoginActivity);
        assertTrue(snackbarText(host.top()), snackbarText(host.top()).startsWith("Sign-in failed: 400"));
        // A refused code must leave no refresh token behind, or the next launch would try to renew
        // a sign-in that never happened.
        assertNull(host.app.spotifyAuth.getRefreshToken());

        host.signIn(null);
        host.await(() -> "Sign-in cancelled".equals(snackbarText(host.top())));
        assertTrue(host.top() instanceof LoginActivity);
        assertNull(host.app.playerService);
    }

    @Test
    public void storedSignInRenewsAnExpiredTokenOnResume() {
        signIn("code-ana");
        String expired = host.app.spotifyAuth.settings.getString("spotifyAccessToken", null);
        host.close();
        // The date is written after close so that nothing running can overwrite it. A date of 0
        // makes the saved access token look expired to the next launch, so reaching MainActivity
        // needs a renewal.
        host.app.spotifyAuth.settings.edit().putLong("spotifyAccessTokenDate", 0).commit();

        host.launch();
        host.await(() -> host.top() instanceof MainActivity);

        assertNotEquals(expired, host.app.spotifyAuth.getAccessToken());
        assertNotNull(host.app.spotifyAuth.getAccessToken());
        assertEquals("ana", host.app.spotifyAuth.getUser().id);
    }
}
