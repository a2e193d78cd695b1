// Stand-in for an ad consent SDK (not rebuilt here): hears the consent form. a() loaded, b() opened.
package com.google.ads.consent;

public interface ConsentFormListener {

    void a();

    void b();

    void onConsentFormError(String reason);

    void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree);
}
