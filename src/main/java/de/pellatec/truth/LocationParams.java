/*
 * Bundles the settings for one location-update request into final fields that the constructor
 * fills once and plain getters read back. No value is checked, so zero, negative or inverted
 * intervals and distances pass through unchanged. Both requestLocationUpdates overloads of
 * LocationClient take it as their first argument.
 */
package de.pellatec.truth;

/**
 * Location update parameters; durationMillis and maxUpdates are null when not given.
 */
public final class LocationParams {
    private final long intervalMillis;
    private final long minUpdateIntervalMillis;
    private final float minUpdateDistanceMeters;
    private final int priority;
    private final long maxUpdateDelayMillis;
    private final Long durationMillis;
    private final Integer maxUpdates;

    public LocationParams(long intervalMillis, long minUpdateIntervalMillis, float minUpdateDistanceMeters, int priority, long maxUpdateDelayMillis, Long durationMillis, Integer maxUpdates) {
        this.intervalMillis = intervalMillis;
        this.minUpdateIntervalMillis = minUpdateIntervalMillis;
        this.minUpdateDistanceMeters = minUpdateDistanceMeters;
        this.priority = priority;
        this.maxUpdateDelayMillis = maxUpdateDelayMillis;
        this.durationMillis = durationMillis;
        this.maxUpdates = maxUpdates;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public long getMinUpdateIntervalMillis() {
        return minUpdateIntervalMillis;
    }

    public float getMinUpdateDistanceMeters() {
        return minUpdateDistanceMeters;
    }

    public int getPriority() {
        return priority;
    }

    public long getMaxUpdateDelayMillis() {
        return maxUpdateDelayMillis;
    }

    /**
     * Unboxing getDurationMillis or getMaxUpdates into a primitive throws a NullPointerException
     * when the value was left out, so callers must test for null first.
     */
    public Long getDurationMillis() {
        return durationMillis;
    }

    public Integer getMaxUpdates() {
        return maxUpdates;
    }
}
