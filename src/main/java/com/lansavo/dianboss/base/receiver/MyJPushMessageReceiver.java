/*
 * Receives push SDK callbacks, and every override first delegates to the superclass. Only the
 * notification-opened callback does more: it saves the opened notification's extras in the default
 * MMKV store under NOTIFICATION_EXTRAS_KEY, so they persist after the tap.
 */
package com.lansavo.dianboss.base.receiver;

import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.tencent.mmkv.MMKV;

public class MyJPushMessageReceiver extends JPushMessageReceiver {
    public static final String TAG = "MyJPushMessageReceiver";
    /**
     * MMKV key for the extras of the most recently opened notification.
     */
    public static final String NOTIFICATION_EXTRAS_KEY = "NOTIFICATION_EXTRAS";

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        // Each opened notification overwrites the previous value, so only the latest extras are
        // kept under this key.
        MMKV.defaultMMKV().encode(NOTIFICATION_EXTRAS_KEY, notificationMessage.notificationExtras);
    }

    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

}
