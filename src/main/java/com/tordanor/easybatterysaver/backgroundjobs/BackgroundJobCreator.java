/*
 * Builds the job the scheduler requests by tag; only the battery monitor's tag produces a job, as
 * a fresh instance per request.
 */
package com.tordanor.easybatterysaver.backgroundjobs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobCreator;

public class BackgroundJobCreator implements JobCreator{

    @Override
    @Nullable
    public Job create(@NonNull String tag) {

        Job job = null;
        switch (tag){
            case BatteryMonitor.TAG:
                job = new BatteryMonitor();
                break;
        }
        // Any other tag matches no case and leaves job null.
        return job;
    }
}
