/*
 * Robolectric tests that reach the sleep-mode screen as a user does, through the home screen's
 * button, so the size class is already stored. Before each test, deviceIsOn turns the radios on
 * and sets a 60-second screen timeout. Each test presses OK or Cancel through returnedFlags and
 * checks the result flags and the device state afterwards. A shadow that throws from setRingerMode
 * models refused Do Not Disturb access.
 */
package com.tordanor.easybatterysaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AZ_Sleep_ModeTest {

    private final Context app = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = app.getContentResolver();
    private final WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
    private final TelephonyManager telephony =
            (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
    private final AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
    private final BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();

    /** Wi-Fi, Bluetooth and mobile data on, and the timeout setting present, as on a device. */
    @Before
    public void deviceIsOn() {
        wifi.setWifiEnabled(true);
        shadowOf(bluetooth).setState(BluetoothAdapter.STATE_ON);
        shadowOf(telephony).setDataEnabled(true);
        // 60000 ms here becomes 15000 after OK and stays 60000 after Cancel.
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 60000);
    }

    /** Opens sleep mode from the home screen, which stores the screen's size class first. */
    private AZ_Sleep_Mode openFromHome() {
        // setupActivity runs onCreate, which writes devicesize_flag, before the click. The intent
        // started for a result then builds the sleep-mode screen, so that screen gets the same
        // intent the home screen sent.
        MainActivity home = Robolectric.setupActivity(MainActivity.class);
        home.findViewById(R.id.btnsleepmode).performClick();
        Intent intent = shadowOf(home).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(AZ_Sleep_Mode.class, intent).setup().get();
    }

    /**
     * Checks that the screen finished with RESULT_OK and returns the result flags. They are all
     * that separate OK (1) from Cancel (0), matching how MainActivity reads them.
     */
    private int returnedFlags(AZ_Sleep_Mode sleepMode, int button) {
        sleepMode.findViewById(button).performClick();
        assertTrue(sleepMode.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(sleepMode).getResultCode());
        return shadowOf(sleepMode).getResultIntent().getFlags();
    }

    @Test
    public void okOnAPhoneAppliesEveryChange() throws Exception {
        // Brightness is set so the brightness step finds the setting; the next test leaves it
        // unset to take the missing-setting path.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
        AZ_Sleep_Mode sleepMode = openFromHome();
        // Opening the screen starts the notification policy access settings, which is checked
        // before any click.
        assertEquals(Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS,
                shadowOf(sleepMode).getNextStartedActivity().getAction());
        assertEquals(View.VISIBLE, sleepMode.findViewById(R.id.llmobile_data).getVisibility());
        assertEquals(View.GONE, sleepMode.findViewById(R.id.llflight_mode).getVisibility());

        assertEquals(1, returnedFlags(sleepMode, R.id.btnsleepmodeok));
        assertEquals(AudioManager.RINGER_MODE_SILENT, audio.getRingerMode());
        // Compared with a delta of 0, so the window brightness must be exactly 0.1f.
        assertEquals(0.1f, sleepMode.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(25, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
        assertFalse(telephony.isDataEnabled());
        assertFalse(wifi.isWifiEnabled());
        assertEquals(BluetoothAdapter.STATE_OFF, bluetooth.getState());
        assertEquals(15000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
    }

    @Test
    public void aMissingBrightnessSettingShowsTheToastAndTheLaterStepsStillRun() throws Exception {
        AZ_Sleep_Mode sleepMode = openFromHome();
        assertEquals(1, returnedFlags(sleepMode, R.id.btnsleepmodeok));
        assertEquals(app.getString(R.string.Setting_Not_Found), ShadowToast.getTextOfLatestToast());
        assertFalse(wifi.isWifiEnabled());
        assertEquals(BluetoothAdapter.STATE_OFF, bluetooth.getState());
        assertEquals(15000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
    }

    /** As on Android N and later while notification policy access is not granted. */
    @Implements(AudioManager.class)
    public static class RingerChangeRefused extends ShadowAudioManager {
        @Implementation
        @Override
        protected void setRingerMode(int ringerMode) {
            // Throwing here checks that the activity catches the refusal; the test below expects
            // dimming to happen anyway.
            throw new SecurityException("Not allowed to change Do Not Disturb state");
        }
    }

    @Test
    @Config(shadows = RingerChangeRefused.class)
    public void aRefusedRingerChangeStillDimsTheScreen() throws Exception {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 200);
        AZ_Sleep_Mode sleepMode = openFromHome();
        assertEquals(1, returnedFlags(sleepMode, R.id.btnsleepmodeok));
        assertEquals(0.1f, sleepMode.getWindow().getAttributes().screenBrightness, 0f);
        assertEquals(25, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS));
    }

    /**
     * The "xlarge" qualifier makes the stored size class SCREENLAYOUT_SIZE_XLARGE, so the
     * phone-only rows are hidden and mobile data stays on after OK.
     */
    @Test
    @Config(qualifiers = "xlarge")
    public void aLargeScreenHidesThePhoneRowsAndLeavesMobileDataOn() {
        AZ_Sleep_Mode sleepMode = openFromHome();
        for (int row : new int[] {R.id.llmobile_data, R.id.llvibrate, R.id.llphone_on}) {
            assertEquals(View.GONE, sleepMode.findViewById(row).getVisibility());
        }
        assertEquals(1, returnedFlags(sleepMode, R.id.btnsleepmodeok));
        assertTrue(telephony.isDataEnabled());
    }

    @Test
    public void cancelReturnsZeroAndChangesNothing() throws Exception {
        AZ_Sleep_Mode sleepMode = openFromHome();
        // Cancel returns flags 0 and leaves the state from deviceIsOn untouched, including the
        // normal ringer mode.
        assertEquals(0, returnedFlags(sleepMode, R.id.btnsleepmodecancel));
        assertEquals(AudioManager.RINGER_MODE_NORMAL, audio.getRingerMode());
        assertTrue(telephony.isDataEnabled());
        assertTrue(wifi.isWifiEnabled());
        assertEquals(BluetoothAdapter.STATE_ON, bluetooth.getState());
        assertEquals(60000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT));
    }
}
