package platform.engine.core

import android.app.Activity
import android.util.Log
import com.appharbr.sdk.configuration.AHSdkConfiguration
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference

/**
 * The SDK's configuration as last received, and whether the SDK is disabled.
 */
internal object SdkConfigHolder {
    @Volatile
    var current: AHSdkConfiguration? = null

    @Volatile
    var disabled = false

    fun configuration(): AHSdkConfiguration? = current

    fun isDisabled(): Boolean = disabled
}

internal fun interface ActionRunnable {
    fun run()
}

internal object AdUtils {
    /**
     * A null format list counts as not enabled.
     */
    fun isEnabledFor(formats: List<AdFormat>?, adFormat: AdFormat): Boolean =
        formats?.contains(adFormat) == true

    /**
     * Runs the action on the UI thread of a live (not destroyed) activity; when skipFinishing is
     * set, a finishing activity is skipped too.
     */
    fun postAction(activityRef: WeakReference<Activity>?, action: ActionRunnable, skipFinishing: Boolean) {
        // A collected activity makes this a silent no-op.
        val activity = activityRef?.get() ?: return
        if (activity.isDestroyed || (skipFinishing && activity.isFinishing)) return
        // runOnUiThread runs at once when already on the UI thread, otherwise it posts.
        activity.runOnUiThread { action.run() }
    }
}

internal enum class ErrorType {
    TL_ACTIVITY_NOT_FOUND
}

internal object Reporter {
    const val TAG = "AHReporter"

    fun report(type: ErrorType, message: String, details: String) {
        // Example: message "x" and details " y" log as "TL_ACTIVITY_NOT_FOUND: x y"; nothing
        // separates message and details.
        Log.w(TAG, "$type: $message$details")
    }
}

internal object Logger {
    fun log(e: Throwable) {
        Log.e("AHLogger", e.toString(), e)
    }
}
