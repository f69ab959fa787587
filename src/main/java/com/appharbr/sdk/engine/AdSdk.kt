/*
 * Enumerates two ad SDK values, ADMOB and GAM, with no other data.
 */
package com.appharbr.sdk.engine

enum class AdSdk {
    ADMOB,
    GAM
}
