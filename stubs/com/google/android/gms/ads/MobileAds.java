package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ads SDK's MobileAds (no ad service here): initialising only logs the app id.
 */
public class MobileAds {

    /**
     * Only logs, unlike the SDK, which initialises itself.
     */
    public static void initialize(Context context, String applicationCode) {
        Log.i(AdRequest.TAG, "initialized " + applicationCode);
    }
}
