package com.pelmelix.m2sdk.coroutines

import kotlinx.coroutines.CoroutineScope

class ScopeBlockRunner(
    private val block: suspend (CoroutineScope.() -> Unit)
) {
    /**
     * Exceptions from the block are swallowed, so callers never see a failure.
     */
    suspend fun run(scope: CoroutineScope){
        try {
            scope.block()
        }catch (e: Exception){
            // Failures of the block are ignored
        }
    }
}
