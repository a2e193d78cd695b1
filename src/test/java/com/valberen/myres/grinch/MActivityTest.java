/*
 * Robolectric tests of the main menu MActivity. Its settings button opens settings at once, but
 * once an interstitial has loaded the ad is shown first. The rate and more buttons open the store
 * app, or web pages when no store app can handle the link. Both the menu and settings load banner
 * views. nextStarted reduces each started intent to a class name, or to a URI for links.
 */
package com.valberen.myres.grinch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MActivityTest {

    private static String nextStarted(MActivity menu) {
        Intent intent = shadowOf(menu).getNextStartedActivity();
        // Explicit intents name a component, while store and web links carry only a data URI, so
        // the URI string is compared instead.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void settingsOpenAtOnceWithoutAdAndAfterTheAdOnceLoaded() {
        // No looper time has passed yet, so no ad is ready and settings open directly; after one
        // second the click shows the ad instead, and settings start only once its positive button
        // is pressed.
        MActivity menu = Robolectric.buildActivity(MActivity.class).setup().get();
        menu.findViewById(R.id.btngoto).performClick();
        assertEquals(COActivity.class.getName(), nextStarted(menu));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        menu.findViewById(R.id.btngoto).performClick();
        assertNull(shadowOf(menu).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(COActivity.class.getName(), nextStarted(menu));
    }

    @Test
    public void rateAndMoreOpenTheStoreApp() {
        MActivity menu = Robolectric.buildActivity(MActivity.class).setup().get();
        menu.findViewById(R.id.btnrate).performClick();
        assertEquals("market://details?id=com.valberen.myres.grinch", nextStarted(menu));
        menu.findViewById(R.id.btnmore).performClick();
        assertEquals("market://search?q=pub:Valberen", nextStarted(menu));
    }

    @Test
    public void rateAndMoreFallBackToTheWebWithoutStoreApp() {
        // checkActivities(true) makes starting an intent fail when no registered activity can
        // handle it; registering only a browser for http and https leaves the market links
        // unhandled, so the menu must fall back to the web addresses, http for rate and https for
        // more.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Browser");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter web = new IntentFilter(Intent.ACTION_VIEW);
        web.addCategory(Intent.CATEGORY_DEFAULT);
        web.addDataScheme("http");
        web.addDataScheme("https");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, web);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);

        MActivity menu = Robolectric.buildActivity(MActivity.class).setup().get();
        menu.findViewById(R.id.btnrate).performClick();
        assertEquals("http://play.google.com/store/apps/details?id=com.valberen.myres.grinch", nextStarted(menu));
        menu.findViewById(R.id.btnmore).performClick();
        assertEquals("https://play.google.com/store/apps/developer?id=Valberen", nextStarted(menu));
    }

    @Test
    public void bannersLoadInMenuAndSettings() {
        // The banners read Ad only after queued main-looper work has run, so loading finishes
        // after setup rather than during it.
        MActivity menu = Robolectric.buildActivity(MActivity.class).setup().get();
        COActivity settings = Robolectric.buildActivity(COActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("Ad", ((TextView) menu.findViewById(R.id.adView)).getText().toString());
        assertEquals("Ad", ((TextView) settings.findViewById(R.id.adView)).getText().toString());
    }
}
