/*
 * Declares an empty class; SdkModuleDefinition registers it as a Koin single.
 */
package com.pelmelix.m2sdk.business.repositories

class MNSIRepository
