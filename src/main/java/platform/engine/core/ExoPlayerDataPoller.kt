/*
 * Repeatedly runs, through a poller job, an attempt to build a surface-texture listener instance
 * for a given activity, and posts each non-null result on the event bus as player data ready.
 * onActivityReady starts the job, with its initial delay, timeout and delay multiplier taken from
 * the dynamic poller config; stopPolling stops and drops it.
 */
package platform.engine.core

import android.app.Activity
import android.view.TextureView
import com.appharbr.sdk.configuration.model.adnetworks.RefDynamicPollerConfigAdNetworksDetails
import com.appharbr.sdk.configuration.model.adnetworks.RefGenericConfigAdNetworksDetails
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers

internal class ExoPlayerDataPoller(
    private var dynamicPollerConfig: RefDynamicPollerConfigAdNetworksDetails?,
    private val genericConfig: RefGenericConfigAdNetworksDetails?,
    private val coroutineScope: CoroutineScope,
    private val eventBus: EventBus
) {

    /**
     * Holds the running poller so stopPolling can stop it; it stays null until a config-backed
     * start, and after a stop.
     */
    private var pollJob: PollerJob<*>? = null

    fun onActivityReady(activity: Activity?) {
        if (activity != null) {
            startPolling(activity)
        }
    }

    fun stopPolling() {
        pollJob?.stop()
        pollJob = null
    }

    private fun createSurfaceListener(activity: Activity): Any? {
        return try {
            val md = genericConfig?.md
            ReflectionUtils.createInstance(
                TextureView.SurfaceTextureListener::class.java,
                activity,
                md
            )
        } catch (e: Exception) {
            // Any exception from creating the instance is logged and becomes null, which the
            // success callback ignores.
            Logger.log(e)
            null
        }
    }

    private fun startPolling(activity: Activity) {
        // Without a dynamic poller config nothing is polled, and pollJob keeps its previous value.
        val cfg = dynamicPollerConfig ?: return

        pollJob = PollerJob.create(
            config = PollerConfig(
                initialDelayMs = cfg.initialDelayMS,
                timeoutMs = cfg.timeoutMS,
                delayMultiplier = cfg.delayMultiplayer,
                coroutineScope = coroutineScope,
                collectorDispatcher = Dispatchers.Default,
                callbackDispatcher = Dispatchers.Default,
                key = "G_javaClass_${cfg.hashCode()}_exoplayer",
                pollerType = "Admob_GAM_Exoplayer"
            ),
            operation = { createSurfaceListener(activity) },
            success = { result ->
                result?.let {
                    eventBus.post(EventType.ON_AD_PLAYER_DATA_READY, it)
                }
            }
        )
    }
}
