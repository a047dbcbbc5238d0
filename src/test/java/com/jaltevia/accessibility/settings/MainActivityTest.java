/*
 * Drives MainActivity through Robolectric's ActivityController and checks its screen, its menu and
 * button intents, its back-press handling and its ad behaviour. Ad events are observed only
 * through messages logged under the "Ads" tag, which logged() counts. Main-thread time is advanced
 * with waitMillis, so posted ad answers and delayed work run in a known order. AdRequest.failAll
 * sets a static flag that decides whether requests fill, and it is reset after every test.
 */
package com.jaltevia.accessibility.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.ViewGroup;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.jamitool.accessibility.settings.shortcut.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

// Instrumenting the app's package lets the looper's clock drive System.currentTimeMillis().
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.jaltevia.accessibility.settings")
public class MainActivityTest {
    /**
     * Matches the "interstitial " + ad unit id prefix that InterstitialAd logs, followed by "
     * loaded" or " failed to load".
     */
    private static final String INTERSTITIAL = "interstitial " + Constant.ADMOB_INTERTITAL_ID;
    private static final String SHOWN = "interstitial shown " + Constant.ADMOB_INTERTITAL_ID;

    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

    @After
    public void fillRequests() {
        // The flag is static, so without this reset, a test that makes requests fail would also
        // make later tests' requests fail.
        AdRequest.failAll(false);
    }

    private static long logged(String message) {
        // Exact equality, so a message containing "failed to load" is never counted as " loaded".
        return ShadowLog.getLogsForTag("Ads").stream().filter(log -> log.msg.equals(message)).count();
    }

