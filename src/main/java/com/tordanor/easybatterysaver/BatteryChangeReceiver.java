/*
 * Broadcast receiver whose only action on any received intent is a debug log entry with an empty
 * message.
 */
package com.tordanor.easybatterysaver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class BatteryChangeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        Log.d("Hello", "");
    }
}
