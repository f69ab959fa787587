package platform.engine.core

import android.app.Application
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import kotlinx.coroutines.CoroutineScope

/**
 * Helper that each fullscreen time limit holds.
 */
internal class AdHelper

/**
 * The time limit for a fullscreen ad.
 */
internal class FullscreenAdTimeLimitFeature(
    eventBus: EventBus,
    coroutineScope: CoroutineScope,
    mediation: AdSdk,
    adNetwork: AdSdk,
    adFormat: AdFormat,
    classNameList: List<String>
) : FullscreenAdTimeLimit(eventBus, coroutineScope, mediation, adNetwork, adFormat, classNameList)

internal object AdFactory {
    fun createHelper(): AdHelper = AdHelper()

    /**
     * Creates the time limit for a fullscreen ad and subscribes it to the event bus; null when the
     * configuration leaves the time limit off for this format.
     */
    fun createFullscreenAdTimeLimit(
        application: Application,
        eventBus: EventBus,
        coroutineScope: CoroutineScope,
        mediation: AdSdk,
        adNetwork: AdSdk,
        adFormat: AdFormat,
        classNameList: List<String>,
        publisherTimeoutSeconds: Long
    ): FullscreenAdTimeLimit? {
        // Registered first, so the foreground activity is already followed when the time limit
        // starts.
        ActivityProvider.register(application)
        val timeLimit = FullscreenAdTimeLimitFeature(
            eventBus, coroutineScope, mediation, adNetwork, adFormat, classNameList
        )
        timeLimit.publisherTimeout = publisherTimeoutSeconds
        // A null from create ends here with no handlers subscribed; the done callback later
        // unsubscribes every handler.
        timeLimit.create { timeLimit.eventsData.forEach(eventBus::unsubscribe) } ?: return null
        // Subscribing comes after create, so handlers are only attached for a time limit that is
        // returned.
        timeLimit.eventsData.forEach(eventBus::subscribe)
        return timeLimit
    }
}
