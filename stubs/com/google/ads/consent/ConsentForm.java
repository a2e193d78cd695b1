// Stand-in for an ad consent SDK's form (not rebuilt here, no network): a plain dialog that
// offers the choices the builder allowed; a choice closes it and is reported to the listener.
package com.google.ads.consent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

public class ConsentForm {

    private final Context context;
    private final ConsentFormListener listener;
    private final List<ConsentStatus> statuses = new ArrayList<>();
    private final List<String> labels = new ArrayList<>();

    private ConsentForm(Builder builder) {
        context = builder.context;
        listener = builder.listener;
        if (builder.personalized) {
            statuses.add(ConsentStatus.PERSONALIZED);
            labels.add("Personalized ads");
        }
        if (builder.nonPersonalized) {
            statuses.add(ConsentStatus.NON_PERSONALIZED);
            labels.add("Non-personalized ads");
        }
        if (builder.adFree) {
            statuses.add(null);
            labels.add("Ad-free");
        }
    }

    /**
     * Reports the form as loaded at once and never calls onConsentFormError; the SDK's form first
     * loads its page and only then reports success or an error.
     */
    public void load() {
        listener.onConsentFormLoaded();
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle("Ads")
                .setItems(labels.toArray(new String[0]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ConsentStatus status = statuses.get(which);
                        listener.onConsentFormClosed(status == null ? ConsentStatus.UNKNOWN : status, status == null);
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        listener.onConsentFormClosed(ConsentStatus.UNKNOWN, false);
                    }
                })
                .show();
        listener.onConsentFormOpened();
    }

    public static class Builder {

        private final Context context;
        private ConsentFormListener listener;
        private boolean personalized, nonPersonalized, adFree;

        /**
         * The privacy URL is ignored here, while the SDK's form shows it as the privacy policy
         * link.
         */
        public Builder(Context context, URL privacyUrl) {
            this.context = context;
        }

        public Builder withListener(ConsentFormListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder withPersonalizedAdsOption() {
            personalized = true;
            return this;
        }

        public Builder withNonPersonalizedAdsOption() {
            nonPersonalized = true;
            return this;
        }

        public Builder withAdFreeOption() {
            adFree = true;
            return this;
        }

        public ConsentForm build() {
            return new ConsentForm(this);
        }
    }
}
