/*
 * Shows a customer-service chat web page inside a WebView and links it to the app's native
 * screens, storage and API. onCreate sets up the window, the overflow menu, the WebView settings
 * and navigation rules, and then loads the base URL. The first time a page reaches full progress,
 * scripts are injected that prefill and send a message, route image taps and send taps into
 * JsInterface, and start a thread that polls the page HTML for a phone link. A phone found there
 * is sent to the API for a chat id, retrying until it succeeds. Later sends post that id once.
 * Page file inputs go through onShowFileChooser or openFileChooser and are answered through the
 * stored callbacks, either in openImagePicker or in onActivityResult.
 */
package com.lansavo.dianboss.message;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;

import com.google.gson.JsonObject;
import app.ui.ImageUtils;
import com.app.core.web.FileUriUtils;
import com.app.core.web.PickerPathUtils;
import com.app.core.web.FileChooserClient;
import com.app.core.web.JsBridge;
import com.app.core.web.PermissionUtils;
import app.sytarex.AppUtils;
import app.sytarex.DialogUtils;
import app.sytarex.ToastUtil;
import app.sytarex.TrackStore;
import app.api.ApiClient;
import app.util.GlideImageEngine;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.listener.OnResultCallbackListener;
import com.lansavo.dianboss.base.BaseActivity;
import com.lansavo.dianboss.global.MyApplication;
import com.lansavo.dianboss.http.bean.BaseDataModel;
import com.tencent.mmkv.MMKV;
import com.wlh18410866902.chb.R;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;
import java.util.List;

/**
 * 53kf客服
 */
public class KF53Activity extends BaseActivity implements FileChooserClient.Callback {

    /**
     * Assigned in onCreate; the static getWebView helper and the injected-script code all reach
     * the page through this field.
     */
    public WebView webView;
    /**
     * Request codes that onActivityResult switches on; REQUEST_STORAGE_PERMISSION is only passed
     * to PermissionUtils when storage access is missing.
     */
    public static final int REQUEST_PICK_IMAGE = 1;
    public static final int REQUEST_FILE_CHOOSER = 2;
    public static final int REQUEST_OPEN_FILE = 3;
    public static final int REQUEST_STORAGE_PERMISSION = 259;
    public static String HAS_UPDATE_KEY = "HAS_UPDATE_79";
    /**
     * Optional intent extra whose text is typed into the chat box and sent automatically once the
     * page is ready; an empty value skips this.
     */
    public static String EXTRA_MESSAGE = "MESSAGE";
    public static String EXTRA_BASE_URL = "BASEURL";
    /**
     * MMKV key under which the chat page's cookie string is saved after every finished page load.
     */
    public static String COOKIE_KEY = "COOKIE";
    /**
     * Persistent MMKV flag that limits the chat-record post to one per install; a failed post sets
     * it back to false so the next send tries again.
     */
    public static String HAS_CHAT_RECORD_KEY = "HAS_CHAT_RECORD";

    @Override
    public int getLayoutId() {
        return R.layout.ar;
    }

    @Override
    public void onAttachedToWindow() {

    }

