/*
 * Declares ThroughputConfigUtil as a class with no body whose constructor keeps, as private
 * properties, an NDTRepository, an MNSIRepository, a SpeedTestNDTApiClient, a LocationCollector
 * and an Android Context.
 */
package com.pelmelix.m2sdk.speed_test.legacy

import android.content.Context
import com.pelmelix.m2sdk.business.repositories.MNSIRepository
import com.pelmelix.m2sdk.business.repositories.NDTRepository
import com.pelmelix.m2sdk.data_collection.location.LocationCollector
import com.pelmelix.m2sdk.speed_test.SpeedTestNDTApiClient

class ThroughputConfigUtil(
    private val ndtRepository: NDTRepository,
    private val mnsiRepository: MNSIRepository,
    private val apiClient: SpeedTestNDTApiClient,
    private val locationCollector: LocationCollector,
    private val context: Context
)
