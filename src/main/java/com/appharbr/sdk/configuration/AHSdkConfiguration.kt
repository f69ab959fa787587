package com.appharbr.sdk.configuration

import com.appharbr.sdk.engine.adformat.AdFormat

/**
 * The SDK's configuration; timeLimitFormats are the ad formats for which the fullscreen time limit
 * is on.
 */
class AHSdkConfiguration(val timeLimitFormats: List<AdFormat>)
