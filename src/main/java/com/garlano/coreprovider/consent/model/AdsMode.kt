/*
 * Lists four ads modes; ConsentManagerBase turns LIMITED_ADS and PERSONALIZED into listener flags.
 */
package com.garlano.coreprovider.consent.model

enum class AdsMode {
    NONE,
    PERSONALIZED,
    NON_PERSONALIZED,
    LIMITED_ADS
}
