/*
 * A WebView subclass whose every constructor passes its context through createCompatContext before
 * calling the matching WebView constructor, so on older devices the view is built on a context
 * carrying a freshly constructed Configuration.
 */
package com.lansavo.dianboss;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LollipopFixedWebView extends WebView {

    // Below API 23 the WebView is built on a context with a default Configuration
    public static Context createCompatContext(Context context){
        // On API 23 and above the caller's context is returned unchanged, and only older versions
        // get the wrapped one.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            return context;
        }else {
            return context.createConfigurationContext(new Configuration());
        }
    }

    public LollipopFixedWebView(Context context) {
        super(createCompatContext(context));
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs) {
        super(createCompatContext(context), attrs);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(createCompatContext(context), attrs, defStyleAttr);
    }

    /**
     * The four-argument WebView constructor exists only from API 21, hence the annotation.
     */
    @TargetApi(21)
    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(createCompatContext(context), attrs, defStyleAttr, defStyleRes);
    }

    public LollipopFixedWebView(Context context, AttributeSet attrs, int defStyleAttr, boolean privateBrowsing) {
        super(createCompatContext(context), attrs, defStyleAttr, privateBrowsing);
    }
}
