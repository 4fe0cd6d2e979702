/*
 * Sends ACTION_BATTERY_LOW through the application and idles the main looper so the broadcast
 * reaches the receiver declared in the manifest. Delivery is detected as exactly one log entry
 * under the tag Hello.
 */
package com.tordanor.easybatterysaver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class BatteryChangeReceiverTest {

    @Test
    public void batteryLowBroadcastReachesTheManifestReceiver() {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(Intent.ACTION_BATTERY_LOW));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ShadowLog.getLogsForTag("Hello").size());
    }
}
