/*
 * In-call screen shown after the fake call is answered. It takes the number and sound index from
 * the intent extras, shows the number and plays the chosen voice. Tapping the hang-up view stops
 * the voice and plays an end-call sound. Two seconds later it shows a loaded interstitial, or
 * returns to MActivity directly. That delayed step runs on the activity's Handler, which onDestroy
 * clears before releasing both players.
 */
package com.valberen.myres.grinch;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import dravario.AppConfig;

public class DActivity extends AppCompatActivity {

    TextView phoneText;
    ImageView holdDownView;
    String phoneNumber;
    int soundIndex;
    private InterstitialAd interstitialAd;
    private MediaPlayer soundPlayer;
    private MediaPlayer endCallPlayer;
    private final Handler handler = new Handler();

    private void finishToMain(){
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Stops the end-call sound in case it is still playing when the two-second delay
                // ends.
                endCallPlayer.stop();
                if (interstitialAd.isLoaded()){
                    interstitialAd.show();

                    // This listener is set after show() and, when the ad closes, does the same as
                    // the no-ad branch: finish, then open MActivity.
                    interstitialAd.setAdListener(new AdListener(){
                        @Override
                        public void onAdClosed(){
                            DActivity.this.finish();
                            Intent intent = new Intent(DActivity.this,MActivity.class);
                            startActivity(intent);
                        }
                    });


                }else{
                    DActivity.this.finish();
                    Intent intent = new Intent(DActivity.this,MActivity.class);
                    startActivity(intent);

                }
            }
        }, 2000);
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call);

        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        AdRequest interrequest = new AdRequest.Builder().build();
        interstitialAd.loadAd(interrequest);

        Bundle extras = getIntent().getExtras();
        // The extras must be present. Both PinActivity and BroadcastService put PhoneNUMCall and
        // SoundName. A missing SoundName reads as 0.
        phoneNumber = extras.getString("PhoneNUMCall");
        soundIndex = extras.getInt("SoundName");


        if (soundPlayer != null) {
            soundPlayer.release();
        }

        // soundIndex selects an entry of AppConfig.SOUNDS, so it has to lie inside that array; an
        // index past its end throws here.
        soundPlayer = MediaPlayer.create(this,AppConfig.SOUNDS[soundIndex]);
        soundPlayer.start();


        if (endCallPlayer != null) {
            endCallPlayer.release();
        }
        endCallPlayer = MediaPlayer.create(this,R.raw.callend);

        phoneText = findViewById(R.id.phone);
        phoneText.setText(phoneNumber);

        holdDownView = findViewById(R.id.hold_down);
        holdDownView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Hang-up happens once.
                view.setOnClickListener(null);
                soundPlayer.stop();
                endCallPlayer.start();
                finishToMain();
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Leaving the screen, by hang-up or back, cancels the pending return and frees both sounds.
        handler.removeCallbacksAndMessages(null);
        soundPlayer.release();
        endCallPlayer.release();
        super.onDestroy();
    }
}
