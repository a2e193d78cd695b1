/*
 * Stores the caller number, sound index and time index under three keys of one private preferences
 * file. Each static getter and setter opens that file again through the Context it is given. The
 * setters use apply, which writes to disk in the background, but later reads in the same process
 * already see the new value. When nothing is stored, the getters return an empty number and index
 * 0.
 */
package dravario;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The caller number, sound index and time index, kept in SharedPreferences.
 */
public class AppPrefs {

    private static final String PREFS = "grinch";
    private static final String PHONE_NUMBER = "phone_number";
    private static final String SOUND_INDEX = "sound_index";
    private static final String TIME_INDEX = "time_index";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getPhoneNumber(Context context) {
        return prefs(context).getString(PHONE_NUMBER, "");
    }

    public static void setPhoneNumber(Context context, String phoneNumber) {
        prefs(context).edit().putString(PHONE_NUMBER, phoneNumber).apply();
    }

    public static int getSoundIndex(Context context) {
        return prefs(context).getInt(SOUND_INDEX, 0);
    }

    public static void setSoundIndex(Context context, int soundIndex) {
        prefs(context).edit().putInt(SOUND_INDEX, soundIndex).apply();
    }

    public static int getTimeIndex(Context context) {
        return prefs(context).getInt(TIME_INDEX, 0);
    }

    public static void setTimeIndex(Context context, int timeIndex) {
        prefs(context).edit().putInt(TIME_INDEX, timeIndex).apply();
    }
}
