/*
 * Receives the alarm broadcast set in COActivity and opens PinActivity. FLAG_ACTIVITY_NEW_TASK is
 * required because a receiver's context has no task to start an activity in.
 */
package com.valberen.myres.grinch;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class CReceiver extends BroadcastReceiver {
    public CReceiver() {
    }
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent startpinintent = new Intent(context,PinActivity.class);
        startpinintent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(startpinintent);
    }
}
