// Stand-in for a Firebase Performance trace (not served here): it logs its duration.
package com.google.firebase.perf.metrics

import android.os.SystemClock
import android.util.Log

class Trace private constructor(val name: String) {
    private var startedAt = 0L

    fun start() {
        startedAt = SystemClock.elapsedRealtime()
    }

    /**
     * Only logs, unlike Firebase, which reports the trace.
     */
    fun stop() {
        Log.d("FirebasePerf", "$name: ${SystemClock.elapsedRealtime() - startedAt} ms")
    }

    companion object {
        fun create(name: String) = Trace(name)
    }
}
