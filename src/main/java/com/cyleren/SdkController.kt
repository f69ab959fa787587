package com.cyleren

import android.app.Application
import android.os.Build
import android.os.Bundle

/*
 * Holds the SDK's state and runs the commands that its services receive.
 */
class SdkController {
    private var application: Application? = null

    /**
     * Volatile so a write from a service call is seen on other threads.
     */
    @Volatile
    var isAppVisible: Boolean = false
        private set

    /*
     * Called on every lifecycle event; only the first call keeps the application.
     */
    fun initialize(application: Application) {
        if (this.application == null) {
            this.application = application
        }
    }

    fun serviceConfig(): ServiceConfig = ServiceConfig

    /*
     * The one place where a received command is read and carried out.
     */
    fun handleCommand(extras: Bundle?) {
        when (CommandBundler.getCommand(extras)) {
            // A non-null command means non-null extras, so !! holds; a missing flag reads false.
            SdkCommand.SET_APP_VISIBLE -> isAppVisible = extras!!.getBoolean("APP_VISIBLE")
            null -> {}
        }
    }

    object ServiceConfig {
        /*
         * From Android 8 (API 26) an app in the background may not start a service, so the job
         * scheduler delivers the command.
         */
        fun useJobService(): Boolean = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
    }
}
