package com.google.android.gms.common;

/**
 * Stand-in for Play services' ConnectionResult: why a GoogleApiClient could not connect. See
 * README, "Stand-ins".
 */
public class ConnectionResult {
    public final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }
}
