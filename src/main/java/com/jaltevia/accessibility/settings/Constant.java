/*
 * Holds app-wide constants: store platform codes and store listing URL prefixes, preference keys
 * for ad state, millisecond time units and ad identifiers.
 */
package com.jaltevia.accessibility.settings;

public class Constant {

    /**
     * Selected platform code; 0 equals PLATFORM_GOOGLE_PLAY.
     */
    public static final int PLATFORM = 0;

    public static final int PLATFORM_GOOGLE_PLAY = 0;
    public static final int PLATFORM_SAMSUNG = 1;
    public static final int PLATFORM_HUAWEI = 2;
    public static final int PLATFORM_AMAZON = 3;

    /**
     * Store URL prefixes that end in '=', so an app or package id is appended directly after them.
     */
    public static final String MARKET_URL = "market://details?id=";
    public static final String GP_URL = "https://play.google.com/store/apps/details?id=";
    public static final String SAMSUNG_URL = "http://www.samsungapps.com/appquery/appDetail.as?appId=";

    public static final String KEY_ADMOB_INTERTITAL_OPENED = "admob_intertital_opened";
    public static final String KEY_ADMOB_BANNER_OPENED = "admob_banner_opened";
    /**
     * 1S
     */
    public static final long NUMBER_ONE_SECOND = 1000L;
    /**
     * 1M
     */
    public static final long NUMBER_ONE_MINUTE = NUMBER_ONE_SECOND * 60L;
    /**
     * 1H
     */
    public static final long NUMBER_ONE_HOUR = NUMBER_ONE_MINUTE * 60L;
    /**
     * 1D
     */
    public static final long NUMBER_ONE_DAY = NUMBER_ONE_HOUR * 24L;

    /**
     * ADMOB_APP_ID is passed to MobileAds.initialize and ADMOB_INTERTITAL_ID becomes the
     * interstitial ad unit in MainActivity.
     */
    public static final String ADMOB_APP_ID = "YOUR_ADMOB_APP_ID";
    public static final String ADMOB_BANNER_ID = "YOUR_ADMOB_BANNER_ID";
    public static final String ADMOB_INTERTITAL_ID = "YOUR_ADMOB_INTERSTITIAL_ID";
    public static final String FACEBOOK_BANNER_ID = "YOUR_FACEBOOK_BANNER_ID";
    public static final String FACEBOOK_INTERTITAL_ID = "YOUR_FACEBOOK_INTERSTITIAL_ID";

}
