package app.sytarex;

import android.app.Activity;

public class ScreenUtils {

    public static int getScreenWidth(Activity activity) {
        return activity.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return activity.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Height of the full-width, square picture header at the top of a page.
     */
    public static int getHeaderHeight(Activity activity) {
        return getScreenWidth(activity);
    }
}
