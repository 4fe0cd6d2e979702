/*
 * Activity that shows a sleep-mode confirmation screen and, when OK is pressed, applies a series
 * of power-saving steps in order. The steps are silent ringer, dimmed window and system
 * brightness, and mobile data off on devices flagged below 3. They continue with airplane mode on
 * for API levels below 17, Wi-Fi and Bluetooth off, and a 15-second screen timeout. The
 * device-size flag read from default preferences controls both which rows are shown and which
 * steps run. OK and Cancel both return RESULT_OK with the launching intent, and the caller tells
 * them apart by the intent flags, 1 or 0.
 */
package com.tordanor.easybatterysaver;

import android.app.Activity;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.tordanor.easybatterysaver.data.ConstantData;
import com.tordanor.easybatterysaver.util.Util;

public class AZ_Sleep_Mode extends Activity {

	private Intent intdata;
	private Button btnsleepmodeok, btnsleepmodecancel;
	private LinearLayout llmobile_data, llphone_on, llflight_mode, llvibrate;
	/**
	 * Read from the "devicesize_flag" preference, defaulting to 0. Values of 3 or more hide the
	 * mobile data, vibrate and phone rows and skip the mobile data step.
	 */
	private int devicesize_flag;
	private Typeface tf;
	private AudioManager mgr;
	private Window window;
	private WindowManager.LayoutParams lp;
	protected BluetoothAdapter mBluetoothAdapter;
	protected WifiManager wifiManager;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	/**
	 * Last airplane-mode state read from Settings.System, where true means AIRPLANE_MODE_ON equals
	 * 1.
	 */
	private boolean flightmode_enable;
	/**
	 * System brightness read just before dimming, or 0 when reading or writing brightness failed.
	 * In this class it is only stored.
	 */
	private int curBrightnessValue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.btry_sleep_mode);

		// On Android N and later this may open the notification policy settings screen, while
		// setup here continues without waiting.
		getSleepPermission();

		tf = Util.getApplicationFont(AZ_Sleep_Mode.this);

		intdata = getIntent();

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		editor = preferences.edit();

		// The default 0 is below the threshold, so an unset preference shows every row apart from
		// the API-dependent flight row.
		devicesize_flag = preferences.getInt("devicesize_flag", 0);

		btnsleepmodeok = findViewById(R.id.btnsleepmodeok);
		btnsleepmodeok.setTypeface(tf);
		btnsleepmodecancel = findViewById(R.id.btnsleepmodecancel);
		btnsleepmodecancel.setTypeface(tf);

		llmobile_data = findViewById(R.id.llmobile_data);
		llflight_mode = findViewById(R.id.llflight_mode);
		llvibrate = findViewById(R.id.llvibrate);
		llphone_on = findViewById(R.id.llphone_on);

		final TextView lblflightmode = findViewById(R.id.lblflightmode);
		lblflightmode.setTypeface(tf);

		final TextView lblmute = findViewById(R.id.lblmute);
		lblmute.setTypeface(tf);
		final TextView lblphone = findViewById(R.id.lblphone);
		lblphone.setTypeface(tf);
		final TextView lblvibration = findViewById(R.id.lblvibration);
		lblvibration.setTypeface(tf);
		final TextView lblwifi = findViewById(R.id.lblwifi);
		lblwifi.setTypeface(tf);
		final TextView lblbluetooth = findViewById(R.id.lblbluetooth);
		lblbluetooth.setTypeface(tf);
		final TextView lblmobile_netwrk = findViewById(R.id.lblmobile_netwrk);
		lblmobile_netwrk.setTypeface(tf);

		final TextView lblbrightness = findViewById(R.id.lblbrightness);
		lblbrightness.setTypeface(tf);

		final TextView lblstandby_time = findViewById(R.id.lblstandby_time);
		lblstandby_time.setTypeface(tf);

		mgr = (AudioManager) getSystemService(AUDIO_SERVICE);

    // get the current windows attributes
    window = getWindow();
    // The same attributes object is changed and applied again with setAttributes when OK dims the
    // screen.
    lp = window.getAttributes();       


    // With a flag of 3, the mobile data, vibrate and phone rows are hidden. In both branches the
    // flight row is hidden on API 17 and later, matching the airplane step, which runs only below
    // 17.
    if (devicesize_flag >= 3) {
      		llmobile_data.setVisibility(View.GONE);
      		llvibrate.setVisibility(View.GONE);
      		llphone_on.setVisibility(View.GONE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
		      	llflight_mode.setVisibility(View.GONE);
			}
    }

		else {
	    	   if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
	    		   llflight_mode.setVisibility(View.GONE);
	    	   }
	    }

		btnsleepmodeok.setOnClickListener(new View.OnClickListener() {
			// Previous and new SCREEN_OFF_TIMEOUT values in milliseconds, kept on the listener
			// between the read, write and re-read.
			private int screenTimeoutMillis;
			private int newTimeoutTime;

			@Override
			public void onClick(View v) {

				// A refused silent mode is logged and the brightness steps still run. If a
				// brightness step fails, for example the setting is missing, curBrightnessValue
				// becomes 0 and a toast is shown. The later steps still run.
				try {
					mgr.setRingerMode(AudioManager.RINGER_MODE_SILENT);
				} catch (SecurityException e) {
					Log.e("RingerMode", e.toString());
				}

				try {

					curBrightnessValue = android.provider.Settings.System
							.getInt(getContentResolver(),
									android.provider.Settings.System.SCREEN_BRIGHTNESS);
					// 0.1f dims only this window, on the 0.0 to 1.0 scale of screenBrightness.
					final float BACKLIGHT_OFF = 0.1f;
					lp.screenBrightness = BACKLIGHT_OFF;
					window.setAttributes(lp);
					// The system setting uses 0 to 255, so 0.1 × 255 = 25.5, truncated to 25.
					int SysBackLightValue = (int) (BACKLIGHT_OFF * 255);
					Log.e("SysBackLightValue", "" + SysBackLightValue);
					Util.writeSettings(AZ_Sleep_Mode.this,
							Settings.System.SCREEN_BRIGHTNESS, SysBackLightValue);

				} catch (Exception e) {

					Log.e("SettingNotFndException", e.toString());
					curBrightnessValue = 0;
					Toast.makeText(
							AZ_Sleep_Mode.this,
							getResources().getString(
									R.string.Setting_Not_Found),
							Toast.LENGTH_SHORT).show();
				}

				// Mobile data is switched off only when ConstantData reports it on, and any
				// failure is logged so the later steps still run.
				if (devicesize_flag < 3) {
					try {
						if (ConstantData.mobiledata_enable_disable(AZ_Sleep_Mode.this)) {
							ConstantData.turnOnDataConnection(false,
                              AZ_Sleep_Mode.this);
            }
          } 
					catch (Exception e) {
						Log.e("mobiledata", e.toString());
          }

		  			// Airplane mode is written through Settings.System only below API 17. The else
		  			// branch below runs the same step for larger devices.
		  			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
						try {
							flightmode_enable = Settings.System.getInt(
									getContentResolver(),
									Settings.System.AIRPLANE_MODE_ON, 0) == 1;
							Log.e("flightmode_enable",
									"" + flightmode_enable);
					
							// The step only turns airplane mode on. With the flag false, putInt
							// writes 1 and the broadcast carries state true.
							if (!flightmode_enable){
								if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
									Settings.System
											.putInt(getContentResolver(),
													Settings.System.AIRPLANE_MODE_ON,
													flightmode_enable ? 0
															: 1);
									Intent intent = new Intent(
															Intent.ACTION_AIRPLANE_MODE_CHANGED);
									intent.putExtra("state", !flightmode_enable);
									
									sendBroadcast(intent);
								}
							}

						}
						catch(Exception e){
							Log.e("flightmode_enable", e.toString());
						}
					}
				}
        		else{

        			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
		  						try {
									flightmode_enable = Settings.System.getInt(
											getContentResolver(),
											Settings.System.AIRPLANE_MODE_ON, 0) == 1;
									Log.e("flightmode_enable",
											"" + flightmode_enable);

									if (!flightmode_enable){
										if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
											Settings.System
													.putInt(getContentResolver(),
															Settings.System.AIRPLANE_MODE_ON,
															flightmode_enable ? 0
																	: 1);
											Intent intent = new Intent(
																	Intent.ACTION_AIRPLANE_MODE_CHANGED);
											intent.putExtra("state", !flightmode_enable);
											
											sendBroadcast(intent);
										}
									}

								}
								catch(Exception e){
									Log.e("flightmode_enable", e.toString());
								}
							}
				}
		
				// A Wi-Fi manager is fetched on each press, and Wi-Fi is disabled only when
				// currently enabled.
				wifiManager = (WifiManager) getSystemService(WIFI_SERVICE);

				// disabling the wifi if enabled...
				if (wifiManager.isWifiEnabled()) {

					wifiManager.setWifiEnabled(false);

				}

				try {

					mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

					// getDefaultAdapter returns null on devices without Bluetooth, so the step is
					// skipped there.
					if (mBluetoothAdapter != null) {

						if (mBluetoothAdapter.getState() == BluetoothAdapter.STATE_ON) {

							mBluetoothAdapter.disable();

						}

						else if (mBluetoothAdapter.getState() != BluetoothAdapter.STATE_OFF) {

							mBluetoothAdapter.getState();
						}

					}

				}

				catch (Exception e) {
				}

				// 15000 ms is 15 seconds, written as the new screen-off timeout.
				newTimeoutTime = 15000; // 15 Seconds

				try {
					// find current screen timeout
					screenTimeoutMillis = android.provider.Settings.System
							.getInt(getContentResolver(),
									android.provider.Settings.System.SCREEN_OFF_TIMEOUT);
					Log.e("newTimeoutTime", "" + newTimeoutTime);
					Log.e("screenTimeoutMillis", "" + screenTimeoutMillis);

					Util.writeSettings(AZ_Sleep_Mode.this,
							Settings.System.SCREEN_OFF_TIMEOUT,
							newTimeoutTime);

					// Reads the timeout again after the write so the logged value shows what the
					// system now holds.
					screenTimeoutMillis = android.provider.Settings.System
							.getInt(getContentResolver(),
									android.provider.Settings.System.SCREEN_OFF_TIMEOUT);
					Log.e("screenTimeoutMillis", "" + screenTimeoutMillis);

				} catch (Settings.SettingNotFoundException e) {

				Log.e("screenTimeoutMillis SettingNotFoundException ",
							e.toString());
				}

	      // Flag 1 marks that sleep mode was applied, while Cancel sets 0 and both return
	      // RESULT_OK.
	      intdata.setFlags(1);
				setResult(RESULT_OK, intdata);

				finish();

			}
		});

		btnsleepmodecancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				intdata.setFlags(0);
				setResult(RESULT_OK, intdata);
				finish();

			}
		});
	}

	/**
	 * Returns straight away. Access may still be missing when OK is pressed, in which case the
	 * ringer change ends in its catch block.
	 */
	private void getSleepPermission() {
		NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
		// Notification policy access is needed on N and later for silent ringer changes.
		if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			// Check if the notification policy access has been granted for the app.
			if (!notificationManager.isNotificationPolicyAccessGranted()) {
				Intent intent = new Intent(android.provider.Settings.ACTION_NOTIFICATION_POLICY_ACCESS_SETTINGS);
				startActivity(intent);
			}
		}
	}
}
