/*
 * Names two reasons for blocking an ad: TIME_LIMIT and QUALITY.
 */
package com.appharbr.sdk.engine

enum class AdBlockReason {
    TIME_LIMIT,
    QUALITY
}
