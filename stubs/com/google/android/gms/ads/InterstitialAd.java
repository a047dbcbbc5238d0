package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the ads SDK's interstitial (no ad service here): show() uses the loaded ad up and
 * reports it opened and then closed at once, in place of a full-screen ad.
 */
public class InterstitialAd {
    private String adUnitId;
    private AdListener listener;
    private AdRequest request;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Without an ad unit id this sends "interstitial null", unlike the SDK, which throws.
     */
    public void loadAd(AdRequest request) {
        this.request = request;
        request.send("interstitial " + adUnitId, listener, null);
    }

    public boolean isLoading() {
        return request != null && !request.answered;
    }

    public boolean isLoaded() {
        return request != null && request.filled;
    }

    public void show() {
        if (!isLoaded()) {
            Log.w(AdRequest.TAG, "interstitial not loaded");
            return;
        }
        request = null;
        Log.i(AdRequest.TAG, "interstitial shown " + adUnitId);
        if (listener != null) {
            listener.onAdOpened();
            listener.onAdClosed();
        }
    }
}
