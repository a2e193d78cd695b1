/*
 * Robolectric tests of the settings screen COActivity: its delay and voice pickers, the apply
 * button, the consent form shown at start, and the toolbar's up button. Most tests first store
 * personalized consent so that no consent dialog appears. They then click views and check the
 * latest dialog, the latest toast, AppPrefs and the shadow AlarmManager. When a test lets the main
 * looper run for a second, an interstitial becomes ready, and a picker then opens only after that
 * ad's dialog has been closed.
 */
package com.valberen.myres.grinch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;

import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import dravario.AppPrefs;

@RunWith(RobolectricTestRunner.class)
public class COActivityTest {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * Setting consent before the activity is built skips the consent form, so the first dialog a
     * test sees is the one it opened; setup drives the activity through create, start and resume.
     */
    private COActivity settings() {
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.PERSONALIZED);
        return Robolectric.buildActivity(COActivity.class).setup().get();
    }

    /**
     * The ad and the pickers both appear as AlertDialogs in these tests, so this cast of
     * Robolectric's most recent dialog works for either.
     */
    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Presses the positive button of the dialog on top, which these tests treat as the ad, then
     * runs queued main-looper work so the follow-up that opens the picker gets to run.
     */
    private static void closeAd() {
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Reads the status key of the consent file; null means that no choice was stored.
     */
    private String storedConsent() {
        return app.getSharedPreferences("consent", Context.MODE_PRIVATE).getString("status", null);
    }

    /**
     * The looper has not run, so no ad is ready and the button opens the 14-entry delay list at
     * once; item 3 is 15000 ms in AppConfig.DELAYS, and its label appears as a toast.
     */
    @Test
    public void delayDialogWithoutAdStoresThePick() {
        COActivity settings = settings();
        settings.findViewById(R.id.btn_time).performClick();
        assertEquals(14, shadowOf(latestDialog()).getItems().length);
        shadowOf(latestDialog()).clickOnItem(3);
        assertEquals("15 seconds", ShadowToast.getTextOfLatestToast());
        assertEquals(3, AppPrefs.getTimeIndex(app));
    }

    /**
     * Item 13 is the last delay, 120000 ms; the second one-second idle gives another ad time to
     * get ready, so an ad has to be closed again before the voice list appears.
     */
    @Test
    public void delayAndVoiceDialogsOpenWhenTheAdCloses() {
        COActivity settings = settings();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settings.findViewById(R.id.btn_time).performClick();
        closeAd();
        assertEquals(14, shadowOf(latestDialog()).getItems().length);
        shadowOf(latestDialog()).clickOnItem(13);
        assertEquals(13, AppPrefs.getTimeIndex(app));

        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        settings.findViewById(R.id.btn_sound).performClick();
        closeAd();
        // Six entries, one for each of AppConfig.SOUNDS; item 4 shows as voice 5, so the labels
        // count from one.
        assertEquals(6, shadowOf(latestDialog()).getItems().length);
        shadowOf(latestDialog()).clickOnItem(4);
        assertEquals("voice 5", ShadowToast.getTextOfLatestToast());
        assertEquals(4, AppPrefs.getSoundIndex(app));
    }

    /**
     * Time index 1 is 5000 ms, so the alarm must fire 5 s after the click; the before and after
     * timestamps around the click allow for the time the click itself takes.
     */
    @Test
    public void applyStoresTheNumberSetsTheAlarmAfterTheDelayAndGoesHome() {
        COActivity settings = settings();
        AppPrefs.setTimeIndex(app, 1);
        ((EditText) settings.findViewById(R.id.phonenum)).setText("555-0100");
        long before = System.currentTimeMillis();
        settings.findViewById(R.id.btn_aply).performClick();
        long after = System.currentTimeMillis();

        assertEquals("555-0100", AppPrefs.getPhoneNumber(app));
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        assertTrue(alarm.getTriggerAtMs() >= before + 5000 && alarm.getTriggerAtMs() <= after + 5000);
        assertEquals(CReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Apply ends by starting the home screen rather than returning to an earlier screen of the
        // app.
        assertTrue(shadowOf(settings).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    /**
     * With the field left empty, apply stores this preset number, not the empty string and not
     * AppPrefs' empty default.
     */
    @Test
    public void applyWithEmptyNumberKeepsTheDefault() {
        COActivity settings = settings();
        settings.findViewById(R.id.btn_aply).performClick();
        assertEquals("+1555-010-0199", AppPrefs.getPhoneNumber(app));
    }

    /**
     * Clearing the consent file before each build brings the form back; it lists personalized,
     * non-personalized and ad-free, and the ad-free choice leaves the status key unset, hence
     * null.
     */
    @Test
    public void consentFormStoresTheChoice() {
        String[] stored = {"PERSONALIZED", "NON_PERSONALIZED", null};
        for (int choice = 0; choice < 3; choice++) {
            app.getSharedPreferences("consent", Context.MODE_PRIVATE).edit().clear().commit();
            Robolectric.buildActivity(COActivity.class).setup();
            assertEquals(3, shadowOf(latestDialog()).getItems().length);
            shadowOf(latestDialog()).clickOnItem(choice);
            assertEquals(stored[choice], storedConsent());
        }
    }

    /**
     * Consent already held by ConsentInformation means no dialog at all, and the status is copied
     * into the consent file as the enum's name.
     */
    @Test
    public void storedConsentIsKeptWithoutForm() {
        ConsentInformation.getInstance(app).setConsentStatus(ConsentStatus.NON_PERSONALIZED);
        Robolectric.buildActivity(COActivity.class).setup();
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals("NON_PERSONALIZED", storedConsent());
    }

    /**
     * The up arrow is found by its type, as an ImageButton child of the toolbar, because the test
     * clicks every such child.
     */
    @Test
    public void toolbarUpFinishesSettings() {
        COActivity settings = settings();
        ViewGroup toolbar = settings.findViewById(R.id.toolbar);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View child = toolbar.getChildAt(i);
            if (child instanceof ImageButton) {
                child.performClick();
            }
        }
        assertTrue(settings.isFinishing());
    }
}
