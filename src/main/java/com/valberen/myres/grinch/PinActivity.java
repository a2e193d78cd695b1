/*
 * Incoming-call screen. It reads the number and sound index saved in AppPrefs, shows the number,
 * and vibrates and rings until the user answers or declines. Answering passes the number and sound
 * index to DActivity as extras; declining returns to MActivity.
 */
package com.valberen.myres.grinch;

import android.content.Intent;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import dravario.AppPrefs;

public class PinActivity extends AppCompatActivity {

    ImageView holdDownView, holdUpView;
    String phoneNumber;
    private int soundIndex;
    TextView phoneText;
    Ringtone ringtone;
    Vibrator vibrator;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phonein);

        phoneNumber = AppPrefs.getPhoneNumber(this);
        soundIndex = AppPrefs.getSoundIndex(this);

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // Pattern {0, 100, 1000} with repeat index 0: start at once, vibrate 100 ms, pause 1000
        // ms, then loop from the start until cancel().
        vibrator.vibrate(new long[]{0, 100, 1000}, 0);
        ringtone = RingtoneManager.getRingtone(getApplicationContext(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE));
        ringtone.play();

        phoneText = findViewById(R.id.phone);
        phoneText.setText(phoneNumber);

        holdUpView = findViewById(R.id.hold_up);
        holdUpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both buttons stop vibration and ringtone first; onDestroy stops them too when the
                // screen is left another way.
                vibrator.cancel();
                ringtone.stop();
                // Finishing before starting DActivity keeps the ringing screen off the back stack,
                // so Back from the call does not return to it.
                PinActivity.this.finish();
                Intent intent = new Intent(PinActivity.this, DActivity.class);
                intent.putExtra("PhoneNUMCall", phoneNumber);
                intent.putExtra("SoundName", soundIndex);
                startActivity(intent);
            }
        });

        holdDownView = findViewById(R.id.hold_down);
        holdDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vibrator.cancel();
                ringtone.stop();
                PinActivity.this.finish();
                startActivity(new Intent(PinActivity.this, MActivity.class));
            }
        });
    }

    @Override
    protected void onDestroy() {
        vibrator.cancel();
        ringtone.stop();
        super.onDestroy();
    }
}
