package com.pelmelix.m2sdk.logger

import android.util.Log

/**
 * The SDK's log, written to android.util.Log.
 */
object M2SDKLogger {

    /**
     * Returns this object; there is only one logger.
     */
    fun getLogger(): M2SDKLogger = this

    fun i(tag: String, message: String, json: String) {
        // The JSON goes on its own line after the message.
        Log.i(tag, "$message\n$json")
    }

    fun v(tag: String, message: String) {
        Log.v(tag, message)
    }

    fun d(tag: String, message: String) {
        Log.d(tag, message)
    }

    /**
     * Logs the message with the name of the thread that it runs on.
     */
    fun logThreadScope(tag: String, message: String) {
        Log.d(tag, "[${Thread.currentThread().name}] $message")
    }
}
