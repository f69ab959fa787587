/*
 * increment adds count to the event's total atomically through merge; for example, two calls with
 * 1 give 2.
 */
package com.pelmelix.m2sdk.logger.monitor_stats

import java.util.concurrent.ConcurrentHashMap

/**
 * Counts how often each event happened.
 */
object MonitorStatsLogger {
    private val counters = ConcurrentHashMap<LoggingEvents, Long>()

    val counts: Map<LoggingEvents, Long>
        get() = counters

    fun increment(event: LoggingEvents, count: Int) {
        counters.merge(event, count.toLong(), Long::plus)
    }
}
