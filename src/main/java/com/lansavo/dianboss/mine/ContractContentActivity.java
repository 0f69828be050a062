/*
 * Shows a contract page in a WebView, loading the "url" extra, and bridges the page back to native
 * code. After each page finishes, the first pre element's HTML is passed to
 * JavaScriptBridge.showDescription. That method parses the HTML as JSON and, on status 200,
 * relaunches this activity with the returned URL and the viewing title. Because of CLEAR_TOP and
 * SINGLE_TOP this relaunch arrives in onNewIntent, which reloads the same WebView. When the title
 * is the viewing title, initDownloadMenu fetches a download link and shows a menu that downloads
 * the contract as a PDF and offers to share it. onActivityResult sends picker results into the
 * public filePathCallback and filePathCallbacks fields.
 */
package com.lansavo.dianboss.mine;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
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

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.UriUtils;
import com.google.gson.JsonObject;
import app.ui.ImageUtils;
import app.api.ApiClient;
import app.api.FileDownloader;
import app.sytarex.DialogUtils;
import app.sytarex.ToastUtil;
import com.app.core.web.FileUriUtils;
import app.sytarex.LogUtil;
import com.app.core.web.PickerPathUtils;
import com.app.core.web.JsBridge;

import com.lansavo.dianboss.base.BaseActivity;
import com.lansavo.dianboss.http.bean.BaseDataModel;
import com.wlh18410866902.chb.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.File;

