// Stand-in for JPush's JPushMessageReceiver (cn.jiguang.sdk:jpush): a BroadcastReceiver that turns a
// "cn.jpush.android.intent.RECEIVE_MESSAGE" broadcast into the on... callback named by its "kind"
// extra, with the message fields taken from the extras below. A notification open can be driven
// with kind "notification_opened" and the "title", "content" and "extras" extras.
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;

import java.util.ArrayList;
import java.util.HashSet;

public abstract class JPushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";
    public static final String EXTRA_KIND = "kind";
    public static final String KIND_NOTIFICATION_OPENED = "notification_opened";
    public static final String KIND_NOTIFICATION_ARRIVED = "notification_arrived";
    public static final String KIND_MESSAGE = "message";
    public static final String KIND_ALIAS_RESULT = "alias_result";
    public static final String KIND_TAG_RESULT = "tag_result";
    public static final String KIND_CHECK_TAG_RESULT = "check_tag_result";
    /** Notification title, or the custom message's title. */
    public static final String EXTRA_TITLE = "title";
    /** Notification content, or the custom message's message. */
    public static final String EXTRA_CONTENT = "content";
    /** Notification extras (JSON text), or the custom message's extra. */
    public static final String EXTRA_EXTRAS = "extras";
    public static final String EXTRA_ALIAS = "alias";
    public static final String EXTRA_TAGS = "tags";
    public static final String EXTRA_SEQUENCE = "sequence";
    public static final String EXTRA_ERROR_CODE = "error_code";

    @Override
    public final void onReceive(Context context, Intent intent) {
        String kind = intent.getStringExtra(EXTRA_KIND);
        if (KIND_NOTIFICATION_OPENED.equals(kind)) {
            onNotifyMessageOpened(context, notificationMessage(intent));
        } else if (KIND_NOTIFICATION_ARRIVED.equals(kind)) {
            onNotifyMessageArrived(context, notificationMessage(intent));
        } else if (KIND_MESSAGE.equals(kind)) {
            CustomMessage message = new CustomMessage();
            message.title = intent.getStringExtra(EXTRA_TITLE);
            message.message = intent.getStringExtra(EXTRA_CONTENT);
            message.extra = intent.getStringExtra(EXTRA_EXTRAS);
            onMessage(context, message);
        } else if (KIND_ALIAS_RESULT.equals(kind)) {
            onAliasOperatorResult(context, jPushMessage(intent));
        } else if (KIND_TAG_RESULT.equals(kind)) {
            onTagOperatorResult(context, jPushMessage(intent));
        } else if (KIND_CHECK_TAG_RESULT.equals(kind)) {
            onCheckTagOperatorResult(context, jPushMessage(intent));
        }
    }

    private static NotificationMessage notificationMessage(Intent intent) {
        NotificationMessage message = new NotificationMessage();
        message.notificationTitle = intent.getStringExtra(EXTRA_TITLE);
        message.notificationContent = intent.getStringExtra(EXTRA_CONTENT);
        message.notificationExtras = intent.getStringExtra(EXTRA_EXTRAS);
        return message;
    }

    private static JPushMessage jPushMessage(Intent intent) {
        ArrayList<String> tags = intent.getStringArrayListExtra(EXTRA_TAGS);
        return new JPushMessage(intent.getStringExtra(EXTRA_ALIAS),
                tags == null ? null : new HashSet<>(tags),
                intent.getIntExtra(EXTRA_ERROR_CODE, 0), intent.getIntExtra(EXTRA_SEQUENCE, 0));
    }

    public void onMessage(Context context, CustomMessage customMessage) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
    }

    /**
     * As in JPush, opening a notification brings up the app's launcher activity.
     */
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (launch != null) {
            context.startActivity(launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
