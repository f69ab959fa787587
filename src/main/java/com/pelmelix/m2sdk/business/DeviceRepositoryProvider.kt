/*
 * Invoking this function object looks up the Koin container for the given component and returns
 * the DeviceRepository registered there.
 */
package com.pelmelix.m2sdk.business

import com.pelmelix.m2sdk.business.repositories.DeviceRepository
import org.koin.core.component.KoinComponent

class DeviceRepositoryProvider(val koinComponent: KoinComponent) :
    () -> DeviceRepository? {
    override fun invoke(): DeviceRepository? {
        val koin = KoinLookup.getKoin(koinComponent)
        return koin.get(DeviceRepository::class, null, null)
    }
}
