/*
 * Follows activities through Application lifecycle callbacks. ActivityProvider registers itself
 * with one Application at a time and keeps a weak reference to the most recently resumed activity,
 * which it clears when that activity is destroyed. ActivityTracker instead registers a separate
 * callback object for each tracked activity that forwards only that activity's pause and resume.
 * The caller must keep the object it returns and pass it to untrack, or the callbacks stay
 * registered.
 */
package platform.engine.core

import android.app.Activity
import android.app.Application
import android.os.Bundle
import java.lang.ref.WeakReference

/**
 * Holds the activity in the foreground, followed through the application's lifecycle callbacks.
 */
internal object ActivityProvider : Application.ActivityLifecycleCallbacks {
    /**
     * Volatile so that a read on any thread sees the latest reference written by the lifecycle
     * callbacks.
     */
    @Volatile
    private var current: WeakReference<Activity>? = null
    private var application: Application? = null

    @Synchronized
    fun register(application: Application) {
        // Returns early when this same Application is already registered, so the object is not
        // added as a listener twice.
        if (this.application === application) return
        // A different Application replaces the old one, which stops calling this object first.
        this.application?.unregisterActivityLifecycleCallbacks(this)
        this.application = application
        application.registerActivityLifecycleCallbacks(this)
    }

    /**
     * Null when no activity has resumed yet, when the held one was destroyed, or when it has been
     * garbage collected.
     */
    fun currentActivity(): Activity? = current?.get()

    override fun onActivityResumed(activity: Activity) {
        // The latest resumed activity replaces any earlier one; pausing clears nothing, so a
        // paused activity is still returned until another resumes or it is destroyed.
        current = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Clears only when the destroyed activity is the held one, so destroying a background
        // activity leaves the current one in place.
        if (current?.get() === activity) current = null
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
}

/**
 * Gives read-only access to the activity that ActivityProvider holds.
 */
internal object ActivityHolder {
    fun current(): Activity? = ActivityProvider.currentActivity()
}

/**
 * Calls onPause / onResume when the given activity pauses or resumes.
 */
internal object ActivityTracker {
    fun trackActivity(
        activity: Activity,
        onPause: () -> Unit,
        onResume: () -> Unit
    ): Application.ActivityLifecycleCallbacks {
        val callbacks = object : Application.ActivityLifecycleCallbacks {
            override fun onActivityPaused(a: Activity) {
                // Compares by identity, so callbacks for every other activity of the application
                // are ignored.
                if (a === activity) onPause()
            }

            override fun onActivityResumed(a: Activity) {
                if (a === activity) onResume()
            }

            override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityStopped(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {}
        }
        // Registered on the activity's Application, so the callbacks outlive the activity unless
        // untrack is called.
        activity.application.registerActivityLifecycleCallbacks(callbacks)
        return callbacks
    }

    /**
     * A null activity or a null callbacks object makes this do nothing.
     */
    fun untrack(activity: Activity?, callbacks: Application.ActivityLifecycleCallbacks?) {
        if (activity != null && callbacks != null) {
            activity.application.unregisterActivityLifecycleCallbacks(callbacks)
        }
    }
}
