/*
 * Reads the IAB TCF purpose bit strings stored under IABTCF_PurposeConsents and
 * IABTCF_PurposeLegitimateInterests in the default SharedPreferences and answers whether given
 * purpose combinations are granted. Each preference-reading method returns false, NONE or an empty
 * list when a string it needs is missing or blank. Otherwise it tests character positions through
 * isPurposeSet, either requiring consent (allPurposesConsented) or accepting consent or legitimate
 * interest (allPurposesAllowed). getAdsMode runs the three tier checks from strictest to weakest
 * and returns the first that passes. The object holds no state, and every call rereads
 * preferences.
 */
package com.garlano.coreprovider.consent.iab

import android.content.Context
import androidx.preference.PreferenceManager
import com.garlano.coreprovider.consent.model.AdsMode
import timber.log.Timber

object IabTcfUtils {
    /**
     * Consider:
     * SharedPreferences.IABTCF_PurposeConsents
     * SharedPreferences.IABTCF_PurposeLegitimateInterests
     *
     * true if purpose 1 was consented and purposes 2, 7, 9 and 10 are allowed
     * through consent or legitimate interest.
     */
    fun hasNonPersonalizedConsent(context: Context): Boolean {
        val preferences =
            PreferenceManager.getDefaultSharedPreferences(context)
        val purposeConsents =
            preferences.getString("IABTCF_PurposeConsents", null)
        // A missing or blank string means no decision is stored, so the check fails; both strings
        // must be present even though purpose 1 only looks at consent bits.
        if (purposeConsents == null || purposeConsents.isBlank()) {
            return false
        }
        val purposeLI =
            preferences.getString("IABTCF_PurposeLegitimateInterests", null)
        if (purposeLI == null || purposeLI.isBlank()) {
            return false
        }
        Timber.tag("IABTCFUtils").d("IAB purposeConsents: \"$purposeConsents\"")
        Timber.tag("IABTCFUtils").d("IAB purposeLI: \"$purposeLI\"")
        // The results are collected here and combined with AND below; the list always holds two
        // entries, so the loop never meets the empty case that would leave result true.
        val consentedPurposes: MutableList<Boolean> =
            ArrayList()
        consentedPurposes.add(
            allPurposesConsented(intArrayOf(1), purposeConsents)
        )
        consentedPurposes.add(
            allPurposesAllowed(
                intArrayOf(2, 7, 9, 10),
                purposeConsents,
                purposeLI
            )
        )
        var result = true
        for (consented in consentedPurposes) {
            result = result && consented
        }
        return result
    }

    /**
     * Weakest tier: only purposes 2, 7, 9 and 10 through consent or legitimate interest are
     * required, with no check on purpose 1.
     */
    fun hasLimitedAdsConsent(context: Context): Boolean {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)

        val purposeConsents = preferences.getString("IABTCF_PurposeConsents", null)
        if (purposeConsents == null || purposeConsents.isBlank()) return false

        val purposeLI = preferences.getString("IABTCF_PurposeLegitimateInterests", null)
        if (purposeLI == null || purposeLI.isBlank()) return false

