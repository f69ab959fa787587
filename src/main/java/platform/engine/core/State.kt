package platform.engine.core

import java.util.concurrent.CancellationException
import java.util.concurrent.atomic.AtomicReference

/**
 * A feature's state: the events it handles, and a callback for when it is done.
 */
internal abstract class State {
    abstract val eventsData: MutableList<EventData<*>>

    /**
     * Atomic so finish calls the callback at most once, even from several threads.
     */
    private val onDone = AtomicReference<(() -> Unit)?>()

    abstract fun fillEventsData()

    open fun create(onDoneCallback: () -> Unit): State? {
        // Set before fillEventsData, so a finish during filling still reaches the callback.
        onDone.set(onDoneCallback)
        fillEventsData()
        return this
    }

    /**
     * Tells the creator, once, that this state is done.
     */
    fun finish() {
        onDone.getAndSet(null)?.invoke()
    }

    abstract fun releaseResources()
}

internal interface TimeLimitFeature

/**
 * Cancels the time limit's countdown for a pause; the state stays alive for the resume.
 */
internal class TimeLimitPausedException : CancellationException("Time limit paused")
