/*
 * Stand-in for the old Spotify sign-in SDK, which no registry serves: what the app asks the
 * sign-in for.
 */
package com.spotify.sdk.android.authentication;

public class AuthenticationRequest {
    public final String clientId;
    public final AuthenticationResponse.Type responseType;
    public final String redirectUri;
    public final String[] scopes;

    private AuthenticationRequest(Builder builder) {
        clientId = builder.clientId;
        responseType = builder.responseType;
        redirectUri = builder.redirectUri;
        scopes = builder.scopes;
    }

    public static class Builder {
        private final String clientId;
        private final AuthenticationResponse.Type responseType;
        private final String redirectUri;
        private String[] scopes = new String[0];

        /**
         * This stub's builder accepts any arguments, unlike the SDK's builder, which throws
         * IllegalArgumentException for a null client id, a null response type or a null or empty
         * redirect URI.
         */
        public Builder(String clientId, AuthenticationResponse.Type responseType, String redirectUri) {
            this.clientId = clientId;
            this.responseType = responseType;
            this.redirectUri = redirectUri;
        }

        public Builder setScopes(String[] scopes) {
            this.scopes = scopes;
            return this;
        }

        public AuthenticationRequest build() {
            return new AuthenticationRequest(this);
        }
    }
}
