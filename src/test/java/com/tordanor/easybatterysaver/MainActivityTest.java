/*
 * Tests the home screen's two buttons: sleep mode is started for a result whose intent flags pick
 * the toast, and the about button starts AboutUsActivity.
 */
package com.tordanor.easybatterysaver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void sleepModeResultIsToldApartByItsFlags() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.btnsleepmode).performClick();
        // The recorded start carries the request code, and receiveResult with its intent routes
        // each result back to onActivityResult under that code.
        ShadowActivity.IntentForResult started = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(AZ_Sleep_Mode.class.getName(), started.intent.getComponent().getClassName());

        // Both results use RESULT_OK, so only the flags tell them apart: 1 gives the applied toast
        // and 0 the cancelled one.
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setFlags(1));
        assertEquals(home.getString(R.string.sleep_mode_applied), ShadowToast.getTextOfLatestToast());
        shadowOf(home).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setFlags(0));
        assertEquals(home.getString(R.string.sleep_mode_cancelled), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aboutButtonOpensTheAboutScreen() {
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.btnaboutus).performClick();
        assertEquals(AboutUsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
