package com.cyleren.sdk.domain

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import com.cyleren.CommandBundler
import com.cyleren.SdkCommand
import com.cyleren.SdkController
import com.cyleren.SdkRegistry
import com.cyleren.sdk.data.task.ExecutingJobService
import com.cyleren.sdk.data.task.TaskSdkService

/*
 * The AppVisibilityObserver is used to determine if the user's app is running in the foreground or the background.
 */
class AppVisibilityObserver(@JvmField val application: Application) :
    LifecycleObserver {

    /*
     * Informs the SDK that the user's app is on the background. Sends a command to the SDK service.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onMoveToBackground() {

        // Every lifecycle call builds its own bundle, so no command state is shared between the
        // background and foreground events.
        val context: Context = application
        val controller: SdkController = SdkRegistry.sdkController
        val bundle = Bundle()
        // The command type and the APP_VISIBLE flag travel in one bundle, and the receiving
        // service reads both; false here marks the app as backgrounded.
        CommandBundler.putCommand(bundle, SdkCommand.SET_APP_VISIBLE)
        bundle.putBoolean("APP_VISIBLE", false)
        // The controller is initialized before serviceConfig() is read, because the choice of
        // delivery path below depends on it.
        controller.initialize(context.applicationContext as Application)
        // Deliver the command through the job service or by starting the task service directly
        if (controller.serviceConfig().useJobService()) {
            // With the job service, the bundle is handed over whole; otherwise the same extras go
            // in an explicit intent to TaskSdkService.
            ExecutingJobService.schedule(context, bundle)
        } else {
            val intent = Intent(context, TaskSdkService::class.java)
            intent.putExtras(bundle)
            context.startService(intent)
        }
    }

    /*
     * Informs the SDK that the user's app is on the foreground. Sends a command to the SDK service.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onMoveToForeground() {
        val context: Context = application

        val controller: SdkController = SdkRegistry.sdkController
        val bundle = Bundle()
        CommandBundler.putCommand(bundle, SdkCommand.SET_APP_VISIBLE)
        // Same as the ON_STOP path except for this flag, so both handlers must change together.
        bundle.putBoolean("APP_VISIBLE", true)
        controller.initialize(context.applicationContext as Application)
        // Deliver the command through the job service or by starting the task service directly
        if (controller.serviceConfig().useJobService()) {
            ExecutingJobService.schedule(context, bundle)
        } else {
            val intent = Intent(context, TaskSdkService::class.java)
            intent.putExtras(bundle)
            context.startService(intent)
        }
    }


}
