/*
 * Bundles the resolved ads mode with the TC string and additional-consent data.
 */
package com.garlano.coreprovider.consent.model

import com.garlano.coreprovider.consent.tcfextensions.googleac.AdditionalConsent

class ConsentInfo(
    val adsMode: AdsMode,
    val tcString: String,
    val additionalConsent: AdditionalConsent
) {
    /**
     * True only for PERSONALIZED; the other modes all give false.
     */
    val isPersonalized: Boolean
        get() = adsMode == AdsMode.PERSONALIZED
}
