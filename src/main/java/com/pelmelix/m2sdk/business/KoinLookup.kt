/*
 * Returns the Koin instance that the given KoinComponent resolves against.
 */
package com.pelmelix.m2sdk.business

import org.koin.core.Koin
import org.koin.core.component.KoinComponent

object KoinLookup {
    fun getKoin(component: KoinComponent): Koin = component.getKoin()
}
