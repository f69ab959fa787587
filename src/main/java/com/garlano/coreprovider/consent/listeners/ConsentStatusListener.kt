/*
 * For each consent info result, ConsentManagerBase calls both methods on every listener, status
 * first.
 */
package com.garlano.coreprovider.consent.listeners

interface ConsentStatusListener {
    fun onStatusChanged(consentGiven: Boolean, hasLimitedAds: Boolean, isPersonalized: Boolean)

    fun onGatheringFinished()
}