    /**
     * 清除缓存
     */
    private void clearWebCache() {
        // Passing true also removes cached files on disk. Cookie removal is asynchronous and its
        // result is ignored here, so a later load may start before it completes.
        if (webView != null) {
            webView.clearCache(true);
        }

        CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
            @Override
            public void onReceiveValue(Boolean aBoolean) {

            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the launching intent to carry extras; when isHalf is absent or false, the
        // full-screen branch runs.
        boolean is_half = getIntent().getExtras().getBoolean("isHalf");
        if (is_half) {
            // In half mode, a tap on this group closes the activity, and its top padding is a
            // quarter of the status bar height, e.g. 24 px for a 96 px bar.
            final ViewGroup halfLay = (ViewGroup) findViewById(R.id.yv);
            halfLay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
            halfLay.setBackgroundColor(ContextCompat.getColor(activity, R.color.aw));
            getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.c5));
            halfLay.setPadding(0, AppUtils.getStatusBarHeight()/4, 0, 0);

        } else {

            getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, R.color.hu));

            // The full-screen branch pads the root view by the system status_bar_height dimension
            // so content starts below the bar, and asks for dark status bar icons on the light
            // background.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Resources resources = MyApplication.getInstance().getResources();
                int resourceId = resources.getIdentifier("status_bar_height","dimen", "android");
                getWindow().getDecorView().getRootView().setPadding(0, resources.getDimensionPixelSize(resourceId), 0, 0);
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        }
        // Dismissed in onProgressChanged the first time a page reaches 100 percent.
        Dialog loadingDialog = DialogUtils.showLoading(this);
        final ImageView moreButton = (ImageView) findViewById(R.id.vm);
        moreButton.setVisibility(View.VISIBLE);
        ImageUtils.setTintedDrawable(activity, moreButton, R.drawable.kw, R.color.gt);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PopupMenu popupMenu = new PopupMenu(KF53Activity.this, moreButton);
                popupMenu.getMenuInflater().inflate(R.menu.d, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        switch (menuItem.getItemId()) {
                            // Asks for confirmation, then hands EXTRA_BASE_URL to whatever
                            // external app handles ACTION_VIEW.
                            case R.id.bc:
                                DialogUtils.showConfirm(KF53Activity.this, "是否在默认浏览器打开？", new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(Intent.ACTION_VIEW);
                                        Uri content_url = Uri.parse(getIntent().getStringExtra(EXTRA_BASE_URL));
                                        intent.setData(content_url);
                                        startActivity(intent);
                                    }
                                });
                                return true;
                            // Clears the cache, closes the screen and then removes cookies; the
                            // success toast appears only when the removal callback reports true.
                            case R.id.bd:
                                if (getWebView(KF53Activity.this) != null) {
                                    getWebView(KF53Activity.this).clearCache(true);
                                }
                                finish();
                                CookieManager.getInstance().removeAllCookies(new ValueCallback<Boolean>() {
                                    @Override
                                    public void onReceiveValue(Boolean aBoolean) {
                                        if (aBoolean) {
                                            ToastUtil.showToast(KF53Activity.this, "缓存清除成功");
                                        }
                                    }
                                });
                                return true;
                            default:
                                break;
                        }
                        return false;
                    }
                });
                popupMenu.show();
            }
        });
        webView = (WebView) findViewById(R.id.yu);
        // Runs before any load, so each opening of the screen starts without earlier cache or
        // cookies.
        clearWebCache();
        setTitle("在线客服");
        WebSettings webSettings = webView.getSettings();
        // Injected scripts call window.java_obj.openImg, chatRecord and showHtml, so the name here
        // must match those scripts.
        webView.addJavascriptInterface(new JsInterface(), "java_obj");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With this mode, http subresources on an https page are blocked rather than loaded.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        webSettings.setDomStorageEnabled(true);//支持DOM存储
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);//是否可以缩放，默认true
        webSettings.setBuiltInZoomControls(true);//是否显示缩放按钮，默认false
        webSettings.setDisplayZoomControls(true);  //显示原生的缩放控件
        // Expired cached resources are used before the network; because clearWebCache ran just
        // above, the first load still goes to the network.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK); // 离线优先
        webSettings.setAllowFileAccess(true);//设置可以访问文件
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//支持js弹窗
        webSettings.setLoadsImagesAutomatically(true);//支持图片自动加载
        webSettings.setDefaultTextEncodingName("utf-8");//设置编码格式
        webView.addJavascriptInterface(new JsBridge(this), "Android");//Android尽量注意安全
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                try {
                    if (!isChatPageUrl(url)) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        Uri content_url = Uri.parse(url);
                        intent.setData(content_url);
                        startActivity(intent);
                    } else if (url.startsWith("http:") || url.startsWith("https:")) {
                        if (!urlLoaded) {
                            view.loadUrl(url);
                            urlLoaded = true;
                        }
                    } else {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri
                                .parse(url));
                        startActivity(intent);
                    }
                    return true;
                } catch (Exception e) {
                    return false;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Reset on every new page so that the injection block in onProgressChanged runs
                // again for that page.
                isPageReady = false;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Saves the cookie for the fixed chat page URL after each finished load; the
                // stored value may be null when the page set no cookie.
                String cookieStr = CookieManager.getInstance().getCookie("https://www2c1.53kf.com/m.php");
                MMKV.defaultMMKV().encode(COOKIE_KEY, cookieStr);
            }

            // 证书校验失败时取消加载
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
                // A certificate error aborts the load instead of proceeding to the page.
                handler.cancel();
            }

            // 页面加载出错时调用
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });

        // Loaded directly rather than through shouldOverrideUrlLoading, so urlLoaded stays false
        // until the page later navigates to the chat URL.
        String baseUrl = getIntent().getStringExtra(EXTRA_BASE_URL);
        webView.loadUrl(baseUrl);

        // FileChooserClient receives this activity as its callback, which routes page file inputs
        // to openFileChooser and onShowFileChooser below.
        webView.setWebChromeClient(new FileChooserClient(this) {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // The isPageReady gate makes this block run once per page even though progress can
                // report 100 more than once.
                if (newProgress == 100 && !isPageReady) {
                    isPageReady = true;
                    dismissDialog(loadingDialog);
                    getWebView(KF53Activity.this).setVisibility(View.VISIBLE);
                    // JSONObject.quote turns the message into a quoted JS string literal with
                    // quotes and backslashes escaped, e.g. He said "hi" becomes "He said \"hi\"".
                    // The page's own sendClick then submits it.
                    if (getIntent().hasExtra(EXTRA_MESSAGE) && !getIntent().getStringExtra(EXTRA_MESSAGE).isEmpty()) {
                        getWebView(KF53Activity.this).loadUrl("javascript:(function() { " +
                                "$(document).ready(function(){" +
                                "document.getElementById('textarea').innerHTML = " + JSONObject.quote(getIntent().getStringExtra(EXTRA_MESSAGE)) + ";" +
                                "});" +
                                "})()");
                        getWebView(KF53Activity.this).loadUrl("javascript:mobile_client.sendClick();");
                    }
                    //点击图片跳原生页面
                    getWebView(KF53Activity.this).loadUrl("javascript:$(\"#mobile\").not(\".minchat_type\").on(\"click\",\".pc-customer-info img,.pc-service-info img\",function(){if($(this).parent()[0].tagName != 'A'){window.java_obj.openImg($(this).attr(\"src\"));$(\".imgMask\").find('img').removeClass('shortImg');$(\".imgMask\").hide();}return null;});");
                    // Binds to the page's send button with the page's own eventStr event name, so
                    // every send calls chatRecord; chatRecord itself limits the post to one.
                    getWebView(KF53Activity.this).loadUrl("javascript:$(\"#btnSend \").on(eventStr,function(){window.java_obj.chatRecord()});");
                    // Hides the page's back control; going back is handled by onBackPressed
                    // instead.
                    getWebView(KF53Activity.this).loadUrl("javascript:$(\".goBack\").hide();");
                    //定时读取页面HTML查找电话号码
                    if (!isPolling && AppUtils.getUserType() == 0) {
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                while (!isPhoneFound && !isDestroyed()) {
                                    try {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                getWebView(KF53Activity.this).loadUrl("javascript:window.java_obj.showHtml(document.getElementsByTagName('html')[0].outerHTML)");
                                            }
                                        });
                                        Thread.sleep(2000);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }).start();
                        isPolling = true;
                    }
                    //发送点击在线客服track
                    MMKV mmkv = MMKV.defaultMMKV();
                    if (!mmkv.decodeBool(TrackStore.HAS_CHAT_KEY)) {
                        String call_back = TrackStore.getCallback();
                        if (!call_back.isEmpty()) {
                            TrackStore.uploadActivation(4, call_back);
                            TrackStore.uploadTrack(44, call_back);
                            mmkv.encode(TrackStore.HAS_CHAT_KEY, true);
                        }
                    }
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.d, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first and closes the screen only when there is no
        // history left.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result answers both pending callbacks with null, so the page's file input is
        // released instead of waiting.
        if (resultCode != Activity.RESULT_OK) {
            if (singleFileCallback != null) {
                singleFileCallback.onReceiveValue(null);
            }
            if (fileCallback != null) {
                fileCallback.onReceiveValue(null);
            }
            return;
        }
        switch (requestCode) {
            // Below Lollipop the single-URI callback is used, otherwise the array callback. The
            // path is resolved from launchIntent and the returned data, and a URI is delivered
            // only when that file exists on disk.
            case REQUEST_PICK_IMAGE:
                try {


                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        if (singleFileCallback == null) return;
                        String filePath = PickerPathUtils.getPath(this, launchIntent, data);
                        if (!TextUtils.isEmpty(filePath)&&new File(filePath).exists()){
                            Uri uri  = Uri.fromFile(new File(filePath));
                            singleFileCallback.onReceiveValue(uri );
                        }
                    }else {
                        if (fileCallback == null) return;
                        String filePath = PickerPathUtils.getPath(this, launchIntent, data);
                        if (!TextUtils.isEmpty(filePath)&&new File(filePath).exists()){
                            Uri uriTarget = Uri.fromFile(new File(filePath));

                            fileCallback.onReceiveValue(new Uri[]{uriTarget});
                        }
                    }
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }

            // The array callback is completed in handleFileChooserResult. The single callback gets
            // the data URI only when resultCode equals 2, otherwise null, and is then cleared.
            case REQUEST_FILE_CHOOSER:
                if (fileCallback == null && singleFileCallback == null) return;
                Uri result = (data == null || resultCode != 2) ? null : data.getData();
                if (fileCallback != null) {
                    handleFileChooserResult(requestCode, resultCode, data);
                } else {
                    if (singleFileCallback != null) {
                        singleFileCallback.onReceiveValue(result);
                        singleFileCallback = null;
                    }
                }
                return;
            // The returned content URI is turned into a file path and wrapped as a file URI. A
            // null path shows a toast and releases the callbacks. If the lookup throws, the raw
            // path of the content URI is used instead. This case is the last in the switch.
            case REQUEST_OPEN_FILE:
                Uri uri=null;
                try {
                    if(data.getData() != null){
                        String newPath= FileUriUtils.getPathFromUri(this, data.getData());
                        if(newPath == null) {
                            Toast.makeText(this, "获取文件失败", Toast.LENGTH_SHORT).show();
                            resetFileCallbacks();
                            return;
                        }
                        uri = Uri.fromFile(new File(newPath));
                        fileCallback.onReceiveValue(new Uri[]{uri});
                    }
                } catch (Exception e) {
                    uri = Uri.fromFile(new File(data.getData().getPath()));
                    fileCallback.onReceiveValue(new Uri[]{uri});
                    e.printStackTrace();
                }

        }



    }

    /**
     * Methods marked JavascriptInterface are called from page script on a WebView background
     * thread, not on the UI thread.
     */
    public final class JsInterface {

        @JavascriptInterface
        public void chatRecord(){
            // Posts only while the persistent flag is unset and a chat id is already known. The
            // flag is set as soon as the request is enqueued, and postChatRecord clears it again
            // on failure.
            if (!MMKV.defaultMMKV().decodeBool(HAS_CHAT_RECORD_KEY) && !getChatId(KF53Activity.this).isEmpty()) {
                sendChatRecord(KF53Activity.this);
                MMKV.defaultMMKV().encode(HAS_CHAT_RECORD_KEY, true);
            }
        }

        @JavascriptInterface
        public void openImg(String str) {
            // Ignores sources without "http", such as data URIs or relative paths. SINGLE_TOP
            // prevents a second viewer from stacking when the same activity is already on top.
            if (!str.contains("http")) {
                return;
            }
            startActivity(new Intent(KF53Activity.this, PhotoActivity.class).putExtra(PhotoActivity.EXTRA_SRC_KEY, str)
                    .addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void showHtml(String html) {
            // Takes the eleven characters that follow the ten-character prefix href="tel: at its
            // first occurrence, e.g. href="tel:12345678901" yields 12345678901. Setting
            // isPhoneFound ends the polling loop in onProgressChanged.
            int first_tel = html.indexOf("href=\"tel:");
            if (first_tel != -1) {
                String phone = html.substring(first_tel + 10, first_tel + 21);
                fetchChatId(KF53Activity.this, phone);
                isPhoneFound = true;
            }
        }
    }

    /**
     * launchIntent is read by PickerPathUtils in the REQUEST_PICK_IMAGE case. cameraUri is the
     * result handed over when a file-chooser result comes back without data.
     */
    public Intent launchIntent;
    public Uri cameraUri;
    /**
     * Exactly one of these is set by each chooser entry point: singleFileCallback by
     * openFileChooser, fileCallback by onShowFileChooser.
     */
    public ValueCallback<Uri> singleFileCallback;
    public ValueCallback<Uri[]> fileCallback;
    /**
     * urlLoaded limits in-WebView loading of the chat page to one load. chatId stays empty until
     * requestChatId succeeds, and chatRecord checks for that. isPhoneFound is volatile because the
     * JS bridge thread writes it while the polling thread reads it.
     */
    public boolean urlLoaded = false;
    public String chatId = "";
    public boolean isPolling = false;
    public volatile boolean isPhoneFound = false;
    public boolean isPageReady = false;

    /**
     * Asks for read-storage permission at runtime. When granted, a gallery for one compressed
     * image opens, and the chosen file path is delivered to the array callback as a single file
     * URI. On Android Q and later the library's copied path is used. Cancel or denial releases the
     * callbacks with null.
     */
    public void openImagePicker() {


        AndPermission.with(KF53Activity.this)
                .runtime()
                .permission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .onGranted(new Action<List<String>>() {

                    @Override
                    public void onAction(List<String> data) {

                        PictureSelector.create(KF53Activity.this)
                                .openGallery(PictureMimeType.ofImage())
                                .imageEngine(GlideImageEngine.getInstance())
                                .theme(R.style.sp)
                                .maxSelectNum(1)
                                .isCompress(true)
                                .forResult(new OnResultCallbackListener<LocalMedia>() {
                                    @Override
                                    public void onCancel() {
                                        cancelFileCallbacks(KF53Activity.this);
                                    }

                                    @Override
                                    public void onResult(List<LocalMedia> result) {

                                        try {
                                            if (getFileCallback(KF53Activity.this) == null) return;
                                            Uri uri = Uri.fromFile(new File(Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ?
                                                    result.get(0).getAndroidQToPath() : result.get(0).getPath()));
                                            getFileCallback(KF53Activity.this).onReceiveValue(new Uri[]{uri});
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                    }
                }).onDenied(new Action<List<String>>() {
            @Override
            public void onAction(List<String> data) {
                cancelFileCallbacks(KF53Activity.this);
            }
        }).start();
    }

    /**
     * Static helpers like these let the anonymous listener classes reach the activity's state
     * through an explicit instance.
     */
    public static void cancelFileCallbacks(KF53Activity activity) {
        activity.resetFileCallbacks();
    }

    public static ValueCallback<Uri[]> getFileCallback(KF53Activity activity) {
        return activity.fileCallback;
    }

    /**
     * Single-URI chooser entry: stores the callback, then opens the same image picker.
     */
    @Override
    public void openFileChooser(ValueCallback<Uri> valueCallback, String s) {
        singleFileCallback = valueCallback;
        openImagePicker();
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> valueCallback, WebChromeClient.FileChooserParams fileChooserParams) {
        // MODE_OPEN opens the image picker. MODE_OPEN_MULTIPLE opens a system picker for any file
        // type when storage permission is held; otherwise it releases the callback and requests
        // the permission. Returning true tells the WebView that this activity will answer the
        // callback.
        fileCallback = valueCallback;

        if (fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN) {
            //选择图片
            openImagePicker();
        } else if (fileChooserParams.getMode() == WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE) {
            //选择任意文件
            if (PermissionUtils.hasPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                i.setType("*/*");
                i.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(i, REQUEST_OPEN_FILE);
            } else {
                resetFileCallbacks();
                PermissionUtils.requestPermission(this, REQUEST_STORAGE_PERMISSION, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE});
            }
        }
        return true;
    }

    /**
     * Completes only one callback, and the single-URI one comes first; clearing the field keeps it
     * from being answered twice.
     */
    private void resetFileCallbacks() {
        if (singleFileCallback != null) {
            singleFileCallback.onReceiveValue(null);
            singleFileCallback = null;
        } else if (fileCallback != null) {
            fileCallback.onReceiveValue(null);
            fileCallback = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleFileChooserResult(int requestCode, int resultCode, Intent data) {

        // Acts only on REQUEST_FILE_CHOOSER with a pending array callback. Any non-OK result
        // yields null.
        if (requestCode != REQUEST_FILE_CHOOSER || fileCallback == null)
            return;

        Uri[] results = null;

        if (resultCode == Activity.RESULT_OK) {
            // Without data the result is cameraUri. With clip data, every item's URI is collected.
            // A non-null data string then replaces that with a single URI, e.g. two clip items
            // plus a data string give one URI.
            if (data == null) {
                results = new Uri[]{cameraUri};
            } else {
                String dataString = data.getDataString();
                ClipData clipData = data.getClipData();

                if (clipData != null) {
                    results = new Uri[clipData.getItemCount()];
                    for (int i = 0; i < clipData.getItemCount(); i++) {
                        ClipData.Item item = clipData.getItemAt(i);
                        results[i] = item.getUri();
                    }
                }

                if (dataString != null)
                    results = new Uri[]{Uri.parse(dataString)};
            }
        }

        // The callback is cleared after delivery, so a later result cannot answer it again.
        fileCallback.onReceiveValue(results);
        fileCallback = null;
    }


    /**
     * Matches only the https scheme, the fixed chat host compared without case, and a path of
     * exactly /m.php; the query string is ignored, and null gives false.
     */
    private static boolean isChatPageUrl(String url) {
        if (url == null) {
            return false;
        }
        Uri uri = Uri.parse(url);
        return "https".equalsIgnoreCase(uri.getScheme())
                && "www2c1.53kf.com".equalsIgnoreCase(uri.getHost())
                && "/m.php".equals(uri.getPath());
    }

    /**
     * Returns true when the cookie store holds any cookie for the URL after the set, which need
     * not be the cookie just written.
     */
    public static boolean setCookieAndVerify(String webUrl, String cookieStr){
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setCookie(webUrl, cookieStr);
        return !TextUtils.isEmpty(cookieManager.getCookie(webUrl));
    }

    public static WebView getWebView(KF53Activity activity) {
        return activity.webView;
    }

    public static boolean isUrlLoaded(KF53Activity activity) {
        return activity.urlLoaded;
    }

    /**
     * Setters like this return the value they were given.
     */
    public static boolean setUrlLoaded(KF53Activity activity, boolean flag) {
        activity.urlLoaded = flag;
        return flag;
    }

    public static void fetchChatId(KF53Activity activity, String mobile) {
        activity.requestChatId(mobile);
    }

    /**
     * Sends the phone number to bindCustomerStaff. An HTTP code or body status other than 200 goes
     * to onFailure, which waits two seconds on a new thread and asks again while the activity is
     * not finishing, with no limit on retries. On success the returned id becomes chatId.
     */
    private void requestChatId(final String mobile) {
        ApiClient.apiService().bindCustomerStaff(mobile).enqueue(new Callback<BaseDataModel<JsonObject>>() {
            @Override
            public void onResponse(Call<BaseDataModel<JsonObject>> call, Response<BaseDataModel<JsonObject>> response) {
                if (response.code() != 200) {
                    onFailure(call, new Throwable());
                    return;
                }
                BaseDataModel<JsonObject> baseModel = response.body();

                if (baseModel.status != 200)
                    onFailure(call, new Throwable());
                else if (baseModel.data != null && baseModel.data.get("id").getAsString() != null){
                    setChatId(KF53Activity.this, baseModel.data.get("id").getAsString());
                }
            }

            @Override
            public void onFailure(Call<BaseDataModel<JsonObject>> call, Throwable t) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isFinishing()) {
                            try {
                                Thread.sleep(2000);
                                fetchChatId(KF53Activity.this, mobile);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }).start();
            }
        });
    }

    public static String setChatId(KF53Activity activity, String chatId) {
        activity.chatId = chatId;
        return chatId;
    }

    /**
     * Posts only when a chat id is known. On failure the persistent flag goes back to false so the
     * next send retries; on success the flag stays set.
     */
    private void postChatRecord() {
        if (!this.chatId.isEmpty()) {
            ApiClient.apiService().initiateRelevance(chatId).enqueue(new Callback<BaseDataModel<JsonObject>>() {
                @Override
                public void onResponse(Call<BaseDataModel<JsonObject>> call, Response<BaseDataModel<JsonObject>> response) {
                    if (response.code() != 200){
                        onFailure(call, new Throwable());
                        return;
                    }
                    BaseDataModel baseModel = response.body();
                    if (baseModel.status != 200)
                        onFailure(call, new Throwable());
                    else {
                        getChatId(KF53Activity.this);
                    }
                }

                @Override
                public void onFailure(Call<BaseDataModel<JsonObject>> call, Throwable t) {
                    MMKV.defaultMMKV().encode(HAS_CHAT_RECORD_KEY, false);
                }
            });
        }
    }

    public static void sendChatRecord(KF53Activity activity) {
        activity.postChatRecord();
    }

    public static String getChatId(KF53Activity activity) {
        return activity.chatId;
    }

    public static boolean isPolling(KF53Activity activity) {
        return activity.isPolling;
    }

    public static boolean setPolling(KF53Activity activity, boolean polling) {
        activity.isPolling = polling;
        return polling;
    }

    public static boolean isPhoneFound(KF53Activity activity) {
        return activity.isPhoneFound;
    }

    public static boolean setPhoneFound(KF53Activity activity, boolean phoneFound) {
        activity.isPhoneFound = phoneFound;
        return phoneFound;
    }

}
