/*
 * Static helpers that read and set whether mobile data is enabled, each fetching the
 * TelephonyManager system service from the given context on every call.
 */
package com.tordanor.easybatterysaver.data;

import android.content.Context;
import android.telephony.TelephonyManager;

public class ConstantData {

    public static boolean mobiledata_enable_disable(Context context) {
        return telephony(context).isDataEnabled();
    }

    public static void turnOnDataConnection(boolean enabled, Context context) {
        telephony(context).setDataEnabled(enabled);
    }

    private static TelephonyManager telephony(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }
}
