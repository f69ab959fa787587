package com.pelmelix.m2sdk.coroutines

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.launch

/**
 * Object for storing centralized coroutine scopes
 */
object CoroutineScopes {

    // One handler shared by every scope so uncaught failures do not reach the default handler
    private val exceptionHandler = CoroutineExceptionHandler { coroutineContext, throwable -> }

    /**
     * SupervisorJob lets one child fail without cancelling its siblings or the scope.
     */
    val defaultScope = CoroutineScope(
        Dispatchers.Default + SupervisorJob() + CoroutineName("mnsiDefaultScope") + exceptionHandler
    )

    val transmissionScope = CoroutineScope(
        Dispatchers.Default + SupervisorJob() + CoroutineName("TransmissionScope") + exceptionHandler
    )

    val ioScope = CoroutineScope(
        Dispatchers.IO + SupervisorJob() + CoroutineName("mnsiIOScope") + exceptionHandler
    )

    val asynTaskScope = CoroutineScope(
        Dispatchers.IO + SupervisorJob() + CoroutineName("asyn_task") + exceptionHandler
    )

    val autoNdtIoScope = CoroutineScope(
        Dispatchers.IO + SupervisorJob() + CoroutineName("AutoNDTIOScope") + exceptionHandler
    )

    @Suppress("unused")
    val firebaseEventScope = CoroutineScope(
        Dispatchers.Default + SupervisorJob() + CoroutineName("FirebaseEventScope") + exceptionHandler
    )

    val manualNdtIoScope = CoroutineScope(
        Dispatchers.IO + SupervisorJob() + CoroutineName("ManualNDTIOScope") + exceptionHandler
    )

    val gaidGeneralIoScope = CoroutineScope(
        Dispatchers.IO + SupervisorJob() + CoroutineName("GaidGeneralIOScope") + exceptionHandler
    )

    private val gaidIoScope = CoroutineScope(
        Dispatchers.IO + SupervisorJob() + CoroutineName("GaidIOScope") + exceptionHandler
    )
    val gaidIoScopeHandler: CoroutineScope
        get() = gaidIoScope

    private val sdkConfigPrintScope = CoroutineScope(
        Dispatchers.Default + SupervisorJob() + CoroutineName("SDKConfigPrintIOScope") + exceptionHandler
    )
    
    val sdkConfigPrintScopeHandler: CoroutineScope
        get() = sdkConfigPrintScope

    val taskChannel = Channel<Job>(Channel.UNLIMITED)

    /**
     * Launch a job in the default scope.
     */
    @Suppress("unused")
    fun launchTracked(block: suspend CoroutineScope.() -> Unit) {
        // Unlike enqueue, this starts immediately and runs concurrently with other work.
        defaultScope.launch(block = block,)
    }

    /**
     * Add a job to a job channel. A job in this channel will be processed one by one
     */
    @Suppress("unused")
    fun enqueue(block: suspend CoroutineScope.() -> Unit) {
        // Started lazily so the job does not run on its own; it runs only when the channel
        // consumer joins it, which keeps queued work serial.
        val job = defaultScope.launch(start = CoroutineStart.LAZY) {
            block()
        }
        // The channel is unlimited, so trySend does not fail for lack of capacity and never
        // suspends the caller.
        taskChannel.trySend(job)
    }

    /**
     * Add an ioScope job to a job channel. A job in this channel will be processed one by one
     */
    @Suppress("unused")
    fun enqueueIo(block: suspend CoroutineScope.() -> Unit) {
        val job = ioScope.launch(start = CoroutineStart.LAZY) {
            block()
        }
        taskChannel.trySend(job)
    }

    init {
        // Run the queued jobs one at a time
        defaultScope.launch {
            // Joining a lazy job starts it, so each queued job begins only after the previous one
            // has finished.
            taskChannel.consumeEach { job ->
                job.join() // Wait job to complete
            }
        }
    }
}
