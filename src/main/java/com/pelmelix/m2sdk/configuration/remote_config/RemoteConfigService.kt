/*
 * Declares an empty class; each RemoteConfigFactory invoke returns a new instance.
 */
package com.pelmelix.m2sdk.configuration.remote_config

class RemoteConfigService
