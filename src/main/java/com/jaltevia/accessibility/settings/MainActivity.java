/*
 * Runs the single screen that opens the system accessibility settings, offers share and rating
 * menu actions, and shows a banner and interstitial ads from Google Mobile Ads. onCreate binds the
 * banner view and calls initAd, which loads the banner and preloads an interstitial without
 * showing it. Each resume bumps a counter, and when it stands at 1 modulo 3, postDelayShowAd waits
 * one second under a spinner before showInterstitial shows the cached ad or loads one to show on
 * arrival. The shared mHandler and progressDialog are released in onDestroy.
 */
package com.jaltevia.accessibility.settings;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.jamitool.accessibility.settings.shortcut.R;

import java.util.ArrayList;

public class MainActivity extends AppCompatActivity {
    private ListView mApplistView;
    private ProgressDialog progressDialog;
    private PackageManager pm;
    private AdView mAdmobBannerView = null;
    private InterstitialAd mAdmobInterstitial = null;
    private ArrayList<ResolveInfo> mApps = null;
    /**
     * Time in milliseconds of the last back press that did not exit; 0 means none yet.
     */
    private long mPreKeyDownTime = 0;
    /**
     * Failed interstitial loads since the last showInterstitial call; caps the automatic retries.
     */
    private int mLoadAdFailTimes = 0;
    /**
     * Resume counter that paces interstitial display; see onResume.
     */
    private int mShowInterstitial = 0;
    private final Handler mHandler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initView();

