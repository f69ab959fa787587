package com.appharbr.sdk.configuration.model.adnetworks

/**
 * md is the field path, from the ad activity, to the object that the SDK reads.
 */
class RefGenericConfigAdNetworksDetails(val md: String?)
