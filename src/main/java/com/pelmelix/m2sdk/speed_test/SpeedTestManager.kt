/*
 * Holds a Context and a ThroughputConfigUtil, both private and set once at construction.
 */
package com.pelmelix.m2sdk.speed_test

import android.content.Context
import com.pelmelix.m2sdk.speed_test.legacy.ThroughputConfigUtil

class SpeedTestManager(
    private val context: Context,
    private val throughputConfigUtil: ThroughputConfigUtil
)
