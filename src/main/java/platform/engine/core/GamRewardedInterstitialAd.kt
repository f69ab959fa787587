/*
 * Passes the JSON object and the GAM rewarded-interstitial key to AdMobAdData.
 */
package platform.engine.core

import org.json.JSONObject

class GamRewardedInterstitialAd(adMobObj: JSONObject) : AdMobAdData(adMobObj,
    AdNetworkKey.GAM_REWARDED_INTERSTITIAL_CID)
