package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Stand-in for the ads SDK's AdRequest (the SDK and its ad service are not served here): nothing is
 * fetched; a request is answered on the main thread, filled unless a test called failAll(true).
 */
public class AdRequest {
    public static final int ERROR_CODE_NO_FILL = 3;
    static final String TAG = "Ads";
    private static boolean failing = false;

    boolean answered = false;
    boolean filled = false;

    /**
     * For tests only: makes every later request fail (true) or fill (false).
     */
    public static void failAll(boolean fail) {
        failing = fail;
    }

    void send(final String what, final AdListener listener, final Runnable whenFilled) {
        Log.i(TAG, "loading " + what);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                answered = true;
                filled = !failing;
                Log.i(TAG, what + (filled ? " loaded" : " failed to load"));
                if (filled && whenFilled != null) {
                    whenFilled.run();
                }
                if (listener != null && filled) {
                    listener.onAdLoaded();
                } else if (listener != null) {
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
                }
            }
        });
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
