package com.tordanor.easybatterysaver.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

public class Util {

    public static Typeface getApplicationFont(Context context) {
        return Typeface.createFromAsset(context.getAssets(), "fonts/DejaVuSans.ttf");
    }

    /**
     * Writes the value into Settings.System. Where the app may not write system settings, this
     * opens the screen that grants it instead and writes nothing.
     */
    public static void writeSettings(Context context, String name, int value) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(context)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS,
                    Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        Settings.System.putInt(context.getContentResolver(), name, value);
    }
}