        val consentedSpecialPurposes = allPurposesAllowed(
            intArrayOf(2, 7, 9, 10),
            purposeConsents,
            purposeLI)
        return consentedSpecialPurposes
    }

    /**
     * Consider:
     * SharedPreferences.IABTCF_PurposeConsents
     * SharedPreferences.IABTCF_PurposeLegitimateInterests
     *
     * True if all purposes were accepted:
     * IABTCF_PurposeConsents                                         : 1, 3, 4
     * IABTCF_PurposeConsents or IABTCF_PurposeLegitimateInterests    : 2, 7, 9, 10
     */
    fun hasPersonalizedConsent(context: Context): Boolean {
        val preferences =
            PreferenceManager.getDefaultSharedPreferences(context)
        val purposeConsents =
            preferences.getString("IABTCF_PurposeConsents", null)
        if (purposeConsents == null || purposeConsents.isBlank()) {
            return false
        }
        val purposeLI =
            preferences.getString("IABTCF_PurposeLegitimateInterests", null)
        if (purposeLI == null || purposeLI.isBlank()) {
            return false
        }
        // Purposes 1, 3 and 4 need the consent bit itself; a legitimate-interest bit does not
        // count for them.
        val consentedPurposes =
            allPurposesConsented(
                intArrayOf(1, 3, 4),
                purposeConsents
            )
        val consentedSpecialPurposes =
            allPurposesAllowed(
                intArrayOf(2, 7, 9, 10),
                purposeConsents,
                purposeLI
            )
        return (consentedPurposes
                && consentedSpecialPurposes)
    }

    /**
     * Consider:
     * SharedPreferences.IABTCF_PurposeConsents
     * SharedPreferences.IABTCF_PurposeLegitimateInterests
     */
    fun getAdsMode(context: Context): AdsMode {
        val preferences =
            PreferenceManager.getDefaultSharedPreferences(context)
        val purposeConsents =
            preferences.getString("IABTCF_PurposeConsents", null)
        // These guards repeat the ones inside the tier checks, which reread preferences
        // themselves; they return NONE early before those further reads.
        if (purposeConsents == null || purposeConsents.isBlank()) {
            return AdsMode.NONE
        }
        val purposeLI =
            preferences.getString("IABTCF_PurposeLegitimateInterests", null)
        if (purposeLI == null || purposeLI.isBlank()) {
            return AdsMode.NONE
        }
        // Order matters because each tier's requirements contain the next one's (1, 3, 4 plus 2,
        // 7, 9, 10; then 1 plus 2, 7, 9, 10; then only 2, 7, 9, 10), so the first match is the
        // most permissive mode granted. Example: consent bits for 1 and 2 and LI bits for 7, 9 and
        // 10 fail PERSONALIZED (no 3) and yield NON_PERSONALIZED.
        return if (hasPersonalizedConsent(context)) {
            AdsMode.PERSONALIZED
        } else if (hasNonPersonalizedConsent(context)) {
            AdsMode.NON_PERSONALIZED
        } else if (hasLimitedAdsConsent(context)) {
            AdsMode.LIMITED_ADS
        } else {
            AdsMode.NONE
        }
    }

    /**
     * Returns a list of consented purpose IDs
     */
    fun getConsentedPurposes(context: Context): List<Int> {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val purposeConsents = preferences.getString("IABTCF_PurposeConsents", null)
        if (purposeConsents.isNullOrBlank()) return emptyList()
        val result = mutableListOf<Int>()
        // Only positions 1 to 11 are scanned, so later bits are ignored and a shorter string
        // yields fewer ids. Example: "10100000001" gives [1, 3, 11].
        for (i in 1..11) {
            if (isPurposeSet(purposeConsents, i)) {
                result.add(i)
            }
        }
        return result
    }

    /**
     * Returns a list of legitimate interests purpose IDs
     */
    fun getLegitimateInterestPurposes(context: Context): List<Int> {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val purposeLI = preferences.getString("IABTCF_PurposeLegitimateInterests", null)
        if (purposeLI.isNullOrBlank()) return emptyList()
        val result = mutableListOf<Int>()
        // Same 1-to-11 scan as getConsentedPurposes, applied to the legitimate-interest string.
        for (i in 1..11) {
            if (isPurposeSet(purposeLI, i)) {
                result.add(i)
            }
        }
        return result
    }

    /**
     * Checks whether the 1-based position [purpose] in the bit string is '1'.
     */
    fun isPurposeSet(purposesString: String, purpose: Int): Boolean {
        // Positions are 1-based, so purpose 1 reads index 0; zero, negative or out-of-range
        // positions count as unset. Example: in "101", purpose 3 is true and purpose 4 is false
        // because the string is too short.
        if (purpose <= 0 || purposesString.length < purpose) return false
        return purposesString[purpose - 1] == '1'
    }

    /**
     * True only if every listed purpose has its consent bit; the first missing bit returns false,
     * and an empty array returns true.
     */
    fun allPurposesConsented(
        purposes: IntArray,
        purposeConsents: String
    ): Boolean {
        for (purpose in purposes) {
            if (!isPurposeSet(
                    purposeConsents,
                    purpose
                )
            ) {
                return false
            }
        }
        return true
    }

    fun allPurposesAllowed(
        purposes: IntArray,
        purposeConsents: String,
        purposeLI: String
    ): Boolean {
        // A purpose passes if its bit is set in either string. Example: purposes 2, 7, 9, 10 with
        // consents "1100000000" and LI "0000001011" pass, 2 through consent and 7, 9 and 10
        // through LI.
        for (purpose in purposes) {
            if (!isPurposeSet(
                    purposeLI,
                    purpose
                )
                && !isPurposeSet(
                    purposeConsents,
                    purpose
                )
            ) {
                return false
            }
        }
        return true
    }

    /**
     * The vendor string follows the same 1-based rule, so vendorId N reads the N-th character; a
     * missing string or an id past its end gives false.
     */
    fun isVendorConsented(context: Context, vendorId: Int): Boolean {
        val preferences = PreferenceManager.getDefaultSharedPreferences(context)
        val vendorConsents = preferences.getString("IABTCF_VendorConsents", null)
        if (vendorConsents.isNullOrBlank()) return false
        return isPurposeSet(vendorConsents, vendorId)
    }
}
