/*
 * Robolectric tests that follow the call from end to end. The alarm receiver opens the ringing
 * screen PinActivity, which can be answered or declined. The in-call screen DActivity plays a
 * voice and then the call-end sound, and the countdown service BroadcastService opens the ringing
 * screen by itself. Before each test, every voice, the call-end clip and the default ringtone are
 * registered with ShadowMediaPlayer, and a create listener records each MediaPlayer in the order
 * it was made, so tests pick players by index. The static ad load time is reset after each test
 * because some tests raise it.
 */
package com.valberen.myres.grinch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Vibrator;
import android.provider.Settings;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import dravario.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class CallFlowTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the create listener in creation order; a test clears it when only players made
     * after that point should count.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    /**
     * This must equal the data source the app sets, because ShadowMediaPlayer finds registered
     * media info by matching the data source.
     */
    private static DataSource sound(int id) {
        return DataSource.toDataSource("android.resource://com.valberen.myres.grinch/" + id);
    }

    @Before
    public void registerSounds() {
        for (int id : AppConfig.SOUNDS) {
            // MediaInfo(3000, 0) is a three-second clip that is prepared with no delay.
            ShadowMediaPlayer.addMediaInfo(sound(id), new ShadowMediaPlayer.MediaInfo(3000, 0));
        }
        // The call-end clip lasts one second, so it ends inside the two seconds that the hang-up
        // tests let the looper run.
        ShadowMediaPlayer.addMediaInfo(sound(R.raw.callend), new ShadowMediaPlayer.MediaInfo(1000, 0));
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, Settings.System.DEFAULT_RINGTONE_URI), new ShadowMediaPlayer.MediaInfo(3000, 0));
        ((AudioManager) app.getSystemService(Context.AUDIO_SERVICE)).setStreamVolume(AudioManager.STREAM_RING, 5, 0);
        ShadowMediaPlayer.setCreateListener(new ShadowMediaPlayer.CreateListener() {
            @Override
            public void onCreate(MediaPlayer player, ShadowMediaPlayer shadow) {
                players.add(shadow);
            }
        });
    }

    @After
    public void resetAdLoad() {
        // loadMillis is static and so outlives a test; a test that raised it would otherwise keep
        // ads from loading in later tests.
        InterstitialAd.loadMillis = 1000;
    }

    private Vibrator vibrator() {
        return (Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * Fires the receiver as the alarm would; it starts the screen from an application context,
     * which needs FLAG_ACTIVITY_NEW_TASK, and the screen is then built from that same intent so
     * that its extras reach PinActivity.
     */
    private PinActivity ringing() {
        new CReceiver().onReceive(app, new Intent());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return Robolectric.buildActivity(PinActivity.class, started).setup().get();
    }

    /**
     * Starts the call directly with voice index 0 and a number that DActivity is expected to show.
     */
    private DActivity inCall() {
        Intent intent = new Intent(app, DActivity.class).putExtra("PhoneNUMCall", "555-0100").putExtra("SoundName", 0);
        return Robolectric.buildActivity(DActivity.class, intent).setup().get();
    }

    @Test
    public void alarmRingsAndAnsweringPlaysTheVoicePickedInSettings() {
        COActivity settings = Robolectric.buildActivity(COActivity.class).setup().get();
        // Item 0 of the consent form stores personalized consent; the voice is then set to item 4
        // and no number is typed, so the preset number is expected.
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(0);
        settings.findViewById(R.id.btn_sound).performClick();
        shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(4);

        PinActivity pin = ringing();
        assertEquals("+1555-010-0199", ((TextView) pin.findViewById(R.id.phone)).getText().toString());
        assertTrue(shadowOf(vibrator()).isVibrating());
        // A repeat index of 0 means the vibration pattern starts over from its first entry until
        // it is cancelled.
        assertEquals(0, shadowOf(vibrator()).getRepeat());
        assertTrue(pin.ringtone.isPlaying());

        // hold_up answers the call: vibration and ringtone must stop, and DActivity must be
        // started with the number.
        pin.findViewById(R.id.hold_up).performClick();
        assertFalse(shadowOf(vibrator()).isVibrating());
        assertFalse(pin.ringtone.isPlaying());
        Intent answer = shadowOf(pin).getNextStartedActivity();
        assertEquals(DActivity.class.getName(), answer.getComponent().getClassName());
        assertEquals("+1555-010-0199", answer.getStringExtra("PhoneNUMCall"));

        // Cleared so that index 0 is the first player DActivity creates, the chosen voice.
        players.clear();
        DActivity call = Robolectric.buildActivity(DActivity.class, answer).setup().get();
        assertEquals("+1555-010-0199", ((TextView) call.findViewById(R.id.phone)).getText().toString());
        assertEquals(sound(AppConfig.SOUNDS[4]), players.get(0).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(0).getState());
    }

    @Test
    public void declineStopsRingingAndOpensMainMenu() {
        // hold_down on the ringing screen declines the call and must lead to the main menu.
        PinActivity pin = ringing();
        pin.findViewById(R.id.hold_down).performClick();
        assertFalse(shadowOf(vibrator()).isVibrating());
        assertFalse(pin.ringtone.isPlaying());
        assertEquals(MActivity.class.getName(), shadowOf(pin).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheIncomingCallWithBackStopsRinging() {
        // Built without extras and torn down without pressing either button, so stopping the
        // vibration and ringtone must happen in the lifecycle, not only in the click handlers.
        ActivityController<PinActivity> pin = Robolectric.buildActivity(PinActivity.class).setup();
        pin.pause().stop().destroy();
        assertFalse(shadowOf(vibrator()).isVibrating());
        assertFalse(pin.get().ringtone.isPlaying());
    }

    @Test
    public void hangUpPlaysCallEndThenOpensMainMenu() {
        // A 10 s load keeps the ad from being ready within the two idle seconds, so after hang-up
        // the voice (player 0) stops, the call-end clip (player 1) starts, and the main menu opens
        // directly.
        InterstitialAd.loadMillis = 10000;
        DActivity call = inCall();
        call.findViewById(R.id.hold_down).performClick();
        assertEquals(ShadowMediaPlayer.State.STOPPED, players.get(0).getState());
        assertEquals(sound(R.raw.callend), players.get(1).getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, players.get(1).getState());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertTrue(call.isFinishing());
        assertEquals(MActivity.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void leavingTheCallAfterHangUpReleasesBothSoundsAndOpensNothing() {
        // Destroying the screen right after hang-up must release both players, shown as State.END,
        // and cancel the pending move to the main menu, so nothing starts after the idle.
        ActivityController<DActivity> call = Robolectric.buildActivity(DActivity.class, new Intent(app, DActivity.class).putExtra("SoundName", 0)).setup();
        call.get().findViewById(R.id.hold_down).performClick();
        call.pause().stop().destroy();
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
        assertEquals(ShadowMediaPlayer.State.END, players.get(1).getState());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(call.get()).getNextStartedActivity());
    }

    @Test
    public void hangUpShowsLoadedAdBeforeMainMenu() {
        // With the default one-second load the ad is ready when hang-up finishes, so the main menu
        // starts only after the ad dialog's positive button is pressed.
        DActivity call = inCall();
        call.findViewById(R.id.hold_down).performClick();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertNull(shadowOf(call).getNextStartedActivity());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(MActivity.class.getName(), shadowOf(call).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void timerServiceTicksThenOpensIncomingCall() {
        // The receiver collects each countdown extra, with -1 marking a missing one; a 3000 ms run
        // must tick at least twice and then start PinActivity with PhoneNUM passed on as
        // PhoneNUMCall and the same voice index.
        final List<Long> ticks = new ArrayList<>();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                ticks.add(intent.getLongExtra("countdown", -1));
            }
        }, new IntentFilter(AppConfig.BROADCAST_ACTION));
        Intent start = new Intent(app, BroadcastService.class).putExtra("TimerRun", 3000).putExtra("PhoneNUM", "555-0100").putExtra("SoundName", 2);
        Robolectric.buildService(BroadcastService.class, start).create().startCommand(0, 1);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        assertTrue(ticks.size() >= 2);
        Intent pin = shadowOf(app).getNextStartedActivity();
        assertEquals(PinActivity.class.getName(), pin.getComponent().getClassName());
        assertEquals("555-0100", pin.getStringExtra("PhoneNUMCall"));
        assertEquals(2, pin.getIntExtra("SoundName", -1));
    }

    @Test
    public void stoppingTheTimerServiceCancelsTheCall() {
        // Destroying the service right after it starts must cancel its countdown, so even ten idle
        // seconds open no call.
        Intent start = new Intent(app, BroadcastService.class).putExtra("TimerRun", 5000);
        Robolectric.buildService(BroadcastService.class, start).create().startCommand(0, 1).destroy();
        ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void overlappingTimerRequestsEachCallWithTheirOwnNumberUntilTheServiceStops() {
        // Two requests run on one service: the 3 s one fires with its own number and voice, and
        // destroying the service before 5 s means the second never fires.
        BroadcastService service = Robolectric.buildService(BroadcastService.class).create().get();
        service.onStartCommand(new Intent().putExtra("TimerRun", 3000).putExtra("PhoneNUM", "555-0100").putExtra("SoundName", 2), 0, 1);
        service.onStartCommand(new Intent().putExtra("TimerRun", 5000).putExtra("PhoneNUM", "555-0199").putExtra("SoundName", 4), 0, 2);
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        Intent first = shadowOf(app).getNextStartedActivity();
        assertEquals("555-0100", first.getStringExtra("PhoneNUMCall"));
        assertEquals(2, first.getIntExtra("SoundName", -1));
        service.onDestroy();
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void killedTimerServiceIsRestartedWithItsRequestNotANullIntent() {
        BroadcastService service = Robolectric.buildService(BroadcastService.class).create().get();
        // START_REDELIVER_INTENT asks the system to deliver the last intent again if the service's
        // process is killed, so the TimerRun request comes back with its extras.
        assertEquals(Service.START_REDELIVER_INTENT, service.onStartCommand(new Intent().putExtra("TimerRun", 3000), 0, 1));
    }
}
