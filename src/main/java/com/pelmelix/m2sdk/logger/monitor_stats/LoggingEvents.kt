/*
 * Lists one event, SDK_COLLECTION_STARTED, which MonitorStatsLogger counts by key.
 */
package com.pelmelix.m2sdk.logger.monitor_stats

enum class LoggingEvents {
    SDK_COLLECTION_STARTED
}
