package com.garlano.coreprovider.consent.tcfextensions.googleac

/**
 * Google's Additional Consent string (IABTCF_AddtlConsent) as the CMP stored it.
 */
open class AdditionalConsent(val acString: String)

/**
 * No Additional Consent string was stored.
 */
object GoogleAcConsentNone : AdditionalConsent("")
