/*
 * Settings screen for a timed fake call. The user picks a delay and a voice from option dialogs
 * and may type a number. Apply stores the number, sets an alarm that CReceiver receives, and sends
 * the user to the home screen. Picks are saved through AppPrefs, where scheduleAlarmAndGoHome and
 * PinActivity read them. Each pick button first shows a loaded interstitial and records which list
 * to open in pendingSelection. The ad's close handler then opens that dialog; with no ad loaded,
 * the dialog opens at once. A banner is also loaded, and the ad consent status is fetched, with a
 * consent form shown when needed.
 */
package com.valberen.myres.grinch;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import dravario.AppConfig;
import dravario.AppPrefs;
import dravario.OptionDialog;
import dravario.OnOptionSelected;

public class COActivity extends AppCompatActivity {

    Button timeButton, soundButton, applyButton;
    EditText phoneField;
    private AdView adView;
    private InterstitialAd interstitialAd;
    /**
     * 2 means the delay list, 3 the voice list and 0 nothing pending; onAdClosed reads it to pick
     * which dialog follows the ad.
     */
    private int pendingSelection;
    private ConsentForm consentForm;
    private static final String TAG = COActivity.class.getSimpleName();
    /**
     * The chosen position is stored as the time index and later indexes AppConfig.DELAYS. This
     * list and that array must keep the same order: picking "10 seconds" stores 2 and reads
     * DELAYS[2].
     */
    ArrayList<String> timeOptions = new ArrayList<String>() {{
        add("now");
        add("5 seconds");
        add("10 seconds");
        add("15 seconds");
        add("20 seconds");
        add("25 seconds");
        add("30 seconds");
        add("35 seconds");
        add("40 seconds");
        add("45 seconds");
        add("50 seconds");
        add("55 seconds");
        add("1 minite");
        add("2 minites");
    }};
    /**
     * The chosen position becomes the sound index that DActivity uses to index AppConfig.SOUNDS,
     * so this order must match that array.
     */
    ArrayList<String> soundOptions = new ArrayList<String>() {{
        add("voice 1");
        add("voice 2");
        add("voice 3");
        add("voice 4");
        add("voice 5");
        add("voice 6");
    }};

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void scheduleAlarmAndGoHome(){
        AlarmManager alarmManager = (AlarmManager)getSystemService(ALARM_SERVICE);
        Intent intent = new Intent(COActivity.this, CReceiver.class);
        // Request code 0 with no flags gives the same PendingIntent on every Apply, so set
        // replaces any earlier alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(COActivity.this, 0, intent, 0);
        // RTC_WAKEUP takes a wall-clock time, so the chosen delay is added to now; it wakes the
        // device to deliver the broadcast.
        alarmManager.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+AppConfig.DELAYS[AppPrefs.getTimeIndex(this)],pendingIntent);
        // Opening the launcher on a new task puts this screen in the background while the alarm
        // waits.
        Intent intentmain = new Intent(Intent.ACTION_MAIN);
        intentmain.addCategory(Intent.CATEGORY_HOME);
        intentmain.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intentmain);
    }
    private InterstitialAd createInterstitialAd() {
        InterstitialAd interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.setAdListener(new AdListener() {

                              @Override
                              public void onAdOpened() {
                                  super.onAdOpened();
                                  // A new load starts as soon as this ad opens, so a later button
                                  // press may find an ad ready.
                                  loadAd();
                              }

                              @Override
                              public void onAdFailedToLoad(int errorCode) {

                              }

                              @Override
                              public void onAdLoaded() {
                              }

                              @Override
                              public void onAdClosed() {
                                  // With pendingSelection at 0, no dialog opens here and only the
                                  // reload runs.
                                  switch (pendingSelection) {
                                      case 2:
                                          new OptionDialog(new OnOptionSelected() {
                                              @Override
                                              public void onOptionSelected(int position) {
                                                  Toast.makeText(COActivity.this, timeOptions.get(position), Toast.LENGTH_SHORT).show();
                                                  AppPrefs.setTimeIndex(getBaseContext(),position);
                                              }
                                          }).show(COActivity.this, timeOptions);
                                          // Clearing the flag means a later close opens no dialog
                                          // unless a button has set it again.
                                          pendingSelection = 0;
                                          break;
                                      case 3:
                                          new OptionDialog(new OnOptionSelected() {
                                              @Override
                                              public void onOptionSelected(int position) {
                                                  Toast.makeText(COActivity.this, soundOptions.get(position), Toast.LENGTH_SHORT).show();
                                                  AppPrefs.setSoundIndex(getBaseContext(),position);
                                              }
                                          }).show(COActivity.this, soundOptions);
                                          pendingSelection = 0;
                                          break;
                                  }
                                  loadAd();
                              }

                          }
        );
        return interstitialAd;
    }
    /**
     * Depends on the interstitialAd field, which onCreate sets before its first call.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder()
                .setRequestAgent("android_studio:ad_template").build();
        interstitialAd.loadAd(adRequest);
    }

    private void requestConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(this);
        String[] publisherIds = {getString(R.string.adse_id)};
        // The update is asynchronous. On failure nothing is changed, so the SDK keeps whatever
        // status it had stored.
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener() {
            @Override
            public void onFailedToUpdateConsentInfo(String s) {

            }

            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus) {
                // User's consent status successfully updated.
                switch (consentStatus) {
                    case PERSONALIZED:
                        Log.d(TAG, "Showing Personalized ads");
                        setPersonalizedConsent();
                        break;
                    case NON_PERSONALIZED:
                        Log.d(TAG, "Showing Non-Personalized ads");
                        setNonPersonalizedConsent();
                        break;
                    case UNKNOWN:
                        Log.d(TAG, "Requesting Consent");
                        // With UNKNOWN, the form is shown only when the user may be in the EEA.
                        // Otherwise personalized consent is stored.
                        if (ConsentInformation.getInstance(getBaseContext()).isRequestLocationInEeaOrUnknown()) {
                            showConsentForm();
                        } else {
                            setPersonalizedConsent();
                        }
                        break;
                }

            }


        });

    }

    private void showConsentForm() {
        URL privacyUrl = null;
        try {
            // If the string is not a valid URL, the stack trace is printed and the builder below
            // receives a null URL.
            privacyUrl = new URL(getString(R.string.privacy_policy_url));
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        consentForm = new ConsentForm.Builder(this, privacyUrl)
                .withListener(new ConsentFormListener() {
                    @Override
                    public void onConsentFormLoaded() {
                        // Consent form loaded successfully.
                        Log.d(TAG, "Requesting Consent: onConsentFormLoaded");
                        showLoadedConsentForm();
                    }

                    @Override
                    public void onConsentFormError(String errorDescription) {
                        // Consent form is not available
                        Log.d(TAG, "Requesting Consent: onConsentFormError. Error - " + errorDescription);

                    }

                    @Override
                    public void onConsentFormOpened() {
                        // Consent form is opened
                        Log.d(TAG, "Requesting Consent: onConsentFormOpened");

                    }

                    @Override
                    public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
                        // Consent form is closed
                        Log.d(TAG, "Requesting Consent: onConsentFormClosed");
                        // Choosing ad-free is only logged; no consent status is stored in that
                        // case.
                        if (userPrefersAdFree) {
                            Log.d(TAG, "Requesting Consent: User prefers AdFree");
                        } else {
                            Log.d(TAG, "Requesting Consent: Requesting consent again");
                            switch (consentStatus) {
                                case PERSONALIZED:
                                    setPersonalizedConsent();
                                    break;
                                case NON_PERSONALIZED:
                                // A form closed while the status is still UNKNOWN is treated like
                                // a non-personalized choice.
                                case UNKNOWN:
                                    setNonPersonalizedConsent();
                                    break;
                            }
                        }
                    }


                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();

        // Loading is asynchronous; onConsentFormLoaded calls showLoadedConsentForm once the form
        // is ready.
        consentForm.load();
    }

    private void setPersonalizedConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(getApplicationContext());
        consentInformation.setConsentStatus(ConsentStatus.PERSONALIZED);
    }

    private void setNonPersonalizedConsent() {
        ConsentInformation consentInformation = ConsentInformation.getInstance(getApplicationContext());
        consentInformation.setConsentStatus(ConsentStatus.NON_PERSONALIZED);
    }

    private void showLoadedConsentForm() {
        if (consentForm == null) {
            Log.d(TAG, "Consent form is null");
        }
        if (consentForm != null) {
            Log.d(TAG, "Showing consent form");
            consentForm.show();
        } else {
            Log.d(TAG, "Not Showing consent form");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a_c_option);

        // Every creation resets the stored number to this default and the voice to index 0. A
        // number left blank at Apply therefore falls back to the default and never to one from an
        // earlier visit.
        AppPrefs.setPhoneNumber(this,"+1555-010-0199");
        AppPrefs.setSoundIndex(this,0);

        interstitialAd = createInterstitialAd();
        loadAd();
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The action bar is set from the toolbar on the line before, so these calls work on that
        // toolbar.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        phoneField = findViewById(R.id.phonenum);
        phoneField.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        timeButton = findViewById(R.id.btn_time);
        timeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is set before show(), because onAdClosed needs it to open the delay
                // list. Without a loaded ad, the list opens here and a reload is requested.
                pendingSelection = 2;
                if (interstitialAd!=null && interstitialAd.isLoaded()){
                    interstitialAd.show();
                }else{
                    new OptionDialog(new OnOptionSelected() {
                        @Override
                        public void onOptionSelected(int position) {
                            Toast.makeText(COActivity.this, timeOptions.get(position), Toast.LENGTH_SHORT).show();
                            AppPrefs.setTimeIndex(getBaseContext(),position);
                        }
                    }).show(COActivity.this, timeOptions);
                    loadAd();
                }
            }
        });


        soundButton = findViewById(R.id.btn_sound);
        soundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pendingSelection = 3;
                if (interstitialAd!=null && interstitialAd.isLoaded()){
                    interstitialAd.show();
                }else{
                    new OptionDialog(new OnOptionSelected() {
                        @Override
                        public void onOptionSelected(int position) {
                            Toast.makeText(COActivity.this, soundOptions.get(position), Toast.LENGTH_SHORT).show();
                            AppPrefs.setSoundIndex(getBaseContext(),position);
                        }
                    }).show(COActivity.this, soundOptions);
                    loadAd();
                }
            }
        });

        applyButton = findViewById(R.id.btn_aply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty field keeps the number already stored, which is the default from
                // onCreate unless an earlier Apply saved another.
                if (!phoneField.getText().toString().equals("")) {
                    AppPrefs.setPhoneNumber(getBaseContext(),phoneField.getText().toString());
                }
                scheduleAlarmAndGoHome();
            }
        });
        requestConsent();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // There is no break, so after finish() the call goes on to the superclass handler,
                // whose result is returned.
                finish();
        }
        return super.onOptionsItemSelected(item);
    }
}
