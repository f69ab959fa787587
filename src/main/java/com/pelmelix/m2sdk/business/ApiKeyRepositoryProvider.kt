/*
 * Invoking this function object looks up the Koin container for the given component and returns
 * the ApiKeyRepository registered there.
 */
package com.pelmelix.m2sdk.business

import com.pelmelix.m2sdk.business.repositories.ApiKeyRepository
import org.koin.core.component.KoinComponent

class ApiKeyRepositoryProvider(val koinComponent: KoinComponent) :
    () -> ApiKeyRepository? {
    override fun invoke(): ApiKeyRepository? {
        val koin = KoinLookup.getKoin(koinComponent)
        return koin.get(ApiKeyRepository::class, null, null)
    }
}
