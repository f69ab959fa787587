/*
 * Runs a suspend block while holding a shared Mutex, so tasks given the same mutex run one at a
 * time. Cancellation passes through to the caller. Other exceptions are logged and handed to
 * onFailure instead of being thrown.
 */
package com.pelmelix.m2sdk.coroutines

import com.pelmelix.m2sdk.logger.M2SDKLogger
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class MutexTask(
    val mutex: Mutex,
    private val block: suspend (CoroutineScope.()-> Unit),
    private val timeoutMillis: Long?,
    private val taskName: String?,
    private val onFailure: ((Throwable)-> Unit)?
) {

    companion object {
        const val MNSI_BUILDER_KEY = "MNSI_BUILDER"
    }

    suspend fun run(scope: CoroutineScope){
        mutex.withLock{
            try {
                scope.block()

                // The delay runs inside withLock, so the mutex stays held for timeoutMillis after
                // the block ends; null skips the wait.
                timeoutMillis?.let {
                    delay(it)
                }
                M2SDKLogger.getLogger().v("$taskName mutex coroutine running","executeTask on ${Thread.currentThread().name}")

            }catch (e: CancellationException){
                // CancellationException is itself an Exception, so it must be rethrown here or the
                // next catch would swallow it.
                throw e
            }catch (e:Exception){
                M2SDKLogger.getLogger().d(MNSI_BUILDER_KEY," ${e.stackTraceToString()}")
                onFailure?.invoke(e.fillInStackTrace())
            }
        }
    }
}
