/*
 * Runs one countdown for each start request in a started service. Each start command reads a
 * duration, a number and a sound index from the intent extras into shared fields, and startTimer
 * copies them before building a CountDownTimer. That timer broadcasts the remaining milliseconds
 * once a second and, at the end, opens PinActivity with the copied values. Every timer is kept in
 * a list so onDestroy can cancel all of them, not just the one held in countDownTimer.
 */
package com.valberen.myres.grinch;

import android.app.Service;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import dravario.AppConfig;

public class BroadcastService extends Service {

    String phoneNumber;
    private int timerMillis;
    private int soundIndex;
    public static final String timerAction = AppConfig.BROADCAST_ACTION;
    /**
     * One intent instance is reused for every tick of every timer, so its "countdown" extra is
     * overwritten by whichever timer ticked last before the send.
     */
    Intent broadcastIntent = new Intent(timerAction);
    CountDownTimer countDownTimer = null;
    private final List<CountDownTimer> countDownTimers = new ArrayList<CountDownTimer>();

    private void startTimer() {
        Log.i("1111", "Starting timer...");
        // Each request's countdown opens PinActivity with its own number and sound.
        final String requestNumber = phoneNumber;
        final int requestSound = soundIndex;
        countDownTimer = new CountDownTimer(timerMillis, 1000) {
            public void onTick(long millisUntilFinished) {
                Log.i("1111", "Countdown seconds remaining: " + millisUntilFinished / 1000);
                broadcastIntent.putExtra("countdown", millisUntilFinished);
                sendBroadcast(broadcastIntent);
            }

            public void onFinish() {
                Intent startpinintent = new Intent().setClass(BroadcastService.this,PinActivity.class);
                startpinintent.putExtra("PhoneNUMCall",requestNumber);
                startpinintent.putExtra("SoundName",requestSound);
                startpinintent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(startpinintent);
                Log.i("1111", "Timer finished" + requestNumber);
            }
        };
        // Without this list, a second start would leave the first timer reachable by nothing, and
        // onDestroy could not cancel it.
        countDownTimers.add(countDownTimer);
        countDownTimer.start();
    }

    public IBinder onBind(Intent arg0) {
        return null;
    }

    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        for (CountDownTimer timer : countDownTimers) {
            timer.cancel();
        }
        Log.i("1111", "Timer cancelled");
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A missing TimerRun extra gives 0, and a CountDownTimer of 0 ms finishes at once with no
        // tick, so PinActivity opens immediately.
        timerMillis = intent.getIntExtra("TimerRun",0);
        phoneNumber = intent.getStringExtra("PhoneNUM");
        soundIndex = intent.getIntExtra("SoundName",0);
        Log.i("1111", "Timer" + timerMillis+ phoneNumber);
        startTimer();
        // After the process is killed, the service restarts with this request again rather than
        // with a null intent.
        return START_REDELIVER_INTENT;
    }

}
