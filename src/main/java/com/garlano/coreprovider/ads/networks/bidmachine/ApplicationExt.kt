/*
 * Adds isDebuggable to Application, which is true when the application's flags include
 * FLAG_DEBUGGABLE.
 */
package com.garlano.coreprovider.ads.networks.bidmachine

import android.app.Application
import android.content.pm.ApplicationInfo

val Application.isDebuggable: Boolean
    get() = applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
