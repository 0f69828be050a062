package com.app.core.web;

import android.app.Activity;

/**
 * Object a page reaches as window.Android; it offers the page no methods.
 */
public class JsBridge {

    public JsBridge(Activity activity) {
    }
}
