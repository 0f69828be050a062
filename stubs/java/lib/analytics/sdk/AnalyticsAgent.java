// Stand-in for the analytics SDK's entry point (lib.analytics.sdk, obfuscated c.c.a.a_2 in the
// code; the SDK itself is unidentified): events are recorded in memory and written to the log,
// never sent anywhere. getEvents() returns what was recorded.
package lib.analytics.sdk;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class AnalyticsAgent {
    private static final String TAG = "AnalyticsAgent";
    private static final List<JSONObject> events = new ArrayList<>();
    private static AnalyticsConfig config;
    private static String userUniqueId;

    public static void init(Context context, AnalyticsConfig config) {
        AnalyticsAgent.config = config;
        if (config.getLifecycleCallback() != null) {
            ((Application) context.getApplicationContext())
                    .registerActivityLifecycleCallbacks(config.getLifecycleCallback());
        }
    }

    public static void setUserUniqueID(String id) {
        userUniqueId = id;
    }

    public static void onEventV3(String event) {
        onEventV3(event, null);
    }

    public static synchronized void onEventV3(String event, JSONObject params) {
        if (config == null || !config.isEnabled()) {
            return;
        }
        try {
            JSONObject record = new JSONObject()
                    .put("event", event)
                    .put("params", params == null ? new JSONObject() : params)
                    .put("user_unique_id", userUniqueId)
                    .put("app_id", config.getAppId())
                    .put("channel", config.getChannel())
                    .put("time", System.currentTimeMillis());
            events.add(record);
            Log.i(TAG, record.toString());
        } catch (JSONException e) {
            Log.w(TAG, e);
        }
    }

    public static synchronized List<JSONObject> getEvents() {
        return new ArrayList<>(events);
    }
}