public class ContractContentActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult switches on; whoever starts a picker for this activity
     * must use one of these for the result to reach the WebView callbacks.
     */
    public static final int REQUEST_IMAGE = 1;
    public static final int REQUEST_CHOOSER = 2;
    public static final int REQUEST_FILE = 3;

    /**
     * Single-Uri callback, served only on the below-Lollipop branch of REQUEST_IMAGE and on the
     * REQUEST_CHOOSER fallback.
     */
    public ValueCallback<Uri> filePathCallback;
    public WebView webView;
    /**
     * Passed together with the result data to PickerPathUtils.getPath when resolving a captured or
     * picked image path.
     */
    public Intent captureIntent;
    /**
     * Array callback used on Lollipop and later; handleAboveLollipopResult sets it to null after
     * delivering, so each pending chooser is answered once.
     */
    public ValueCallback<Uri[]> filePathCallbacks;
    /**
     * Used as the sole result when a REQUEST_CHOOSER result comes back OK but with no data Intent.
     */
    public Uri cameraUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Dismissed in onProgressChanged once progress reaches 100; nothing else in this onCreate
        // path closes it.
        final Dialog loadingDialog = DialogUtils.showLoading(this);

        String title = getIntent().getStringExtra("title");

        setTitle(title);

        // Exact string match against the title that showDescription puts on the intent, so only
        // the contract-viewing stage gets the download menu.
        if(TextUtils.equals(title, "查看合同")) {
            initDownloadMenu();
        }

        webView = findViewById(R.id.yu);
        // Kept hidden until onPageStarted or full progress makes it visible, so a blank view is
        // not shown while the first load begins.
        webView.setVisibility(View.INVISIBLE);

        // The name "java_obj" must match the window.java_obj call injected in onPageFinished.
        webView.addJavascriptInterface(new JavaScriptBridge(), "java_obj");

        WebSettings webSettings = webView.getSettings();

        webSettings.setJavaScriptEnabled(true);
        webSettings.setBlockNetworkImage(false);

        // setMixedContentMode exists only from API 21, hence the version guard.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);
        // LOAD_CACHE_ELSE_NETWORK serves a cached copy whenever one exists, even if it has
        // expired, and goes to the network only otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");

        // A second bridge, under the name "Android", is exposed to the same pages alongside
        // java_obj.
        webView.addJavascriptInterface(new JsBridge(this), "Android");
        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                LogUtil.logLongString("ContractContentActivity", "onPageFinished");

                // 把页面第一个 pre 标签的内容交给 showDescription 处理
                view.loadUrl("javascript:window.java_obj.showDescription(document.getElementsByTagName('pre')[0].innerHTML);");
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                LogUtil.logLongString("ContractContentActivity", "onPageStarted");

                // Shown as soon as loading starts, so partially loaded content is visible before
                // progress reaches 100.
                webView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);

                // WebResourceError.getDescription needs API 23; on older versions the error
                // object's own string form is logged instead.
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    LogUtil.logLongString("ContractContentActivity", "onReceivedError: " + error.getDescription());
                } else {
                    LogUtil.logLongString("ContractContentActivity", "onReceivedError: " + error);
                }
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The super call keeps the platform's default SSL handling; only a log line is
                // added.
                super.onReceivedSslError(view, handler, error);

                LogUtil.logLongString("ContractContentActivity", "onReceivedSslError");
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtil.logLongString("ContractContentActivity", "shouldOverrideUrlLoading: " + url);

                // 与合同页同一站点的网页由webview加载，其他网页和 scheme 交给系统打开
                if (url.startsWith("http") && TextUtils.equals(Uri.parse(url).getHost(), Uri.parse(getIntent().getStringExtra("url")).getHost())) {
                    view.loadUrl(url);
                    return true;
                } else {
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        startActivity(intent);
                    } catch (Exception e) { // 防止crash (如果手机上没有安装处理某个 scheme 开头的 url 的 APP, 会导致 crash)
                        e.printStackTrace();
                    }

                    return true;
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            // 监听进度
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);

                // Only exactly 100 triggers this; the dialog is dismissed on every page that
                // completes, including pages loaded later through onNewIntent.
                if(newProgress == 100) {
                    dismissDialog(loadingDialog);

                    webView.setVisibility(View.VISIBLE);
                }
            }
        });

        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @Override
    public int getLayoutId() {
        return R.layout.ar;
    }

    /**
     * Reached when this activity is already on top and is started again with SINGLE_TOP, as
     * showDescription does. The same WebView, title bar and, for the viewing title, the download
     * menu are updated in place.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        String title = intent.getStringExtra("title");

        setTitle(title);

        if(TextUtils.equals(title, "查看合同")) {
            initDownloadMenu();
        }

        webView.loadUrl(intent.getStringExtra("url"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @androidx.annotation.NonNull String[] permissions, @androidx.annotation.NonNull int[] grantResults) {
        LogUtil.logLongString("ContractContentActivity", "onRequestPermissionsResult: " + requestCode);

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logLongString("ContractContentActivity", "onActivityResult");

        super.onActivityResult(requestCode, resultCode, data);

        // Any non-OK result, such as a cancel, answers whichever callbacks exist with null, so the
        // page's pending file request is released. The fields themselves are not cleared on this
        // path.
        if(resultCode != Activity.RESULT_OK) {
            if (filePathCallback != null) {
                filePathCallback.onReceiveValue(null);
            }

            if (filePathCallbacks != null) {
                filePathCallbacks.onReceiveValue(null);
            }

            return;
        }

        switch (requestCode) {
            case REQUEST_IMAGE:
            {
                try {
                    // Below Lollipop only the single-Uri callback is answered; from Lollipop on
                    // only the array callback is answered.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                    {
                        if(filePathCallback != null) {
                            LogUtil.logLongString("ContractContentActivity", "图片文件地址1: " + (data == null ? null : data.getData()));

                            String imagePath = PickerPathUtils.getPath(this, captureIntent, data);

                            LogUtil.logLongString("ContractContentActivity", "图片文件地址2: " + imagePath);

                            if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
                                Uri newUri = Uri.fromFile(new File(imagePath));

                                filePathCallback.onReceiveValue(newUri);
                            } else {
                                filePathCallback.onReceiveValue(null);
                            }
                        }
                    }
                    else
                    {
                        if (filePathCallbacks != null) {
                            LogUtil.logLongString("ContractContentActivity", "图片文件地址1: " + (data == null ? null : data.getData()));

                            String imagePath = PickerPathUtils.getPath(this, captureIntent, data);

                            LogUtil.logLongString("ContractContentActivity", "图片文件地址2: " + imagePath);

                            if (!TextUtils.isEmpty(imagePath) && new File(imagePath).exists()) {
                                Uri newUri = Uri.fromFile(new File(imagePath));

                                filePathCallbacks.onReceiveValue(new Uri[] { newUri });
                            } else {
                                filePathCallbacks.onReceiveValue(null);
                            }
                        }
                    }
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }

                break;
            }
            case REQUEST_CHOOSER:
            {
                // With no callback waiting, the result is dropped without further work.
                if ((filePathCallbacks == null) && (filePathCallback == null)) {
                    return;
                }

                // Only the single-Uri fallback uses this value; the array path reads the Intent
                // itself in handleAboveLollipopResult.
                Uri result = ((data == null) || (resultCode != RESULT_OK)) ? null : data.getData();

                if(filePathCallbacks != null) {
                    handleAboveLollipopResult(requestCode, resultCode, data);
                } else {
                    if (filePathCallback != null) {
                        filePathCallback.onReceiveValue(result);

                        filePathCallback = null;
                    }
                }

                break;
            }

            // Converts the returned content Uri to a filesystem path through FileUriUtils. A null
            // path shows a toast and delivers null, and nothing is delivered when the data or the
            // array callback is missing.
            case REQUEST_FILE:

                try {
                    if (data != null && data.getData() != null && filePathCallbacks != null) {
                        LogUtil.logLongString("ContractContentActivity", "文件地址1: " + data.getData().getPath());
                        String path = FileUriUtils.getPathFromUri(this, data.getData());

                        if (path == null) {
                            Toast.makeText(this, "获取文件失败", Toast.LENGTH_SHORT).show();
                            filePathCallbacks.onReceiveValue(null);
                            return;
                        }

                        LogUtil.logLongString("ContractContentActivity", "文件地址2: " + path);

                        File file = new File(path);

                        Uri fResult = Uri.fromFile(file);


                        filePathCallbacks.onReceiveValue(new Uri[]{fResult});
                    }
                } catch (Exception e) {
                    // On any exception, the raw path of the returned Uri is wrapped as a file Uri
                    // and delivered instead.
                    Uri fResult = Uri.fromFile(new File(data.getData().getPath()));
                    filePathCallbacks.onReceiveValue(new Uri[]{
                            fResult
                    });
                    e.printStackTrace();
                }

                // REQUEST_FILE has no break and falls through to default, which only breaks.
                default:
                    break;
        }
    }

    /**
     * Chooses results in order: no data Intent gives cameraUri, ClipData gives one Uri per item,
     * and a non-null dataString then replaces everything with that single Uri. For example, three
     * clips with a null dataString give three Uris. Non-OK results deliver null, and the callback
     * is cleared afterward.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void handleAboveLollipopResult(int requestCode, int resultCode, Intent data) {
        LogUtil.logLongString("ContractContentActivity", "onActivityResultAboveL");

        if (requestCode != REQUEST_CHOOSER || filePathCallbacks == null) return;

        Uri[] results = null;

        if (resultCode == RESULT_OK) {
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
        filePathCallbacks.onReceiveValue(results);
        filePathCallbacks = null;
    }

    /**
     * Methods marked JavascriptInterface are called by the WebView on its own thread rather than
     * the UI thread. The page's pre content is expected to be JSON with an integer "status" and a
     * string "data".
     */
    public final class JavaScriptBridge {

        @JavascriptInterface
        public void showDescription(String json) {
            System.out.println("====>json=" + json);

            JsonObject result = GsonUtils.fromJson(json, JsonObject.class);

            if (result.get("status").getAsInt() == 200) {
                String data = result.get("data").getAsString();

                // innerHTML escapes ampersands, so a link such as "a=1&amp;b=2" must be turned
                // back into "a=1&b=2" before it is loaded.
                data = data.replace("&amp;", "&");

                try {
                    // Starting this same activity with CLEAR_TOP and SINGLE_TOP reuses the current
                    // instance through onNewIntent, switching it to the viewing title and the new
                    // URL.
                    activity.startActivity(new Intent(activity, ContractContentActivity.class)
                            .putExtra("url", data)
                            .putExtra("title", "查看合同")
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Runs on every entry with the viewing title. On success it reveals the icon and attaches a
     * fresh click listener that captures this response's model. The menu's download item then
     * fetches model.data as a PDF and offers it through a share chooser.
     */
    private void initDownloadMenu() {
        final Dialog loadingDialog = DialogUtils.showLoading(activity);

        ApiClient.apiService().downloadContract().enqueue(new Callback<BaseDataModel<Object>>() {
            @Override
            public void onResponse(Call<BaseDataModel<Object>> call, Response<BaseDataModel<Object>> response) {
                activity.dismissDialog(loadingDialog);

                if (response.code() == 200) {
                    final BaseDataModel<Object> model = response.body();

                    if(model.status == 200) {
                        final ImageView view = findViewById(R.id.vm);

                        view.setVisibility(View.VISIBLE);

                        ImageUtils.setTintedDrawable(activity, view, R.drawable.kw, R.color.gt);

                        view.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PopupMenu popupMenu = new PopupMenu(activity, view);
                                popupMenu.getMenuInflater().inflate(R.menu.a, popupMenu.getMenu());

                                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener(){
                                    @Override
                                    public boolean onMenuItemClick(MenuItem item){
                                        if (item.getItemId() == R.id.g7) {
                                            final Dialog dialog = DialogUtils.showLoading(activity);

                                            String url = (String) model.data;
                                            // The target path is the same fixed file name under
                                            // the app's external files directory on every
                                            // download.
                                            String dstPath = activity.getExternalFilesDir(null).getPath() + "/download/合同.pdf";
                                            FileDownloader.download(url, dstPath, new FileDownloader.DownloadListener() {
                                                @Override
                                                public void onSuccess(final String path) {
                                                    // The download callbacks can arrive off the main
                                                    // thread, so the chooser and the toast are posted
                                                    // through runOnUiThread.
                                                    activity.dismissDialog(dialog);

                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            Intent intent = new Intent();
                                                            intent.setAction(Intent.ACTION_SEND);
                                                            // UriUtils.file2Uri turns the downloaded file into a
                                                            // Uri that the receiving app can read through
                                                            // EXTRA_STREAM.
                                                            intent.putExtra(Intent.EXTRA_STREAM, UriUtils.file2Uri(new File(path)));
                                                            intent.setType("application/pdf");
                                                            startActivity(Intent.createChooser(intent, "合同"));
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onFailure(String msg) {
                                                    activity.dismissDialog(dialog);

                                                    activity.runOnUiThread(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            ToastUtil.showToast(activity, "网络异常！");
                                                        }
                                                    });
                                                }

                                                @Override
                                                public void onProgress(int totalSize) {

                                                }

                                                @Override
                                                public void onStart() {

                                                }
                                            });

                                            // Returning true marks the item as handled; any other
                                            // item id returns false and is left to default
                                            // handling.
                                            return true;
                                        } else {
                                            return false;
                                        }
                                    }
                                });

                                popupMenu.show();
                            }
                        });
                    } else {
                        DialogUtils.showTip(activity, model.message);
                    }
                } else {
                    // As with signing, a non-200 HTTP code reuses onFailure, so the dialog is
                    // dismissed and the network toast is shown.
                    onFailure(call, new Throwable(""));
                }
            }

            @Override
            public void onFailure(Call<BaseDataModel<Object>> call, Throwable t) {
                activity.dismissDialog(loadingDialog);

                ToastUtil.showToast(activity, "网络异常！");
            }
        });
    }
}