    private static void waitMillis(long millis) {
        // Runs every main-looper task due within the span, including the ad answers that
        // AdRequest.send posts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private Button button() {
        ViewGroup content = (ViewGroup) controller.get().findViewById(android.R.id.content);
        // Relies on the layout root being a ViewGroup whose first child is the button; another
        // arrangement fails with a ClassCastException.
        return (Button) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    private Intent select(int itemId) {
        Menu menu = new RoboMenu(controller.get());
        controller.get().onCreateOptionsMenu(menu);
        controller.get().onOptionsItemSelected(menu.findItem(itemId));
        // Returns null if the selected item started no activity.
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    private boolean pressBackLeaves() {
        // Only ACTION_DOWN is sent; the result is whether the activity then called finish().
        controller.get().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        return controller.get().isFinishing();
    }

    @Test
    public void startShowsButtonAndBannerAndLoadsAds() {
        MainActivity activity = controller.setup().get();

        assertTrue(activity.getApplication() instanceof App);
        assertTrue(button().isShown());
        assertEquals(activity.getString(R.string.open_accessibility), button().getText());
        assertTrue(activity.findViewById(R.id.adView).isShown());
        // The AdView background becomes grey only once its request fills, so a non-null background
        // shows that the banner load was answered.
        assertNotNull(activity.findViewById(R.id.adView).getBackground());
        assertEquals(1, logged("initialized " + Constant.ADMOB_APP_ID));
        assertEquals(1, logged("banner loaded"));
        assertEquals(1, logged(INTERSTITIAL + " loaded"));
    }

    @Test
    public void buttonOpensAccessibilitySettings() {
        controller.setup();
        button().performClick();

        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(controller.get()).getNextStartedActivity().getAction());
    }

    @Test
    public void buttonFallsBackToTheSettingsActivityWhereNothingHandlesTheAction() {
        controller.setup();
        ComponentName settings = new ComponentName("com.android.settings", "com.android.settings.AccessibilitySettings");
        // From here, startActivity throws ActivityNotFoundException for any intent that no
        // registered activity resolves, so the accessibility-settings action fails.
        shadowOf(controller.get().getApplication()).checkActivities(true);
        shadowOf(controller.get().getPackageManager()).addActivityIfNotPresent(settings);
        // Robolectric matches even an explicit intent's action against the activity's filters.
        shadowOf(controller.get().getPackageManager()).addIntentFilterForActivity(settings,
                new IntentFilter("android.intent.action.View"));
        button().performClick();

        assertEquals(settings, shadowOf(controller.get()).getNextStartedActivity().getComponent());
    }

    @Test
    public void shareOffersTheAppThroughAChooser() {
        controller.setup();
        Intent chooser = select(R.id.share);
        // The chooser carries the send intent as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);

        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals(controller.get().getString(R.string.app_name) + " " + Constant.GP_URL + controller.get().getPackageName(),
                send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateOpensTheStorePageOrElseTheWebPage() {
        controller.setup();
        String packageName = controller.get().getPackageName();
        // Activity checking is still off here, so the store link starts without error.
        assertEquals(Uri.parse(Constant.MARKET_URL + packageName), select(R.id.rating).getData());

        shadowOf(controller.get().getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse(Constant.GP_URL + packageName));
        // Only the web link gets a handler, borrowed from MainActivity's own ResolveInfo, so the
        // store link throws and Utils.goToMarket falls back to GP_URL.
        shadowOf(controller.get().getPackageManager()).addResolveInfoForIntent(web,
                controller.get().getPackageManager().resolveActivity(new Intent(controller.get(), MainActivity.class), 0));
        assertEquals(web.getData(), select(R.id.rating).getData());
    }

    @Test
    public void backLeavesOnlyWhenPressedAgainWithinTwoSeconds() {
        controller.setup();
        assertFalse(pressBackLeaves());
        assertEquals(controller.get().getString(R.string.app_prees), ShadowToast.getTextOfLatestToast());
        // After exactly 2000 ms, the next press counts as a first press again and shows a second
        // toast.
        waitMillis(2000);
        assertFalse(pressBackLeaves());
        assertEquals(2, ShadowToast.shownToastCount());
        waitMillis(1999);
        // A press 1999 ms after the previous one falls within the window and finishes the
        // activity.
        assertTrue(pressBackLeaves());
    }

    @Test
    public void everyThirdResumeFromTheSecondShowsTheInterstitial() {
        // setup() is the first resume, so this is the second; the dialog shows and the
        // interstitial show is delayed by up to 1000 ms.
        controller.setup().pause().resume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(0, logged(SHOWN));
        waitMillis(1000);
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(1, logged(SHOWN));
        // Showing the ad triggers a fresh load, making two loaded messages.
        assertEquals(2, logged(INTERSTITIAL + " loaded"));

        // These are resumes 3 and 4; resume 5 below shows the ad, giving the pattern 2, 5, 8.
        controller.pause().resume().pause().resume();
        waitMillis(1000);
        assertEquals(1, logged(SHOWN));
        controller.pause().resume();
        waitMillis(1000);
        assertEquals(2, logged(SHOWN));

        // Destroyed within the delay: the dialog goes and the pending show never runs.
        controller.pause().resume().pause().resume().pause().resume();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        controller.pause().stop().destroy();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        waitMillis(1000);
        assertEquals(2, logged(SHOWN));
        // Resumes total 1+1+2+1+3 = 8, and pauses total 1+2+1+3 plus the pause before destroy = 8.
        assertEquals(8, logged("banner resumed"));
        assertEquals(8, logged("banner paused"));
        assertEquals(1, logged("banner destroyed"));
    }

    @Test
    public void failedLoadsAreRetriedSixTimesAndTheResumeCounterWaits() {
        AdRequest.failAll(true);
        controller.setup().pause().resume();
        // One initial load plus six retries, all failing.
        assertEquals(7, logged(INTERSTITIAL + " failed to load"));
        AdRequest.failAll(false);
        waitMillis(1000);
        assertEquals(1, logged(SHOWN));

        controller.pause().resume();
        // This is only the third resume, yet it shows the dialog; the failed show did not move the
        // resume count on to the next show.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitMillis(1000);
        assertEquals(2, logged(SHOWN));
    }
}
