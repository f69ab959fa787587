/*
 * Declares one callback that receives an isGdpr flag and a ConsentInfo.
 */
package com.garlano.coreprovider.consent.listeners

import com.garlano.coreprovider.consent.model.ConsentInfo

interface ConsentListener {
    fun onConsentUpdated(isGdpr: Boolean, consentInfo: ConsentInfo)
}
