/*
 * Enumerates three ad formats; AHSdkConfiguration lists some of them for the fullscreen time
 * limit.
 */
package com.appharbr.sdk.engine.adformat

enum class AdFormat {
    BANNER,
    INTERSTITIAL,
    REWARDED
}
