/*
 * Main menu. One button opens COActivity, and the other two open the store page for this app or
 * the publisher's list of apps. The path to COActivity passes through the interstitial when it has
 * loaded: the ad's close handler starts COActivity; otherwise COActivity starts at once. The
 * interstitial is created and loaded only in onCreate. After one showing, later presses go
 * straight to COActivity until this activity is created again.
 */
package com.valberen.myres.grinch;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class MActivity extends AppCompatActivity {

    Button gotoButton, rateButton, moreButton;
    private AdView adView;
    private InterstitialAd interstitialAd;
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
                    // Closing the ad is the only step that moves the user on when an ad was shown.
                    startActivity(new Intent(MActivity.this, COActivity.class));
                }

            }
        );
        return interstitialAd;
    }
    private void openOptions(){
        if (interstitialAd!=null && interstitialAd.isLoaded()){
            interstitialAd.show();
        }else{
            startActivity(new Intent(MActivity.this, COActivity.class));
        }
    }

        /**
         * Requires interstitialAd to be set; onCreate creates it just before the only call.
         */
        private void loadAd() {
            AdRequest adRequest = new AdRequest.Builder()
                    .setRequestAgent("android_studio:ad_template").build();
            interstitialAd.loadAd(adRequest);
        }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_main);

        interstitialAd = createInterstitialAd();
        loadAd();

        AdRequest adRequest = new AdRequest.Builder().build();
        adView = findViewById(R.id.adView);
        adView.loadAd(adRequest);
        adView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdClicked() {
            }
        });

        gotoButton = findViewById(R.id.btngoto);
        gotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openOptions();
            }
        });

        rateButton = findViewById(R.id.btnrate);
        rateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appPname = getPackageName();
                    try {
                        // The market: scheme opens the store app. When no app handles it,
                        // ActivityNotFoundException leads to the web page for the same package
                        // name.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPname)));
                    } catch (ActivityNotFoundException anfe) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + appPname)));
                    }

            }
        });

        moreButton = findViewById(R.id.btnmore);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Uses the same fallback for the publisher search, with the see_more_app
                    // string as the publisher name in both the store and web forms.
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:"+getResources().getString(R.string.see_more_app))));
                    return;
                } catch (ActivityNotFoundException s) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/developer?id="+getResources().getString(R.string.see_more_app))));
                }
            }

        });

    }
}
