package com.app.core.web;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * WebChromeClient that hands the page's file chooser requests to its Callback.
 */
public class FileChooserClient extends WebChromeClient {

    public Callback callback;

    public FileChooserClient(Callback callback) {
        this.callback = callback;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        return callback.onShowFileChooser(webView, filePathCallback, fileChooserParams);
    }

    public interface Callback {
        void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType);

        boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);
    }
}
