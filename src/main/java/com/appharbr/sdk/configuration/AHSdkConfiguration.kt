package com.appharbr.sdk.configuration

import com.appharbr.sdk.engine.adformat.AdFormat

/**
 * The SDK's configuration; a() gives the ad formats for which the fullscreen time limit is on.
 */
class AHSdkConfiguration(private val timeLimitFormats: List<AdFormat>) {
    fun a(): List<AdFormat> = timeLimitFormats
}
