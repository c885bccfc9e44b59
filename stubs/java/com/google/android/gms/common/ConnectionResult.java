package com.google.android.gms.common;

/**
 * Stand-in for Play services' ConnectionResult: why a GoogleApiClient could not connect. Connecting
 * never fails here, so none is made. See README, "Stand-ins".
 */
public class ConnectionResult {
}
