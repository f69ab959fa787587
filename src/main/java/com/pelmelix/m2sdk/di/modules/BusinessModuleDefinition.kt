/*
 * Registers the business-layer objects with Koin: three singletons shared by every caller, and
 * three test-side types that Koin builds anew on each request.
 */
package com.pelmelix.m2sdk.di.modules

import com.pelmelix.m2sdk.business.BusinessProcessor
import com.pelmelix.m2sdk.core.setup.SetupProcessor
import com.pelmelix.m2sdk.data_transmission.DataTransmitter
import com.pelmelix.m2sdk.testing.business.TestBusinessHelper
import com.pelmelix.m2sdk.testing.business.TestBusinessService
import com.pelmelix.m2sdk.testing.viewmodel.TestViewModel
import org.koin.dsl.module

val BusinessModuleDefinition = module {
    single<DataTransmitter> { DataTransmitter() }
    single<SetupProcessor> { SetupProcessor() }
    single<BusinessProcessor> { BusinessProcessor() }
    factory<TestBusinessService> { TestBusinessService() }
    // Built through TestViewModelFactory, which gets the resolving scope and call parameters but
    // ignores both.
    factory<TestViewModel> { TestViewModelFactory(this, it) }
    factory<TestBusinessHelper> {TestBusinessHelper()}
}
