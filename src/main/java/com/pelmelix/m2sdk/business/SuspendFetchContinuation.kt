/*
 * Stores the state of a suspended BusinessProcessor.fetch call. On resumption, this object saves
 * the incoming result and re-enters fetch with null and itself as the continuation.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE", "EXPOSED_SUPER_CLASS")

package com.pelmelix.m2sdk.business

import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl

class SuspendFetchContinuation(
    val repository: BusinessProcessor, completion: Continuation<Any?>?
) : ContinuationImpl(completion) {
    var callback: Function1<*, *>? = null

    var result: Any? = null

    var label = 0

    public override fun invokeSuspend(`$result`: Result<Any?>): Any? = run {
        this.result = `$result`
        this.label = this.label or Int.MIN_VALUE

        repository.fetch(null, this)
    }
}
