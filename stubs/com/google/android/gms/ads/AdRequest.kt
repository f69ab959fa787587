// Stand-in for Google Mobile Ads' AdRequest (an ad service, not served here): a request built
// with its custom targeting.
package com.google.android.gms.ads

class AdRequest private constructor(val customTargeting: Map<String, String>) {

    class Builder {
        private val targeting = LinkedHashMap<String, String>()

        fun addCustomTargeting(key: String, value: String) = apply { targeting[key] = value }

        fun build() = AdRequest(LinkedHashMap(targeting))
    }
}
