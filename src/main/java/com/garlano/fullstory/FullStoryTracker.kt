/*
 * Keeps the FullStory tracking API callable while doing no tracking, so callers compile and run
 * unchanged.
 */
package com.garlano.fullstory

import android.view.View
import com.garlano.fullstory.page.FullStoryPage

// No-op implementation: every call does nothing.
object FullStoryTracker {

    /**
     * Callers must treat the page as optional, because this object always returns null.
     */
    fun startPage(name: String, customVars: Map<String, Any?>? = null): FullStoryPage? {
        return null
    }

    @Suppress("UNUSED_PARAMETER")
    fun startPageWithProperties(name: String, fullStoryPropertiesBuilder: (FullStoryProperties.() -> Unit)): FullStoryPage? {
        return null
    }

    @Suppress("UNUSED_PARAMETER")
    fun setCrashHandler(crashHandler: (Throwable?) -> Unit) {}

    @Suppress("UNUSED_PARAMETER")
    fun attachView(target: View) {}

    @Suppress("UNUSED_PARAMETER")
    fun detachView(target: View) {}
}
