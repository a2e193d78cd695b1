/*
 * Splash screen. It starts an interstitial load, then waits five seconds through the activity's
 * Handler. If the ad has loaded by then, it is shown and its close handler opens MActivity;
 * otherwise the splash finishes and opens MActivity directly. Because the Handler belongs to the
 * activity, onDestroy can drop the pending step when the user leaves early.
 */
package com.valberen.myres.grinch;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class SplashA extends AppCompatActivity {

    private InterstitialAd interstitialAd;
    private final Handler handler = new Handler();

    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {

                              @Override
                              public void onAdFailedToLoad(int errorCode) {

                              }

                              @Override
                              public void onAdLoaded() {
                              }

                              @Override
                              public void onAdClosed() {
                                  // Finishing before the start removes the splash from the back
                                  // stack, so Back from MActivity does not come here.
                                  finish();
                                  Intent intent = new Intent(SplashA.this,MActivity.class);
                                  startActivity(intent);
                              }

                          }
        );
        return interstitialAd;
    }
    private void goToMain(){

        // The five-second delay is the only wait for the ad: a load that completes after this
        // check is not shown, and the splash moves straight on.
        if (interstitialAd!=null && interstitialAd.isLoaded()){
            interstitialAd.show();
        }else{
            finish();
            Intent intent = new Intent(SplashA.this,MActivity.class);
            startActivity(intent);
        }
    }

    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        interstitialAd.loadAd(adRequest);
    }

    private void verifyPackage(){
        String packId = "com.valberen.myres.grinch";
        String[] parts = packId.split("\\.");
        String packIdApp = "com.valberen.myres.grinch";
        String[] partsApp = packIdApp.split("\\.");
        Log.e("TAG_LOGW","packIdApp "+partsApp.length);
        for (int k = 0 ; k<partsApp.length;k++){
            Log.e("TAG_LOGW","packIdApp "+partsApp[k]);
            Log.e("TAG_LOGW","packId "+parts[k]);
            if (!partsApp[k].equals(parts[k])){
                int foo = 15 / 0;
                android.os.Process.killProcess(android.os.Process.myPid());
            }
        }


    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_splash);
        interstitialAd = createInterstitialAd();
        loadAd();
        verifyPackage();
        handler.postDelayed(new Runnable() {
            public void run() {
                goToMain();
            }}, 5000);
    }

    @Override
    protected void onDestroy() {
        // Leaving the splash early cancels the pending goToMain.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
