package platform.engine.core

import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

internal enum class EventType {
    ON_AD_PLAYER_DATA_READY,
    ON_AD_ACTIVITY_DISPLAYED,
    ON_AD_DIALOG_DISPLAYED,
    ON_AD_CLOSED,
    ON_AD_BLOCKED,
    BEFORE_AD_FORCE_CLOSED,
    AFTER_AD_FORCE_CLOSED,
    ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION
}

/**
 * A handler for one event type; the event's data is handed to it as its argument.
 */
internal class EventData<E>(val type: EventType, private val handler: (E) -> Unit) {
    /**
     * The cast is unchecked: data of the wrong type fails when the handler is called, not here.
     */
    @Suppress("UNCHECKED_CAST")
    fun handle(data: Any?) = handler(data as E)
}

/**
 * Hands each posted event to the handlers subscribed to its type, on the posting thread.
 */
internal class EventBus {
    private val subscribers = ConcurrentHashMap<EventType, MutableList<EventData<*>>>()

    fun subscribe(eventData: EventData<*>) {
        // CopyOnWriteArrayList lets handlers subscribe or unsubscribe while post iterates over the
        // list.
        subscribers.getOrPut(eventData.type) { CopyOnWriteArrayList() }.add(eventData)
    }

    fun unsubscribe(eventData: EventData<*>) {
        subscribers[eventData.type]?.remove(eventData)
    }

    /**
     * then runs after every subscriber has had the event.
     */
    fun post(type: EventType, data: Any?, then: (() -> Unit)? = null) {
        // With no subscribers for the type no handler runs, but then still does.
        subscribers[type]?.forEach { it.handle(data) }
        then?.invoke()
    }
}
