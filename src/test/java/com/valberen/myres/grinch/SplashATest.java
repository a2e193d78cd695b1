/*
 * Tests the splash screen's five-second wait, what happens when an interstitial is ready by then,
 * and leaving the screen before the wait ends. The static InterstitialAd.loadMillis sets how long
 * the ad takes to become ready, and it is reset to 1000 after each test.
 */
package com.valberen.myres.grinch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class SplashATest {

    @After
    public void resetAdLoad() {
        InterstitialAd.loadMillis = 1000;
    }

    @Test
    public void withoutAdGoesToMainMenuAfterFiveSeconds() {
        // A 10 s load cannot finish within the wait, so nothing has started at 4900 ms, and at
        // exactly 5000 ms the main menu opens and the splash finishes.
        InterstitialAd.loadMillis = 10000;
        SplashA splash = Robolectric.buildActivity(SplashA.class).setup().get();
        ShadowLooper.idleMainLooper(4900, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        assertEquals(MActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void loadedAdShowsFirstAndClosingItOpensMainMenu() {
        // With the default one-second load the ad is ready at 5 s and is shown in place of
        // navigating; the menu opens only once the ad is closed.
        SplashA splash = Robolectric.buildActivity(SplashA.class).setup().get();
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash).getNextStartedActivity());
        AlertDialog ad = (AlertDialog) ShadowDialog.getLatestDialog();
        ad.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void backWithinFiveSecondsOpensNothingLater() {
        // Destroying the screen early must cancel the pending five-second step, so neither the
        // menu nor an ad dialog appears afterwards.
        ActivityController<SplashA> splash = Robolectric.buildActivity(SplashA.class).setup();
        splash.pause().stop().destroy();
        ShadowLooper.idleMainLooper(5000, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());
    }
}
