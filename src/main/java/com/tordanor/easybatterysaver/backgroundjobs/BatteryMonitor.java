/*
 * Checks the battery charge periodically and opens MainActivity once the level reaches 20 or
 * below. scheduleJob queues the job to repeat every eight hours under TAG, which
 * BackgroundJobCreator matches to build the job for each run. Each run reads the level through
 * getBatteryLevel and reports success whatever the outcome.
 */
package com.tordanor.easybatterysaver.backgroundjobs;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.support.annotation.NonNull;

import com.tordanor.easybatterysaver.MainActivity;
import com.evernote.android.job.Job;
import com.evernote.android.job.JobRequest;

public class BatteryMonitor extends Job {

    static final String TAG = "BatteryMonitor";

    @Override
    @NonNull
    protected Result onRunJob(Params params) {

        int THRESHOLD_BATTERY_LEVEL = 20;
        int level = getBatteryLevel();
        if(level <= THRESHOLD_BATTERY_LEVEL) {
            startHomeActivity();
        }
        return Result.SUCCESS;
    }

    public static int scheduleJob(){

        // 8 × 60 × 60 × 1000 = 28,800,000 milliseconds.
        long EIGHT_HOURS_INTERVAL = 8 * 60 * 60 * 1000L;
        return new JobRequest.Builder(TAG)
                .setPeriodic(EIGHT_HOURS_INTERVAL)
                .build()
                .schedule();
    }

    private void startHomeActivity() {
        Intent intent = new Intent(getContext(), MainActivity.class);
        // The job's context is not an activity, so a new task is required
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    public int getBatteryLevel() {

        IntentFilter batteryIntentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        Intent batteryIntent = getContext().registerReceiver(null, batteryIntentFilter);
        // Passing a null receiver only reads the last sticky battery broadcast. When there is
        // none, MAX_VALUE keeps the level above the threshold, so nothing opens.
        return batteryIntent != null ? batteryIntent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1) : Integer.MAX_VALUE;

    }

}
