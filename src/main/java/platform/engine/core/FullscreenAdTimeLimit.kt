package platform.engine.core

import android.app.Activity
import android.app.Application
import android.app.Dialog
import com.appharbr.sdk.configuration.AHSdkConfiguration
import com.appharbr.sdk.engine.AdBlockReason
import com.appharbr.sdk.engine.AdSdk
import com.appharbr.sdk.engine.adformat.AdFormat
import java.lang.ref.WeakReference
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * Base class for fullscreen ad time-limit tracking and force-close behavior.
 *
 * Lifecycle summary:
 * - [create] applies global SDK gating.
 * - [onAdDisplayActivity] / [onAdDisplayDialog] start tracking after ad display callbacks.
 * - [onAdBlocked] / [onAdClosed] stop the timer.
 * - [closeActiveAd] attempts to hide the dialog or close the tracked activity.
 */
internal abstract class FullscreenAdTimeLimit(
    eventBus: EventBus?,
    val coroutineScope: CoroutineScope,
    private val mediation: AdSdk,
    val adNetwork: AdSdk,
    private val adFormat: AdFormat,
    private val classNameList: List<String>
) : State(), TimeLimitFeature {

    var eventBus: EventBus? = eventBus
        private set

    override val eventsData: MutableList<EventData<*>> = ArrayList()

    val helper = AdFactory.createHelper()

    @Volatile
    var publisherTimeout = 0L
    private var timeLimitJob: Job? = null
    private var dialogRef: WeakReference<Dialog>? = null
    private var activityRef: WeakReference<Activity>? = null
    private var lifecycleCallbacks: Application.ActivityLifecycleCallbacks? = null

    private var totalDuration = 0L

    override fun fillEventsData() {
        eventsData.add(
            EventData(
                EventType.ON_AD_ACTIVITY_DISPLAYED,
                ::onAdDisplayActivity
            )
        )
        eventsData.add(
            EventData(
                EventType.ON_AD_DIALOG_DISPLAYED,
                ::onAdDisplayDialog
            )
        )
        eventsData.add(EventData(EventType.ON_AD_CLOSED, ::onAdClosed))
        eventsData.add(EventData(EventType.ON_AD_BLOCKED, ::onAdBlocked))
    }

    override fun create(onDoneCallback: () -> Unit): State? {
        // When the config does not cover this ad format, no state is returned and nothing is
        // tracked.
        if (isForceCloseDisabledByConfig()) {
            return null
        }
        super.create(onDoneCallback)
        return this
    }

    open fun onAdDisplayActivity(activity: Activity?) {
        ActivityTracker.untrack(activityRef?.get(), lifecycleCallbacks)
        activityRef = if (activity != null) {
            WeakReference(activity)
        } else {
            // With no activity in the callback, the current foreground activity is used, which may
            // not be the ad; the class-name check below catches that.
            WeakReference(ActivityHolder.current())
        }

        val adActivity = activityRef?.get()
        if (adActivity != null) {
            // Lifecycle pause and resume tracking is installed only for activities named in
            // classNameList; for other activities only the mismatch is reported, though the timer
            // still starts.
            if (!classNameList.contains(adActivity::class.java.name)) {
                reportDifferentActivityForLifecycle(adActivity::class.java.name)
            } else {
                lifecycleCallbacks = ActivityTracker.trackActivity(
                    adActivity,
                    { stop(TimeLimitPausedException()) },
                    { start() }
                )
            }
        }

        start()
    }

    open fun onAdDisplayDialog(dialog: Dialog?) {
        if (dialog != null) {
            dialogRef = WeakReference(dialog)
        }
        start()
    }

    open fun onAdBlocked(reasons: Array<AdBlockReason>?) {
        stop()
    }

    open fun onAdClosed(ad: Any?) {
        stop()
    }

    /**
     * Attempts to force close the tracked ad using available references or ActivityProvider.
     */
    open fun closeActiveAd() {
        val dialog = dialogRef?.get()
        if (dialog != null) {
            // A dialog that is no longer showing is left alone, and no activity fallback is tried.
            if (dialog.isShowing.not()) return

            eventBus?.post(EventType.BEFORE_AD_FORCE_CLOSED, dialog) {
                performDialogForceClose()
            }
            return
        }

        // With no expected class names there is no way to pick out an ad activity, so the force
        // close gives up quietly.
        if (classNameList.isEmpty()) return

        // A missing or collected reference falls back to the current activity from
        // ActivityProvider.
        if (activityRef == null || activityRef?.get() == null){
            activityRef = WeakReference(ActivityProvider.currentActivity())
        }
        var processed = false
        activityRef?.get()?.let { activity ->
            if (!classNameList.contains(activity::class.java.name)) {
                onActivityShown(activity)
                trackCurrentActivity()
                processed = true
            } else {
                // With no event bus the activity is not counted as processed, so the not-found
                // report still fires.
                eventBus?.let { bus ->
                    bus.post(EventType.BEFORE_AD_FORCE_CLOSED, activity) {
                        clearActivityRef(WeakReference(activity))
                    }
                    processed = true
                }
            }
        }

        if (processed.not()) {
            reportNoAdActivity()
        }
    }

    /**
     * Stops lifecycle tracking and reports the exceeded limit for the given activity.
     */
    private fun clearActivityRef(activityWeakRef: WeakReference<Activity>?) {
        // Untracking uses the held reference, not the passed activity, and the callbacks are
        // dropped so a later resume cannot restart the timer.
        ActivityTracker.untrack(activityRef?.get(), lifecycleCallbacks)
        lifecycleCallbacks = null
        AdUtils.postAction(
            activityWeakRef, ActionRunnable {
                notifyLimitExceeded()
            }, false
        )
    }

    private fun onActivityShown(activity: Activity) {
    }

    /**
     * Starts or restarts the time-limit countdown.
     */
    private fun start() {
        // A timeout of zero or below turns the limit off; no job is launched.
        if (publisherTimeout <= 0) return

        // Any running countdown is cancelled before a new one is launched, so at most one job runs
        // and repeated display events do not stack timers; it is cancelled as a pause, so its end
        // does not end the state while the new countdown runs.
        stop(TimeLimitPausedException())

        timeLimitJob = coroutineScope.launch {
            delayWithCancellationTracking()
            if (isActive) {
                closeActiveAd()
            }
        }

        // A pause or a restart cancels with TimeLimitPausedException and leaves the state alive;
        // any other completion, whether a normal finish or a stop, ends it.
        timeLimitJob?.invokeOnCompletion { exception ->
            if (exception !is TimeLimitPausedException) {
                finish()
            }
        }
    }

    /**
     * Requests a force close of the current activity when it is one of the expected ad activities.
     */
    private fun trackCurrentActivity() {
        ActivityProvider.currentActivity()?.let { activity ->
            if (!classNameList.contains(activity::class.java.name)) {
                reportDifferentActivity(activity::class.java.name)
            } else {
                eventBus?.post(EventType.BEFORE_AD_FORCE_CLOSED, activity) {
                    clearActivityRef(WeakReference(activity))
                }
            }
        }
    }

    /**
     * Waits for the remaining time and adds the elapsed time to the total when cancelled.
     */
    private suspend fun delayWithCancellationTracking() {
        val start = System.currentTimeMillis()
        try {
            // The wait is the configured limit in seconds minus time already spent, so a restart
            // resumes rather than resets: with a 30 s limit and 12 s used, the delay is 18 000 ms.
            delay(TimeUnit.SECONDS.toMillis(publisherTimeout) - totalDuration)
        } catch (e: CancellationException) {
            // Time already waited is added to the total before the cancellation is rethrown, so
            // time from earlier runs carries into the next start.
            totalDuration += System.currentTimeMillis() - start
            throw e
        }
    }

    /**
     * Stops the time-limit coroutine.
     */
    private fun stop(cancellationException: CancellationException? = null) {
        timeLimitJob?.cancel(cancellationException)
        timeLimitJob = null
    }

    private fun notifyLimitExceeded() {
        eventBus?.post(EventType.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION, publisherTimeout)
    }

    fun isDisabledAdNetwork(listOfDisabledAdNetworks: List<AdSdk>?): Boolean {
        // A null list counts as not disabled.
        return listOfDisabledAdNetworks?.contains(adNetwork) == true
    }

    /**
     * Forces a dialog close on the main dispatcher and notifies listeners.
     */
    private fun performDialogForceClose() {
        // The dialog is read again inside the job because it may have been collected between the
        // post and the dispatch.
        coroutineScope.launch(Dispatchers.Main) {
            val dialog = dialogRef?.get()
            dialog?.let {
                it.hide()
                eventBus?.post(
                    EventType.ON_FULLSCREEN_AD_EXCEEDED_LIMIT_DURATION,
                    publisherTimeout
                )
                eventBus?.post(EventType.AFTER_AD_FORCE_CLOSED, it)
            }
        }
    }

    /**
     * Checks SDK configuration to determine if force-close should be disabled.
     */
    private fun isForceCloseDisabledByConfig(): Boolean {
        // The config is read twice; the second read is the one passed on, and it may still be
        // null.
        if (SdkConfigHolder.configuration() != null && !SdkConfigHolder.isDisabled()) {
            val configuration: AHSdkConfiguration? = SdkConfigHolder.configuration()
            if (AdUtils.isEnabledFor(configuration?.timeLimitFormats, adFormat)) {
                return false
            }
        }
        return true
    }

    /**
     * Cleans up timers and trackers when this time limit is no longer needed.
     */
    override fun releaseResources() {
        stop()
        // Zeroing the timeout makes any later start return at once.
        publisherTimeout = 0L
        ActivityTracker.untrack(activityRef?.get(), lifecycleCallbacks)
        lifecycleCallbacks = null
        activityRef?.clear()
        dialogRef?.clear()
        timeLimitJob?.cancel()
        timeLimitJob = null
        eventBus = null
    }

    private fun reportNoAdActivity() {
        Reporter.report(
            ErrorType.TL_ACTIVITY_NOT_FOUND,
            "Can not extract Ad Activity\nExpected Activities[${classNameList.joinToString(",")}]\n",
            "Mediation [$mediation]\nAdNetwork [$adNetwork]\nAdFormat [$adFormat]"
        )
    }

    private fun reportDifferentActivityForLifecycle(extractedActivityClassName: String) {
        reportActivityNotFound("Different Activity for Lifecycle", extractedActivityClassName)
    }

    private fun reportDifferentActivity(extractedActivityClassName: String) {
        reportActivityNotFound("Different Activity", extractedActivityClassName)
    }

    private fun reportActivityNotFound(
        mainInfo: String,
        extractedActivityClassName: String
    ) {
        Reporter.report(
            ErrorType.TL_ACTIVITY_NOT_FOUND,
            "$mainInfo [$extractedActivityClassName]\nExpected Activities[${
                classNameList.joinToString(
                    ","
                )
            }]\n",
            "Mediation [$mediation]\nAdNetwork [$adNetwork]\nAdFormat [$adFormat]\nPublisherTimeout [$publisherTimeout]\nTotalDuration [$totalDuration]"
        )
    }

}
