package com.google.android.gms.ads;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

/**
 * Stand-in for the ads SDK's banner (no ad service here): a View that the layout inflates and
 * that shows a plain grey placeholder once its request fills.
 */
public class AdView extends View {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        request.send("banner", listener, new Runnable() {
            @Override
            public void run() {
                setBackgroundColor(Color.GRAY);
            }
        });
    }

    /**
     * Only logs, unlike the SDK's banner, which pauses its ad.
     */
    public void pause() {
        Log.i(AdRequest.TAG, "banner paused");
    }

    public void resume() {
        Log.i(AdRequest.TAG, "banner resumed");
    }

    public void destroy() {
        Log.i(AdRequest.TAG, "banner destroyed");
    }
}
