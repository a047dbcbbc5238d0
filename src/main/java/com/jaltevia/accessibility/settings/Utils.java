package com.jaltevia.accessibility.settings;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.jamitool.accessibility.settings.shortcut.R;

public class Utils {

    /**
     * Offers the app's name and its store web link through a chooser.
     */
    public static void share(Context context) {
        String appName = context.getString(R.string.app_name);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The text is the app name, a space, then GP_URL with this package name appended;
        // MainActivityTest checks this exact string.
        intent.putExtra(Intent.EXTRA_TEXT, appName + " " + Constant.GP_URL + context.getPackageName());
        context.startActivity(Intent.createChooser(intent, appName));
    }

    /**
     * Opens the store page of the package on Constant.PLATFORM's store, or the web page when no
     * app takes the store link.
     */
    public static void goToMarket(Context context, String packageName) {
        // Only PLATFORM_SAMSUNG picks SAMSUNG_URL; every other platform value uses MARKET_URL.
        String url = Constant.PLATFORM == Constant.PLATFORM_SAMSUNG ? Constant.SAMSUNG_URL : Constant.MARKET_URL;
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url + packageName)));
        } catch (ActivityNotFoundException e) {
            // If nothing takes the web link either, this second ActivityNotFoundException reaches
            // the caller.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.GP_URL + packageName)));
        }
    }
}
