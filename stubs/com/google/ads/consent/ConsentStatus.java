// Stand-in for an ad consent SDK (not rebuilt here): the user's ad consent.
package com.google.ads.consent;

public enum ConsentStatus {
    PERSONALIZED, NON_PERSONALIZED, UNKNOWN
}
