/*
 * Application that sets up background jobs at process start. It first registers
 * BackgroundJobCreator with JobManager, and only then schedules the BatteryMonitor job. The job is
 * scheduled unless the id stored in preferences still refers to an unfinished job. A new job id is
 * saved only when it is positive.
 */
package com.tordanor.easybatterysaver;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.tordanor.easybatterysaver.backgroundjobs.BackgroundJobCreator;
import com.tordanor.easybatterysaver.backgroundjobs.BatteryMonitor;
import com.tordanor.easybatterysaver.util.BatterySaverConstants;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;

public class BatterySaverApp extends Application {
    private SharedPreferences mPreferences;

    @Override
    public void onCreate() {
        super.onCreate();

        mPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        // JobManager.create must run before the JobManager.instance call inside
        // scheduleBackgroundJob.
        initialiseBackgroundJobCreator();
        scheduleBackgroundJob();
    }

    private void initialiseBackgroundJobCreator(){
        JobManager.create(getApplicationContext()).addJobCreator(
                new BackgroundJobCreator());
    }

    private void scheduleBackgroundJob(){

        int INVALID_JOB_ID = -1;
        int scheduledJobId = mPreferences.getInt(BatterySaverConstants.BATTERY_MONITOR_JOB_SCHEDULING_STATUS,
                INVALID_JOB_ID);
        Job scheduledJob = JobManager.instance().getJob(scheduledJobId);

        // Reschedules when no id is stored (-1), when the manager no longer knows the id, or when
        // that job has finished.
        if(scheduledJobId == INVALID_JOB_ID ||
                scheduledJob == null ||
                    scheduledJob.isFinished()){
            int jobId = BatteryMonitor.scheduleJob();
            // A non-positive id is not saved, so the next start tries scheduling again.
            if(jobId > 0){
                mPreferences.edit().putInt(BatterySaverConstants.BATTERY_MONITOR_JOB_SCHEDULING_STATUS,
                        jobId).apply();
            }
        }
    }
}
