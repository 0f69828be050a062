// Stand-in for the analytics SDK's activity lifecycle callback (lib.analytics.sdk.lifecycle; the
// SDK itself is unidentified): records a "page_show" event with the activity's class name each
// time an activity comes to the front.
package lib.analytics.sdk.lifecycle;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import lib.analytics.sdk.AnalyticsAgent;
import lib.analytics.sdk.AnalyticsConfig;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsLifecycleCallback implements Application.ActivityLifecycleCallbacks {
    /**
     * AnalyticsAgent.init registers the callback with the application.
     */
    public AnalyticsLifecycleCallback(Application application, AnalyticsConfig config) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
        try {
            AnalyticsAgent.onEventV3("page_show", new JSONObject().put("page", activity.getClass().getName()));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
