/*
 * Holds a poller's initial delay and timeout, both in milliseconds, and its delayMultiplayer.
 */
package com.appharbr.sdk.configuration.model.adnetworks

class RefDynamicPollerConfigAdNetworksDetails(
    val initialDelayMS: Long,
    val timeoutMS: Long,
    val delayMultiplayer: Double
)
