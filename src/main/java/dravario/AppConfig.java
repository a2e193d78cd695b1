package dravario;

import com.valberen.myres.grinch.R;

/**
 * Fixed values shared by the activities and the timer service.
 */
public class AppConfig {

    /** Action of the countdown broadcast that BroadcastService sends every second. */
    public static final String BROADCAST_ACTION = "com.valberen.myres.grinch.countdown_br";

    /** The six voices, in the order of COActivity's soundOptions. */
    public static final int[] SOUNDS = {
            R.raw.voice1, R.raw.voice2, R.raw.voice3, R.raw.voice4, R.raw.voice5, R.raw.voice6
    };

    /** Milliseconds for each entry of COActivity's timeOptions, in its order. */
    public static final long[] DELAYS = {
            0, 5000, 10000, 15000, 20000, 25000, 30000, 35000, 40000, 45000, 50000, 55000,
            60000, 120000
    };
}
