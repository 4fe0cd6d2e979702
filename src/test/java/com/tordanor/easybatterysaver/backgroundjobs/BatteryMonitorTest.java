/*
 * Runs the scheduled battery job through the job library's own execution path and checks its
 * effect for a given battery level. runScheduledJob posts a sticky ACTION_BATTERY_CHANGED carrying
 * the level, reads the job id the application stored and executes the pending request for that id.
 */
package com.tordanor.easybatterysaver.backgroundjobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import android.preference.PreferenceManager;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v21.PlatformJobService;
import com.tordanor.easybatterysaver.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the scheduled job as the platform does: through android-job and BackgroundJobCreator. */
@RunWith(RobolectricTestRunner.class)
public class BatteryMonitorTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private Job.Result runScheduledJob(int batteryLevel) {
        // Sent sticky so the level can still be read after the broadcast is over.
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, batteryLevel));
        int jobId = PreferenceManager.getDefaultSharedPreferences(app)
                .getInt("batteryMonitorJobSchedulingStatus", -1);
        JobProxy.Common common = new JobProxy.Common(
                Robolectric.setupService(PlatformJobService.class), new JobCat("test"), jobId);
        JobRequest request = common.getPendingRequest(true, true);
        return common.executeJobRequest(request, null);
    }

    @Test
    public void lowBatteryOpensTheHomeScreenInANewTask() {
        // Level 20 starts MainActivity. Only the NEW_TASK bit is checked, through the mask, so any
        // other flags on the intent don't matter.
        assertEquals(Job.Result.SUCCESS, runScheduledJob(20));
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    @Test
    public void batteryAboveTwentyOpensNothing() {
        // Level 21 starts nothing, so 20 is the highest level shown here to open the home screen.
        assertEquals(Job.Result.SUCCESS, runScheduledJob(21));
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
