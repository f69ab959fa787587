/*
 * Declares, as an interface, the location operations the SDK calls. Updates can be started and
 * stopped either through a PendingIntent or through a LocationCallback delivered on a Looper, and
 * there are one-off requests for a current fix, with priority and CancellationToken, and for the
 * last known location. Each method returns a raw Play Services Task.
 */
package de.pellatec.truth;

import android.app.PendingIntent;
import android.os.Looper;

import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.Task;

/**
 * The location calls the SDK makes, independent of the provider behind them.
 */
public interface LocationClient {
    Task removeLocationUpdates(PendingIntent pendingIntent);

    Task removeLocationUpdates(LocationCallback locationCallback);

    Task requestLocationUpdates(LocationParams locationParams, PendingIntent pendingIntent);

    Task requestLocationUpdates(LocationParams locationParams, LocationCallback locationCallback, Looper looper);

    Task getCurrentLocation(int priority, CancellationToken cancellationToken);

    Task getLastLocation();
}
