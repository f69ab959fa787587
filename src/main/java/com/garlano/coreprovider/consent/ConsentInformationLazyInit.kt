/*
 * Defers fetching ConsentInformation: each invoke asks UserMessagingPlatform for it, using the
 * stored application.
 */
package com.garlano.coreprovider.consent

import android.app.Application
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform

class ConsentInformationLazyInit(val application: Application) : () -> ConsentInformation {
    override fun invoke(): ConsentInformation =
        UserMessagingPlatform.getConsentInformation(application)
}
