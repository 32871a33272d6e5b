/*
 * Declares a Retrofit call that posts a token request as the body to the tunnel authentication
 * route. The returned token is delivered asynchronously through a callback.
 */
package com.pelvarex.android.spotify;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.POST;

public interface JukeboxClusterApi {

    /* Request body */

    class AccessTokenRequest {
        public String grant_type;
        public String code;
        public String refresh_token;
        public String redirect_uri;
    }

    /* Response body */

    class SpotifyToken {
        public String access_token;
        public String token_type;
        public Integer expires_in;
        public String refresh_token;
    }

    @POST("/tunnel/authenticate")
    void authenticate(
            @Body AccessTokenRequest tokenInfo,
            Callback<SpotifyToken> cb);
}
