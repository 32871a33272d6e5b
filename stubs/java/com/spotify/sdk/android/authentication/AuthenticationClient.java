/*
 * Stand-in for the old Spotify sign-in SDK, which no registry serves. It signs nobody in itself:
 * openLoginActivity asks for the sign-in screen with startActivityForResult, and whoever plays
 * Spotify's sign-in page (the host's part, a test) answers with a result Intent that carries
 * EXTRA_CODE or EXTRA_ERROR.
 */
package com.spotify.sdk.android.authentication;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public class AuthenticationClient {
    public static final String ACTION_LOGIN = "com.spotify.sdk.android.authentication.LOGIN";
    public static final String EXTRA_CODE = "code";
    public static final String EXTRA_ERROR = "error";

    public static void openLoginActivity(Activity activity, int requestCode, AuthenticationRequest request) {
        Intent intent = new Intent(ACTION_LOGIN)
                .putExtra("client_id", request.clientId)
                .putExtra("response_type", request.responseType.name().toLowerCase())
                .putExtra("redirect_uri", request.redirectUri)
                .putExtra("scopes", request.scopes);
        activity.startActivityForResult(intent, requestCode);
    }

    public static AuthenticationResponse getResponse(int resultCode, Intent data) {
        if (data != null && data.getStringExtra(EXTRA_ERROR) != null) {
            return new AuthenticationResponse(AuthenticationResponse.Type.ERROR, null, data.getStringExtra(EXTRA_ERROR));
        }
        if (resultCode == Activity.RESULT_OK && data != null && data.getStringExtra(EXTRA_CODE) != null) {
            return new AuthenticationResponse(AuthenticationResponse.Type.CODE, data.getStringExtra(EXTRA_CODE), null);
        }
        return new AuthenticationResponse(AuthenticationResponse.Type.EMPTY, null, null);
    }

    /**
     * The stand-in keeps no browser session, so there are no cookies to clear.
     */
    public static void clearCookies(Context context) {
    }
}
