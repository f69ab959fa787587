package platform.engine.core

import org.json.JSONObject

internal object AdNetworkKey {
    const val GAM_REWARDED_INTERSTITIAL_CID = "gam_rewarded_interstitial"
}

/**
 * The ad's data, read from the AdMob JSON under its network key; null when the key is missing.
 */
open class AdMobAdData(adMobObj: JSONObject, key: String) {
    /**
     * optJSONObject also gives null when the key holds a value that is not an object.
     */
    val data: JSONObject? = adMobObj.optJSONObject(key)
}
