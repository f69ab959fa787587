/*
 * Starts the SDK from any Context, but passes only the application context on to Koin and the
 * coroutines, so an Activity passed in is not kept alive. Koin starts first. The orchestrator is
 * then stored on DataCollectionOrchestrator.instance, and two coroutines are launched on separate
 * scopes: one prints the config, the other starts collection.
 */
package com.pelmelix.m2sdk

import android.content.Context
import com.pelmelix.m2sdk.business.printConfigCoroutine
import com.pelmelix.m2sdk.coroutines.CoroutineScopes
import com.pelmelix.m2sdk.data_collection.DataCollectionOrchestrator
import com.pelmelix.m2sdk.di.modules.BusinessModuleDefinition
import com.pelmelix.m2sdk.di.modules.CoreModuleDefinition
import com.pelmelix.m2sdk.di.modules.DatabaseModuleDefinition
import com.pelmelix.m2sdk.di.modules.SdkModuleDefinition
import com.pelmelix.m2sdk.di.modules.SpeedTestModuleDefinition
import kotlinx.coroutines.launch
import org.koin.core.context.startKoin

/**
 * The SDK start: Koin with every module definition, then the config print and data collection.
 */
object M2SDK {
    fun start(context: Context) {
        val applicationContext = context.applicationContext
        // startKoin throws if a Koin application is already running, so start must run at most
        // once per process.
        startKoin {
            modules(
                SdkModuleDefinition(applicationContext),
                CoreModuleDefinition,
                BusinessModuleDefinition,
                DatabaseModuleDefinition,
                SpeedTestModuleDefinition
            )
        }
        val orchestrator = DataCollectionOrchestrator()
        // The orchestrator is stored before the collection coroutine is launched, so code that
        // reads instance during collection finds this orchestrator.
        DataCollectionOrchestrator.instance = orchestrator
        CoroutineScopes.sdkConfigPrintScopeHandler.launch { printConfigCoroutine() }
        CoroutineScopes.defaultScope.launch { orchestrator.startCollecting(applicationContext) }
    }
}
