/*
 * Reports whether the app may draw overlays, asking Settings from Android M onward and assuming
 * yes on earlier versions.
 */
package app.sytarex;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public class OverlayPermission {

    public static boolean canDrawOverlays(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        return true;
    }
}
