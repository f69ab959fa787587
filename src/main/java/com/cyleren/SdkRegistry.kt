/*
 * Holds the one SdkController that both command services pass their bundles to.
 */
package com.cyleren

object SdkRegistry {
    val sdkController = SdkController()
}
