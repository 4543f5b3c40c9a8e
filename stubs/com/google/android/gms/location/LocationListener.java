/*
 * Stand-in for Google Play services' LocationListener, which needs Google Play services on a phone.
 */
package com.google.android.gms.location;

import android.location.Location;

public interface LocationListener {
    void onLocationChanged(Location location);
}
