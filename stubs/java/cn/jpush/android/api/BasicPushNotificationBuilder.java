// Stand-in for JPush's BasicPushNotificationBuilder (cn.jiguang.sdk:jpush): holds the notification
// style the app sets; no pushes arrive here to be shown with it.
package cn.jpush.android.api;

import android.content.Context;

public class BasicPushNotificationBuilder {
    public int statusBarDrawable;
    public int notificationFlags;
    public int notificationDefaults;

    public BasicPushNotificationBuilder(Context context) {
    }
}
