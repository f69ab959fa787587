/*
 * Adapts the Play services fused location client to the LocationClient interface, so callers pass
 * LocationParams instead of LocationRequest. Removal, current-location and last-location calls go
 * straight through to the wrapped client and return its Task unchanged. Both request methods first
 * convert the params with toLocationRequest, then pass the result to the client with either a
 * PendingIntent or a callback and Looper. Updates started one way are stopped by the matching
 * removeLocationUpdates overload.
 */
package de.pellatec.truth;

import android.app.PendingIntent;
import android.os.Looper;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;

public class FusedLocationWrapper implements LocationClient {
    /**
     * Every call below goes to this one client, which is set once in the constructor.
     */
    public final FusedLocationProviderClient client;

    public FusedLocationWrapper(FusedLocationProviderClient fusedLocationProviderClient) {
        this.client = fusedLocationProviderClient;
    }

    @Override
    public Task removeLocationUpdates(PendingIntent pendingIntent) {
        return this.client.removeLocationUpdates(pendingIntent);
    }

    @Override
    public Task removeLocationUpdates(LocationCallback locationCallback) {
        return this.client.removeLocationUpdates(locationCallback);
    }

    @Override
    public Task requestLocationUpdates(LocationParams locationParams, PendingIntent pendingIntent) {
        return this.client.requestLocationUpdates(toLocationRequest(locationParams), pendingIntent);
    }

    @Override
    public Task requestLocationUpdates(LocationParams locationParams, LocationCallback locationCallback, Looper looper) {
        // The Looper decides which thread receives the callback's results.
        return this.client.requestLocationUpdates(toLocationRequest(locationParams), locationCallback, looper);
    }

    /**
     * Copies each LocationParams setting into a LocationRequest.Builder, using the interval both
     * as the builder's constructor argument and in setIntervalMillis. Duration and max updates are
     * optional: when their getters return null, the builder keeps its own defaults. A
     * ClassNotFoundException is wrapped in LocationException, and any other exception is rethrown
     * unchanged.
     */
    public LocationRequest toLocationRequest(LocationParams locationParams) {
        try {
            LocationRequest.Builder builder = new LocationRequest.Builder(locationParams.getIntervalMillis()).setIntervalMillis(locationParams.getIntervalMillis()).setMinUpdateIntervalMillis(locationParams.getMinUpdateIntervalMillis()).setMinUpdateDistanceMeters(locationParams.getMinUpdateDistanceMeters()).setPriority(locationParams.getPriority()).setMaxUpdateDelayMillis(locationParams.getMaxUpdateDelayMillis());
            Number durationMillis = locationParams.getDurationMillis();
            if (durationMillis != null) {
                builder.setDurationMillis(durationMillis.longValue());
            }
            Number maxUpdates = locationParams.getMaxUpdates();
            if (maxUpdates != null) {
                builder.setMaxUpdates(maxUpdates.intValue());
            }
            return builder.build();
        } catch (Exception e) {
            // ClassNotFoundException is not declared by the builder, so it is caught generically
            if (e instanceof ClassNotFoundException) {
                throw new LocationException((ClassNotFoundException) e);
            }
            throw e;
        }
    }

    @Override
    public Task getCurrentLocation(int priority, CancellationToken cancellationToken) {
        return this.client.getCurrentLocation(priority, cancellationToken);
    }

    @Override
    public Task getLastLocation() {
        return this.client.getLastLocation();
    }
}
