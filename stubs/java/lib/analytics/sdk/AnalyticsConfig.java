// Stand-in for the analytics SDK's configuration (lib.analytics.sdk; the SDK itself is
// unidentified): app id, channel, lifecycle callback and the on/off switch; the start flag is
// not used.
package lib.analytics.sdk;

import lib.analytics.sdk.lifecycle.AnalyticsLifecycleCallback;

public class AnalyticsConfig {
    private final String appId;
    private final String channel;
    private AnalyticsLifecycleCallback lifecycleCallback;
    private boolean enabled;

    public AnalyticsConfig(String appId, String channel) {
        this.appId = appId;
        this.channel = channel;
    }

    public void setStartFlag(int startFlag) {
    }

    public void setLifecycleCallback(AnalyticsLifecycleCallback lifecycleCallback) {
        this.lifecycleCallback = lifecycleCallback;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    String getAppId() {
        return appId;
    }

    String getChannel() {
        return channel;
    }

    AnalyticsLifecycleCallback getLifecycleCallback() {
        return lifecycleCallback;
    }

    boolean isEnabled() {
        return enabled;
    }
}
