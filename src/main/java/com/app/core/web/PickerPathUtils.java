package com.app.core.web;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

public class PickerPathUtils {

    /**
     * Path of the image a picker returned in data, or else of the photo the capture intent wrote
     * to its EXTRA_OUTPUT; null when neither gives one.
     */
    public static String getPath(Activity activity, Intent captureIntent, Intent data) {
        Uri uri = null;
        if (data != null && data.getData() != null) {
            uri = data.getData();
        } else if (captureIntent != null) {
            uri = captureIntent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        }
        return uri == null ? null : FileUriUtils.getPathFromUri(activity, uri);
    }
}
