// Stand-in for JPush's NotificationMessage (cn.jiguang.sdk:jpush): the fields of a notification.
package cn.jpush.android.api;

public class NotificationMessage {
    public String notificationTitle;
    public String notificationContent;
    public String notificationExtras;
}
