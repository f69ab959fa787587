package com.pelmelix.m2sdk.coroutines

import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope

class ScopeBlockRunner(
    private val block: suspend (CoroutineScope.() -> Unit)
) {
    /**
     * Exceptions from the block are swallowed, so callers never see a failure; a cancellation
     * still goes on to the caller.
     */
    suspend fun run(scope: CoroutineScope){
        try {
            scope.block()
        }catch (e: CancellationException){
            throw e
        }catch (e: Exception){
            // Failures of the block are ignored
        }
    }
}
