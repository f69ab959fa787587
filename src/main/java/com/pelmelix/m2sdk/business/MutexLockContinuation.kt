/*
 * Stores the state of a suspended BusinessProcessor.fetchLocked call, including the mutex, whether
 * it is locked and saved values. On resumption, that call is re-entered with this object as its
 * continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.pelmelix.m2sdk.business

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.sync.Mutex

class MutexLockContinuation(
    val repository: BusinessProcessor, completion: Continuation<Any?>?
) : ContinuationImpl(completion) {

    var lastRepository: BusinessProcessor? = null
    var mutex: Mutex? = null
    var locked = false

    var owner: Ref.ObjectRef<Any?>? = null
    var result: Any? = null

    var label = 0

    public override fun invokeSuspend(`$result`: Result<Any?>): Any? = run {
        this.result = `$result`
        // Setting the sign bit of label flags a resume while keeping the lower state bits
        // unchanged.
        this.label = this.label or Int.MIN_VALUE

        repository.fetchLocked(this)
    }
}
