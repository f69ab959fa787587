/*
 * Polls a suspend operation on a coroutine with growing waits and one overall timeout.
 * PollerConfig carries the timing, the scope, one dispatcher for polling and another for the
 * callback, plus the key and poller type used only in the timeout log line. create launches the
 * job at once and wraps it so that stop can cancel it; a stopped or timed-out job never calls
 * success.
 */
package platform.engine.core

import android.util.Log
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

internal class PollerConfig(
    val initialDelayMs: Long,
    val timeoutMs: Long,
    val delayMultiplier: Double,
    val coroutineScope: CoroutineScope,
    val collectorDispatcher: CoroutineDispatcher,
    val callbackDispatcher: CoroutineDispatcher,
    val key: String,
    val pollerType: String
)

/**
 * Runs an operation after the initial delay, then again after the delay multiplied each time,
 * until it gives a result or the timeout has passed; the result goes to success.
 */
internal class PollerJob<T : Any> private constructor(private val job: Job) {

    fun stop() {
        job.cancel()
    }

    companion object {
        fun <T : Any> create(
            config: PollerConfig,
            operation: suspend () -> T?,
            success: (T?) -> Unit
        ): PollerJob<T> {
            val job = config.coroutineScope.launch(config.collectorDispatcher) {
                // The timeout covers every wait and every operation call together; once it passes,
                // the loop is cancelled and the result is null.
                val result = withTimeoutOrNull(config.timeoutMs) {
                    var wait = config.initialDelayMs
                    delay(wait)
                    var value = operation()
                    while (value == null) {
                        // With initialDelayMs 100 and delayMultiplier 2 the waits are 100, 200,
                        // 400 ms and so on; a multiplier of 1 keeps the wait fixed, one below 1
                        // shrinks it, and an initial delay of 0 stays 0.
                        wait = (wait * config.delayMultiplier).toLong()
                        delay(wait)
                        value = operation()
                    }
                    value
                }
                // Only a timeout reaches this branch, so success is only ever called with a
                // non-null value even though its parameter type allows null.
                if (result == null) {
                    Log.d("PollerJob", "${config.pollerType} [${config.key}] timed out")
                } else {
                    withContext(config.callbackDispatcher) { success(result) }
                }
            }
            return PollerJob(job)
        }
    }
}
