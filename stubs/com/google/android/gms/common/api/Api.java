/*
 * Stand-in for Google Play services' Api, which needs Google Play services on a phone. A plain value.
 */
package com.google.android.gms.common.api;

public class Api {
}
