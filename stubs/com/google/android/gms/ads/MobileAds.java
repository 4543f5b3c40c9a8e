/*
 * Stand-in for Google's AdMob MobileAds: no ad service is reached here.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context, String appId) {
    }
}
