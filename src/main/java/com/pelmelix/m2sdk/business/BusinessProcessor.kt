package com.pelmelix.m2sdk.business

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent

/**
 * Reads the business values (API key, device id) through their repositories.
 *
 * fetch(callback, continuation) and fetchLocked(continuation) are the compiled forms of
 * `suspend fun fetch(callback)` and `suspend fun fetchLocked()`: SuspendFetchContinuation and
 * MutexLockContinuation resume them with the label's sign bit set.
 */
class BusinessProcessor : KoinComponent {
    val mutex = Mutex()

    /**
     * suspend fun fetchLocked(): Any? = mutex.withLock { fetch(null) }
     */
    @Suppress("UNCHECKED_CAST")
    fun fetchLocked(continuation: Continuation<Any?>): Any? {
        // A resumed continuation has the sign bit set; clearing it restores the label, e.g.
        // Int.MIN_VALUE or 2 gives 2. Otherwise this is a new call.
        val cont = if (continuation is MutexLockContinuation && continuation.label and Int.MIN_VALUE != 0) {
            continuation.apply { label = label and Int.MAX_VALUE }
        } else {
            MutexLockContinuation(this, continuation)
        }
        val resumed = cont.result as Result<Any?>?
        cont.result = null
        // Label 0 is the first entry, 1 waits for the lock, 2 waits for fetch.
        if (cont.label == 0) {
            cont.lastRepository = this
            cont.mutex = mutex
            cont.owner = Ref.ObjectRef()
            cont.label = 1
            val owner = cont.owner!!.element
            val locked = suspend { mutex.lock(owner) }.startCoroutineUninterceptedOrReturn(cont)
            if (locked === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        } else if (cont.label == 1) {
            // A failed lock is rethrown here, before the try, so no unlock runs.
            resumed!!.getOrThrow()
        }
        // From here the mutex is held, so every exit, normal or thrown, unlocks it.
        val value = try {
            if (cont.label == 1) {
                cont.locked = true
                cont.label = 2
                cont.lastRepository!!.fetch(null, cont).also { if (it === COROUTINE_SUSPENDED) return it }
            } else {
                resumed!!.getOrThrow()
            }
        } catch (e: Throwable) {
            unlock(cont)
            throw e
        }
        unlock(cont)
        return value
    }

    private fun unlock(cont: MutexLockContinuation) {
        cont.locked = false
        cont.mutex!!.unlock(cont.owner!!.element)
    }

    /**
     * suspend fun fetch(callback: ((Any?) -> Unit)?): Any? — reads off the main thread, hands the
     * result to the callback when one is given and returns it.
     */
    @Suppress("UNCHECKED_CAST")
    fun fetch(callback: Function1<*, *>?, continuation: Continuation<Any?>): Any? {
        val cont = if (continuation is SuspendFetchContinuation && continuation.label and Int.MIN_VALUE != 0) {
            continuation.apply { label = label and Int.MAX_VALUE }
        } else {
            SuspendFetchContinuation(this, continuation)
        }
        val value: Any?
        if (cont.label == 0) {
            // The callback lives in the continuation so it survives a suspension.
            cont.callback = callback
            cont.label = 1
            value = suspend { withContext(Dispatchers.IO) { read() } }.startCoroutineUninterceptedOrReturn(cont)
            if (value === COROUTINE_SUSPENDED) return COROUTINE_SUSPENDED
        } else {
            // On resume the read's result, or its exception, comes from the continuation.
            value = (cont.result as Result<Any?>).getOrThrow()
            cont.result = null
        }
        (cont.callback as Function1<Any?, Any?>?)?.invoke(value)
        return value
    }

    /**
     * Either value is null when its repository or stored setting is missing.
     */
    private fun read(): Pair<String?, String?> =
        Pair(ApiKeyRepositoryProvider(this)()?.getApiKey(), DeviceRepositoryProvider(this)()?.getDeviceId())
}
