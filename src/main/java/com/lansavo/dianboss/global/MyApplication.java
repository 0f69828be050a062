/*
 * Sets up app-wide services when the process starts. A static block registers the default refresh
 * header and footer. onCreate then initializes MMKV and stores the singleton. Next it starts crash
 * reporting for the matching process, configures push with a default notification style, and tags
 * users whose type is -1. Finally it starts analytics and creates the video cache proxy. The
 * static instance and proxyCache fields are shared with other code through getInstance,
 * getProxyCache and getProxyUrl, so those return null or fail until onCreate has set them.
 */
package com.lansavo.dianboss.global;

import android.app.Application;
import android.app.Notification;
import android.os.Process;

import com.blankj.utilcode.util.EncryptUtils;
import com.danikula.videocache.HttpProxyCacheServer;
import com.danikula.videocache.file.FileNameGenerator;

import lib.analytics.sdk.AnalyticsAgent;
import lib.analytics.sdk.AnalyticsConfig;
import lib.analytics.sdk.lifecycle.AnalyticsLifecycleCallback;
import app.sytarex.AppUtils;

import cn.jpush.android.api.BasicPushNotificationBuilder;
import cn.jpush.android.api.JPushInterface;

import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.footer.ClassicsFooter;
import com.scwang.smart.refresh.header.ClassicsHeader;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.mmkv.MMKV;
import com.wlh18410866902.chb.R;

import java.util.HashSet;
import java.util.Set;

public class MyApplication extends Application {
    public static final String TAG = "MyApplication";

    static {
        // Runs once when the class is loaded, so every SmartRefreshLayout created afterwards uses
        // these header and footer factories unless it sets its own.
        SmartRefreshLayout.setDefaultRefreshHeaderCreator((context, layout) -> new ClassicsHeader(context));
        SmartRefreshLayout.setDefaultRefreshFooterCreator((context, layout) -> new ClassicsFooter(context).setDrawableSize(20f));
    }

    public static MyApplication instance;
    public static HttpProxyCacheServer proxyCache;

    @Override
    public void onCreate() {
        super.onCreate();
        // Done first in onCreate; initialize returns the storage root directory, which is printed
        // to standard output.
        String root = com.tencent.mmkv.MMKV.initialize(this);
        System.out.println("mmkv root: " + root);
        // Must be set before the setTags call and getProxyCache below, because both go through
        // getInstance.
        instance = this;
        String processName = AppUtils.readProcessCmdline(Process.myPid());
        // 仅在主进程（或无法读取进程名时）初始化崩溃上报
        if ("com.example.app".equals(processName) || processName == null) {
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
            CrashReport.setAppChannel(this, "normal");
        }
        JPushInterface.init(this);
        JPushInterface.setDebugMode(false);
        BasicPushNotificationBuilder builder = new BasicPushNotificationBuilder(this);
        builder.statusBarDrawable = R.drawable.kp;
        builder.notificationFlags = Notification.FLAG_SHOW_LIGHTS;
        builder.notificationDefaults = Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS;  //设置为铃声、震动、呼吸灯闪烁都要
        JPushInterface.setDefaultPushNotificationBuilder(builder);
        // Users whose type is -1 get the tag "unregistered". Sequence 0 identifies this request,
        // and its result arrives asynchronously in the receiver's onTagOperatorResult.
        if (AppUtils.getUserType() == -1) {
            Set<String> tags = new HashSet<>();
            tags.add("unregistered");
            JPushInterface.setTags(getInstance(), 0, tags);
        }
        AnalyticsConfig config = new AnalyticsConfig("YOUR_ANALYTICS_APP_ID", AppUtils.getDefaultChannel());
        config.setStartFlag(0);
        config.setLifecycleCallback(new AnalyticsLifecycleCallback(this, config));
        config.setEnabled(true);
        AnalyticsAgent.init(this, config);
        getProxyCache(); // 预初始化视频缓存代理
    }

    public static MyApplication getInstance() {
        return instance;
    }

    /**
     * Builds the proxy on the first call and returns the same instance afterwards. It depends on
     * instance already being set, since it calls getInstance.
     */
    public static HttpProxyCacheServer getProxyCache() {
        if (proxyCache == null) {
            proxyCache = getInstance().createVideoCache();
        }
        return proxyCache;
    }

    private HttpProxyCacheServer createVideoCache() {
        // The cache is capped at 1 GiB: 1024 × 1024 × 1024 = 1,073,741,824 bytes. The L suffix
        // keeps the product in long arithmetic.
        return new HttpProxyCacheServer.Builder(this)
                .maxCacheSize(1024 * 1024 * 1024L)
                .fileNameGenerator(new FileNameGenerator() {
                    @Override
                    public String generate(String url) {
                        // 为每个视频 url 创建唯一 id
                        return EncryptUtils.encryptMD5ToString("dianboss:videocache:" + url);
                    }
                })
                .build();
    }

    /**
     * Reads proxyCache directly instead of calling getProxyCache, so it relies on onCreate having
     * already created the proxy.
     */
    public static String getProxyUrl(String url){
        return proxyCache.getProxyUrl(url);
    }

}
