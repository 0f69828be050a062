// Stand-in for Tencent Bugly's CrashReport (crash-reporting service). The served library reaches
// its report servers and installs a crash handler that ends the process, so it is replaced by a
// plain stand-in that reports nothing.
package com.tencent.bugly.crashreport;

import android.content.Context;

public class CrashReport {
    public static void initCrashReport(Context context, String appId, boolean isDebug) {
    }

    public static void setAppChannel(Context context, String channel) {
    }
}
