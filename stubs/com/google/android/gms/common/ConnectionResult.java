/*
 * Stand-in for Google Play services' ConnectionResult, which needs Google Play services on a phone. A plain value.
 */
package com.google.android.gms.common;

public class ConnectionResult {
}
