/* Stand-in for Remote Config's FirebaseRemoteConfigException. */
package com.google.firebase.remoteconfig;

/**
 * Holds its error code as a plain int in this stub, unlike the real SDK, whose getCode() gives a
 * FirebaseRemoteConfigException.Code enum.
 */
public class FirebaseRemoteConfigException extends Exception {
    private final int code;

    public FirebaseRemoteConfigException(String message, int code) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
