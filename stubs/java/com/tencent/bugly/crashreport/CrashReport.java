// Stand-in for Tencent Bugly's CrashReport (crash-reporting service). The served library reaches
// its report servers and installs a crash handler that ends the process, so it is replaced by a
// plain stand-in that only keeps the settings the app gives it.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static String appId;
    public static String appChannel;

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        CrashReport.appId = appId;
    }

    public static void setAppChannel(Context context, String channel) {
        appChannel = channel;
    }
}
