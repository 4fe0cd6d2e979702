/*
 * Home screen that stores the screen's size class in the default shared preferences each time it
 * is created, then opens the sleep-mode screen for a result or the about screen. The sleep-mode
 * result comes back through onActivityResult, which reads the returned intent's flags to tell
 * applied from cancelled and shows a toast.
 */
package com.tordanor.easybatterysaver;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Toast;

/**
 * Home screen. Stores the screen's size class for AZ_Sleep_Mode and opens it or the about screen.
 */
public class MainActivity extends Activity {

    /**
     * The request code that onActivityResult matches, so results for other requests are ignored.
     */
    private static final int SLEEP_MODE_REQUEST = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Masking screenLayout with SCREENLAYOUT_SIZE_MASK keeps only the size bits, for example
        // SCREENLAYOUT_SIZE_XLARGE on an xlarge screen. The value is written before either button
        // can be pressed, so it is in place whenever sleep mode opens.
        PreferenceManager.getDefaultSharedPreferences(this).edit().putInt("devicesize_flag",
                getResources().getConfiguration().screenLayout
                        & Configuration.SCREENLAYOUT_SIZE_MASK).apply();

        findViewById(R.id.btnsleepmode).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivityForResult(new Intent(MainActivity.this, AZ_Sleep_Mode.class),
                        SLEEP_MODE_REQUEST);
            }
        });
        findViewById(R.id.btnaboutus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MainActivity.this, AboutUsActivity.class));
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // AZ_Sleep_Mode returns RESULT_OK either way: flags 1 means applied, 0 cancelled.
        if (requestCode == SLEEP_MODE_REQUEST && data != null) {
            // Any flags value other than 1 counts as cancelled.
            Toast.makeText(this, data.getFlags() == 1 ? R.string.sleep_mode_applied
                    : R.string.sleep_mode_cancelled, Toast.LENGTH_SHORT).show();
        }
    }
}
