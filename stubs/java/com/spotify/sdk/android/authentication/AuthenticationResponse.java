/*
 * Stand-in for the old Spotify sign-in SDK, which no registry serves: the sign-in's answer, a
 * code, an error, or empty when the user cancelled.
 */
package com.spotify.sdk.android.authentication;

public class AuthenticationResponse {

    public enum Type { CODE, ERROR, EMPTY }

    private final Type type;
    private final String code;
    private final String error;

    AuthenticationResponse(Type type, String code, String error) {
        this.type = type;
        this.code = code;
        this.error = error;
    }

    public Type getType() {
        return type;
    }

    public String getCode() {
        return code;
    }

    public String getError() {
        return error;
    }
}
