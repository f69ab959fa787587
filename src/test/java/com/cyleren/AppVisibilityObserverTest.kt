/*
 * Robolectric tests that AppVisibilityObserver's foreground and background calls end up setting
 * SdkRegistry.sdkController.isAppVisible along two routes. By default the observer schedules a
 * JobScheduler job carrying the SET_APP_VISIBLE command, which the test runs by hand through
 * ExecutingJobService. With SDK_INT forced below Android 8, it starts TaskSdkService with an
 * intent instead and schedules no job. Each route is checked for both visible and hidden.
 */
package com.cyleren

import android.app.Application
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.content.Intent
import android.os.Build
import android.os.Bundle
import com.cyleren.sdk.data.task.ExecutingJobService
import com.cyleren.sdk.data.task.TaskSdkService
import com.cyleren.sdk.domain.AppVisibilityObserver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.util.ReflectionHelpers

@RunWith(RobolectricTestRunner::class)
class AppVisibilityObserverTest {
    private val app: Application = RuntimeEnvironment.getApplication()
    private val observer = AppVisibilityObserver(app)

    private fun runScheduledJob() {
        // single() fails the test unless exactly one job is pending at this point.
        val job = app.getSystemService(JobScheduler::class.java)!!.allPendingJobs.single()
        assertEquals(SdkCommand.SET_APP_VISIBLE, CommandBundler.getCommand(job.transientExtras))
        // JobParameters has no public constructor: fill the largest one, handing in the job's extras.
        val constructor = JobParameters::class.java.declaredConstructors.maxBy { it.parameterCount }
        // Int parameters get the job id, boolean ones false and every other type null, so the
        // exact signature does not matter as long as the constructor accepts those nulls.
        val args = constructor.parameterTypes.map {
            when (it) {
                Bundle::class.java -> job.transientExtras
                Int::class.java -> job.id
                Boolean::class.java -> false
                else -> null
            }
        }
        val params = constructor.newInstance(*args.toTypedArray()) as JobParameters
        // onStartJob returning false means the work finished before it returned, so the visibility
        // is already recorded when the next assertion runs.
        assertFalse(Robolectric.buildService(ExecutingJobService::class.java).create().get().onStartJob(params))
    }

    @Test
    fun jobPathRecordsVisibility() {
        observer.onMoveToForeground()
        runScheduledJob()
        assertTrue(SdkRegistry.sdkController.isAppVisible)

        observer.onMoveToBackground()
        runScheduledJob()
        assertFalse(SdkRegistry.sdkController.isAppVisible)
    }

    @Test
    fun servicePathBeforeAndroid8RecordsVisibility() {
        // Forcing SDK_INT to N_MR1 makes the observer take the started-service route for this
        // test.
        ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", Build.VERSION_CODES.N_MR1)
        for (visible in listOf(true, false)) {
            if (visible) observer.onMoveToForeground() else observer.onMoveToBackground()
            // nextStartedService removes and returns the oldest start request, so each pass of the
            // loop reads the intent its own call produced.
            val intent: Intent = shadowOf(app).nextStartedService
            assertEquals(TaskSdkService::class.java.name, intent.component!!.className)
            // Delivers the intent to onStartCommand with flags 0 and start id 1.
            Robolectric.buildService(TaskSdkService::class.java, intent).create().startCommand(0, 1)
            assertEquals(visible, SdkRegistry.sdkController.isAppVisible)
        }
        // The service route must not have scheduled a job as well.
        assertTrue(app.getSystemService(JobScheduler::class.java)!!.allPendingJobs.isEmpty())
    }
}
