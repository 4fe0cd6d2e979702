/*
 * Checks how the app starts. Creating the application schedules a periodic job tagged
 * BatteryMonitor and saves its id under batteryMonitorJobSchedulingStatus. The launcher activity
 * resolved from the manifest is the home screen with its sleep-mode button shown. The second test
 * stores an id with no job behind it and runs onCreate again to see that id replaced by one for a
 * real BatteryMonitor job.
 */
package com.tordanor.easybatterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as a phone's launcher does: the application that the manifest names, then the
 * activity that answers MAIN/LAUNCHER. README's start command runs this class.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartSchedulesTheBatteryMonitorAndShowsTheHomeScreen() throws Exception {
        BatterySaverApp app = (BatterySaverApp) RuntimeEnvironment.getApplication();
        int jobId = PreferenceManager.getDefaultSharedPreferences(app)
                .getInt("batteryMonitorJobSchedulingStatus", -1);
        JobRequest request = JobManager.instance().getJobRequest(jobId);
        assertEquals("BatteryMonitor", request.getTag());
        assertTrue(request.isPeriodic());

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Takes the first activity in this package that answers MAIN/LAUNCHER and loads its class
        // by name, so the test follows the manifest instead of naming MainActivity.
        ResolveInfo info = app.getPackageManager().queryIntentActivities(launch, 0).get(0);
        Activity home = Robolectric.buildActivity(
                        Class.forName(info.activityInfo.name).asSubclass(Activity.class),
                        launch.setClassName(app, info.activityInfo.name))
                .setup().get();
        assertTrue(home instanceof MainActivity);
        assertTrue(home.findViewById(R.id.btnsleepmode).isShown());
    }

    @Test
    public void anUnknownStoredJobIdGetsANewJob() {
        BatterySaverApp app = (BatterySaverApp) RuntimeEnvironment.getApplication();
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(app);
        // commit writes synchronously, so onCreate below reads 9999.
        preferences.edit().putInt("batteryMonitorJobSchedulingStatus", 9999).commit();

        // Calls onCreate a second time on the already-created application; afterwards the stored
        // id must point to a scheduled job.
        app.onCreate();

        int jobId = preferences.getInt("batteryMonitorJobSchedulingStatus", -1);
        assertNotEquals(9999, jobId);
        assertEquals("BatteryMonitor", JobManager.instance().getJobRequest(jobId).getTag());
    }
}
