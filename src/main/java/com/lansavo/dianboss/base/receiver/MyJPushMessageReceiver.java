package com.lansavo.dianboss.base.receiver;

import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.tencent.mmkv.MMKV;

/**
 * Receives JPush callbacks. Each override calls super first so the base receiver's own handling
 * still runs.
 */
public class MyJPushMessageReceiver extends JPushMessageReceiver {
    public static final String TAG = "MyJPushMessageReceiver";
    /**
     * Key under which the extras of the last opened notification are kept in the default MMKV
     * store.
     */
    public static final String NOTIFICATION_EXTRAS_KEY = "NOTIFICATION_EXTRAS";

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
        String logs;
        // Alias, tags and sequence are read only when the error code is 0, which means the
        // operation succeeded.
        if (jPushMessage.getErrorCode() == 0) {
            logs = "onAliasOperatorResult" + "查询得到的别名: " + jPushMessage.getAlias();
            String logs1 = "onAliasOperatorResult" + "查询得到的标签: " + jPushMessage.getTags();
            String logs2 = "onAliasOperatorResult" + "错误码0为成功: " + jPushMessage.getErrorCode();
            String logs3 = "onAliasOperatorResult" + "传入的标示: " + jPushMessage.getSequence();
        }
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
        String logs = "onCheckTagOperatorResult" + "错误码0为成功: " + jPushMessage.getErrorCode();
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        String title = customMessage.title;
        String message = customMessage.message;
        String extra = customMessage.extra;
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        String notificationTitle = notificationMessage.notificationTitle;
        String notificationContent = notificationMessage.notificationContent;
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        String notificationTitle = notificationMessage.notificationTitle;
        String notificationContent = notificationMessage.notificationContent;
        String notificationExtras = notificationMessage.notificationExtras;
        // Each opened notification overwrites the previously stored extras, so only the most
        // recent one is kept.
        MMKV.defaultMMKV().encode(NOTIFICATION_EXTRAS_KEY, notificationMessage.notificationExtras);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
        // Unlike the alias callback, these fields are read whatever the error code. The sequence
        // is the value passed to setTags, for example 0 from MyApplication.
        String logs = "onTagOperatorResult" + "查询得到的别名: " + jPushMessage.getAlias();
        String logs1 = "onTagOperatorResult" + "查询得到的标签: " + jPushMessage.getTags();
        String logs2 = "onTagOperatorResult" + "错误码0为成功: " + jPushMessage.getErrorCode();
        String logs3 = "onTagOperatorResult" + "传入的标示: " + jPushMessage.getSequence();
    }

}
