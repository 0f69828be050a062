// Stand-in for JPush's JPushInterface (cn.jiguang.sdk:jpush): no push server or native core here.
// It keeps the settings, alias and tags it is given, and reports each alias / tag operation back to
// the app's JPushMessageReceiver by broadcast, as the real SDK does after its server answers.
package cn.jpush.android.api;

import android.content.Context;
import android.content.Intent;

import cn.jpush.android.service.JPushMessageReceiver;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class JPushInterface {
    private static boolean debugMode;
    private static BasicPushNotificationBuilder notificationBuilder;
    private static String alias;
    private static Set<String> tags = new HashSet<>();

    public static void init(Context context) {
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void setDefaultPushNotificationBuilder(BasicPushNotificationBuilder builder) {
        notificationBuilder = builder;
    }

    public static void setAlias(Context context, int sequence, String alias) {
        JPushInterface.alias = alias;
        sendResult(context, JPushMessageReceiver.KIND_ALIAS_RESULT, sequence);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        JPushInterface.tags = new HashSet<>(tags);
        sendResult(context, JPushMessageReceiver.KIND_TAG_RESULT, sequence);
    }

    private static void sendResult(Context context, String kind, int sequence) {
        Intent intent = new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE)
                .setPackage(context.getPackageName())
                .addCategory(context.getPackageName())
                .putExtra(JPushMessageReceiver.EXTRA_KIND, kind)
                .putExtra(JPushMessageReceiver.EXTRA_SEQUENCE, sequence)
                .putExtra(JPushMessageReceiver.EXTRA_ERROR_CODE, 0)
                .putExtra(JPushMessageReceiver.EXTRA_ALIAS, alias)
                .putStringArrayListExtra(JPushMessageReceiver.EXTRA_TAGS, new ArrayList<>(tags));
        context.sendBroadcast(intent);
    }
}
