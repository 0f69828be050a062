package com.app.core.web;

import android.content.Context;
import android.net.Uri;

import com.blankj.utilcode.util.UriUtils;

import java.io.File;

public class FileUriUtils {

    /**
     * File path behind a file or content Uri, or null when there is none.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        File file = UriUtils.uri2File(uri);
        return file == null ? null : file.getAbsolutePath();
    }
}
