package com.cyleren.sdk.data.task

import android.app.Service
import android.content.Intent
import android.os.IBinder
import com.cyleren.SdkRegistry

/*
 * Runs the command carried by a started intent, on Android versions before 8.
 */
class TaskSdkService : Service() {

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        SdkRegistry.sdkController.handleCommand(intent?.extras)
        // Stopping by startId leaves the service up if a newer command has arrived.
        stopSelf(startId)
        return START_NOT_STICKY
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
