// Stand-in for Firebase Performance Monitoring (not served here): traces only log their duration.
package com.google.firebase.perf

import com.google.firebase.perf.metrics.Trace

object FirebasePerformance {
    fun startTrace(name: String): Trace = Trace.create(name).also { it.start() }
}
