package app.util;

import app.model.AppConstants;

import c.c.a.a_2;

import com.tencent.mmkv.MMKV;

import org.json.JSONException;
import org.json.JSONObject;

public class EventTracker {

    public static void trackRegister(String from) {
        trackEvent("register", "from", from);
    }

    public static void logEvent(String label) {
        a_2.b(label);
    }

    public static void trackOpenChat(int count) {
        trackEvent("open_chat", "mobile", MMKV.e().h(AppConstants.mobileNumberKey)
                , "count", String.valueOf(count));
    }

    // params are alternating key/value pairs
    public static void trackEvent(String eventName, String... params) {
        JSONObject eventParams = new JSONObject();
        try {
            if (params == null || params.length < 2) {
                a_2.b(eventName);
            } else {
                for (int i = 0; i < params.length / 2; i++) {
                    eventParams.put(params[2 * i], params[2 * i + 1]);
                }
                a_2.a(eventName, eventParams);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
