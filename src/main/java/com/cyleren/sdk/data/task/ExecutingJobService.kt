package com.cyleren.sdk.data.task

import android.app.job.JobInfo
import android.app.job.JobParameters
import android.app.job.JobScheduler
import android.app.job.JobService
import android.content.ComponentName
import android.content.Context
import android.os.Bundle
import com.cyleren.SdkRegistry

/*
 * Runs a command bundle as a job, for Android versions that forbid starting a service from the
 * background.
 */
class ExecutingJobService : JobService() {

    override fun onStartJob(params: JobParameters): Boolean {
        SdkRegistry.sdkController.handleCommand(params.transientExtras)
        // The command has been handled; nothing is left running.
        return false
    }

    /**
     * Nothing runs after onStartJob returns, so there is nothing to reschedule.
     */
    override fun onStopJob(params: JobParameters): Boolean = false

    companion object {
        private const val JOB_ID = 7301

        fun schedule(context: Context, bundle: Bundle) {
            // A fixed id means a new schedule replaces a still-pending job.
            val job = JobInfo.Builder(JOB_ID, ComponentName(context, ExecutingJobService::class.java))
                .setTransientExtras(bundle)
                .setOverrideDeadline(0)
                .build()
            context.getSystemService(JobScheduler::class.java)!!.schedule(job)
        }
    }
}
