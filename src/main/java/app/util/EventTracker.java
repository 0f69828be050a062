/*
 * Sends analytics events through AnalyticsAgent, turning alternating key/value string arguments
 * into a JSON object of event parameters. The helper methods fix the event name and parameter keys
 * for registration and chat-opening events.
 */
package app.util;

import app.model.AppConstants;

import com.tencent.mmkv.MMKV;

import lib.analytics.sdk.AnalyticsAgent;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {

    public static void trackRegister(String from) {
        trackEvent("register", "from", from);
    }

    public static void logEvent(String label) {
        AnalyticsAgent.onEventV3(label);
    }

    public static void trackOpenChat(int count) {
        // The mobile number comes from the default MMKV store.
        trackEvent("open_chat", "mobile", MMKV.defaultMMKV().decodeString(AppConstants.mobileNumberKey)
                , "count", String.valueOf(count));
    }

    // params are alternating key/value pairs
    public static void trackEvent(String eventName, String... params) {
        JSONObject eventParams = new JSONObject();
        try {
            // With no parameters or only one, the event is sent without any parameter object.
            if (params == null || params.length < 2) {
                AnalyticsAgent.onEventV3(eventName);
            } else {
                // Only whole pairs are read: five arguments give 5 / 2 = 2 pairs, and the fifth
                // argument is dropped.
                for (int i = 0; i < params.length / 2; i++) {
                    eventParams.put(params[2 * i], params[2 * i + 1]);
                }
                AnalyticsAgent.onEventV3(eventName, eventParams);
            }
        } catch (JSONException e) {
            // A JSON error is only printed, and the event is not sent.
            e.printStackTrace();
        }
    }
}