        initAd();
    }

    public void initView() {
        mAdmobBannerView = (AdView) findViewById(R.id.adView);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // A second back press within 2000 ms of the recorded one finishes the activity; otherwise
        // the press time is recorded and a toast asks for another. Example: presses at t=0 and
        // t=1500 exit, while at t=0 and t=2500 the second press only restarts the window.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (mPreKeyDownTime > 0
                    && System.currentTimeMillis() - mPreKeyDownTime < 2000) {
                finish();
            } else {
                mPreKeyDownTime = System.currentTimeMillis();
                Toast.makeText(this, getResources().getString(R.string.app_prees), Toast.LENGTH_LONG)
                        .show();
            }
        }
        return false;
    }

    public void initAd() {
        MobileAds.initialize(this, Constant.ADMOB_APP_ID);

        mAdmobBannerView = (AdView) findViewById(R.id.adView);
        mAdmobInterstitial = new InterstitialAd(this);
        mAdmobInterstitial.setAdUnitId(Constant.ADMOB_INTERTITAL_ID);

        // isCanShowAds returns true, so both loads run on every call.
        if (isCanShowAds()) {
            showAdmobBanner();
        }

        if (isCanShowAds()) {
            // Preloads with show=false so an ad is ready when showInterstitial is called later.
            showAdmobInterstitial(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (mAdmobBannerView != null) {
            mAdmobBannerView.resume();
        }

        // Trace from 0: first resume makes it 1; the next resume posts the delayed show and
        // advances to 2 only if an ad was already loaded, otherwise stays at 1 and tries again on
        // the next resume; then 2 goes to 3, 3 to 4, and 4 (4 % 3 == 1) triggers another attempt.
        if (mShowInterstitial % 3 == 1) {
            if (postDelayShowAd(Constant.NUMBER_ONE_SECOND)) {
                mShowInterstitial++;
            }
        } else {
            mShowInterstitial++;
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        if (mAdmobBannerView != null) {
            mAdmobBannerView.pause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (mAdmobBannerView != null) {
            mAdmobBannerView.destroy();
        }
        // Drops any pending postDelayShowAd runnable so it cannot show an ad or touch the dialog
        // after destruction; the dialog is dismissed so its window does not outlive the activity.
        mHandler.removeCallbacksAndMessages(null);
        dismissProgressDialog();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_image_view, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.share:
                share();
                return true;
            case R.id.rating:
                rating();
                return true;
            // Home is consumed without any action.
            case android.R.id.home:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void share() {
        Utils.share(this);
    }

    private void rating() {
        Utils.goToMarket(this, getPackageName());
    }

    public void onClickOpenAccessibility(View view) {
        Intent intent = null;
        try {
            intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
            startActivity(intent);
        } catch (Exception e) {
            // Reached when the standard settings action cannot be started, for example with
            // ActivityNotFoundException; retries with an explicit settings component.
            try {
                // Fall back to launching the settings activity directly
                ComponentName cn = new ComponentName("com.android.settings", "com.android.settings.AccessibilitySettings");
                intent = new Intent();
                intent.setComponent(cn);
                intent.setAction("android.intent.action.View");
                startActivity(intent);

            } catch (Exception e1) {
                // If both attempts fail, the error is only printed and no screen opens.
                e1.printStackTrace();
            }
        }
    }

    public void showAdmobBanner() {
        AdRequest adRequest = new AdRequest.Builder().build();
        // Each callback only delegates to the base listener, so a failed banner load is not
        // retried.
        AdListener adListener = new AdListener() {

            @Override
            public void onAdFailedToLoad(int errorCode) {
                super.onAdFailedToLoad(errorCode);
            }

            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
            }

            @Override
            public void onAdOpened() {
                super.onAdOpened();
            }

            @Override
            public void onAdClosed() {
                super.onAdClosed();
            }

        };
        mAdmobBannerView.setAdListener(adListener);
        mAdmobBannerView.loadAd(adRequest);
    }

    public void showAdmobInterstitial(final boolean show) {
        // Starts a load only when no interstitial is loading or loaded, so repeated calls do not
        // stack requests.
        if (mAdmobInterstitial == null
                || (!mAdmobInterstitial.isLoading() && !mAdmobInterstitial
                .isLoaded())) {

            AdRequest adRequestinter = new AdRequest.Builder().build();

            AdListener adListener = new AdListener() {

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    super.onAdFailedToLoad(errorCode);
                    // Retries while the counter is at most 5: from 0 that gives six retries, seven
                    // load attempts in all, until showInterstitial resets it.
                    if (mLoadAdFailTimes <= 5) {
                        mLoadAdFailTimes++;
                        showAdmobInterstitial(show);
                    }
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // show is captured from the first call, so a retry chain started by
                    // showInterstitial still displays the ad when a later attempt succeeds.
                    if (show) {
                        mAdmobInterstitial.show();
                    }
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                    // Preloads the next ad without showing it, ready for the next paced resume.
                    showAdmobInterstitial(false);
                }

            };
            mAdmobInterstitial.setAdListener(adListener);
            mAdmobInterstitial.loadAd(adRequestinter);
        }
    }

    public void showInterstitial() {
        // Resetting here gives each explicit request a fresh retry budget.
        mLoadAdFailTimes = 0;
        if (isCanShowAds()) {
            if (mAdmobInterstitial != null && mAdmobInterstitial.isLoaded()) {
                mAdmobInterstitial.show();
            } else {
                showAdmobInterstitial(true);
            }
        }
    }

    public static boolean isCanShowAds() {
        return true;
    }

    /**
     * Shows the interstitial after delayMillis milliseconds, under a progress dialog meanwhile.
     */
    public boolean postDelayShowAd(long delayMillis) {
        showProgressDialog(this, "Loading...");
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                showInterstitial();
                dismissProgressDialog();
            }
        }, delayMillis);
        // Reports whether an ad was already loaded at posting time, not whether one is shown
        // later; onResume uses this to decide whether to advance its counter.
        return mAdmobInterstitial != null && mAdmobInterstitial.isLoaded();
    }

    public void showProgressDialog(Context context, String text) {
        // Created once and reused, so the context from the first call stays bound to it.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        }
        progressDialog.setMessage(text);
        // Not cancelable, so the spinner stays until the delayed runnable or onDestroy dismisses
        // it.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public Boolean dismissProgressDialog() {
        Boolean flag = false;
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            flag = true;
        }
        // True only if a dialog was showing and got dismissed.
        return flag;
    }
}
