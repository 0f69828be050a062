package com.app.core.web;

import android.app.Activity;

/**
 * Object a page reaches as window.Android; it keeps the hosting activity.
 */
public class JsBridge {

    public Activity activity;

    public JsBridge(Activity activity) {
        this.activity = activity;
    }
}
