/*
 * Shows a message in a short-duration Toast for the given activity.
 */
package app.sytarex;

import android.app.Activity;
import android.widget.Toast;

/**
 * Toast公共类
 */

public class ToastUtil {
    /**
     * 显示短时间的Toast
     */
    public static void showToast(Activity activity, String msg) {
        Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
    }
}
