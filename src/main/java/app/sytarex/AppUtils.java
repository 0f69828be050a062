/*
 * Static helpers for an Android app that keep the signed-in user's profile in the default MMKV
 * store and move the user between screens. saveUserInfo writes the profile keys that the getters
 * read back. It is called from onLoginSuccess and from the user-info request made before either
 * support-chat screen opens. The network helpers enqueue Retrofit calls through ApiClient and show
 * a loading dialog from DialogUtils. On reply they either start the next activity or fall back to
 * a toast, the login screen or logout. The other helpers wrap clipboard, keyboard, intent and
 * view-measurement platform calls.
 */
package app.sytarex;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.GsonUtils;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import app.ui.UiHelper;
import app.api.ApiClient;
import app.util.EventTracker;
import app.util.PrefStore;

import cn.jpush.android.api.JPushInterface;

import com.lansavo.dianboss.base.BaseActivity;
import com.lansavo.dianboss.base.MainActivity;
import com.lansavo.dianboss.base.SplashActivity;
import com.lansavo.dianboss.base.WebActivity;
import com.lansavo.dianboss.global.MyApplication;
import com.lansavo.dianboss.http.bean.BaseDataModel;
import com.lansavo.dianboss.http.bean.HomeBean;
import com.lansavo.dianboss.http.bean.TaobaoAuthCheckBean;
import com.lansavo.dianboss.http.bean.UserBean;
import com.lansavo.dianboss.message.KF53Activity;
import com.lansavo.dianboss.supply.TaobaoOAuthActivity;
import com.lansavo.dianboss.user.LoginByPasswordActivity;
import com.tencent.mmkv.MMKV;

import lib.analytics.sdk.AnalyticsAgent;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AppUtils {
    public static String cachedRate;

    /**
     * 检测应用是否安装
     *
     * @param context    context
     * @param pkgName    目标应用包名
     * @return 是否已安装
     */
    public static boolean isAppInstalled(@NonNull Context context, String pkgName) {
        // Any lookup failure is reported as not installed, including a RuntimeException from the
        // package manager. Only a successful getPackageInfo returns true.
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(pkgName, PackageManager.GET_GIDS);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        } catch (RuntimeException r) {
            return false;
        }
        return true;
    }

    /**
     * 复制文本至剪贴板
     *
     * @param context context
     * @param text    text
     */
    public static void copyToClipboard(Context context, String text) {
        // Uses a null clip label, and the toast is shown on every call once setPrimaryClip
        // returns.
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(null, text);
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "复制成功", Toast.LENGTH_LONG).show();
    }

    /**
     * 关闭键盘
     *
     * @param activity activity
     */
    public static void hideKeyboard(Activity activity) {
        // Only the focused view's window token is used, so nothing happens when no view holds
        // focus.
        View currentFocus = activity.getCurrentFocus();
        if (currentFocus != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(currentFocus.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * The profile getters read keys written by saveUserInfo. String keys fall back to an empty
     * string when nothing has been saved.
     */
    public static String getUserRealName() {
        return MMKV.defaultMMKV().decodeString("KEY_USER_REAL_NAME", "");
    }

    public static int getStatusBarHeight() {
        Resources resources = MyApplication.getInstance().getResources();
        // Looks up the platform's own status_bar_height dimension by name. If the identifier is
        // missing, getIdentifier returns 0 and getDimensionPixelSize throws
        // Resources.NotFoundException.
        int resourceId = resources.getIdentifier("status_bar_height",
                "dimen", "android");
        return resources.getDimensionPixelSize(resourceId);
    }

    public static String getUserToken() {
        return MMKV.defaultMMKV().decodeString("KEY_USER_TOKEN", "");
    }

    public static long getUserId() {
        // saveUserInfo stores the id as an int, so this returns that int widened to long, or 0
        // when the key is absent.
        return MMKV.defaultMMKV().decodeInt("KEY_USER_ID");
    }

    public static String getUserName() {
        return MMKV.defaultMMKV().decodeString("KEY_USER_NAME", "");
    }

    public static String getUserRate() {
        if (cachedRate == null)
            return MMKV.defaultMMKV().decodeString("KEY_USER_RATE");
        return cachedRate = MMKV.defaultMMKV().decodeString("KEY_USER_RATE");
    }

    public static int getUserType() {
        // -1 means no user type has been saved yet; DialogUtils.showGuideDialog acts only on type
        // 0.
        return MMKV.defaultMMKV().decodeInt("KEY_USER_TYPE", -1);
    }

    public static String getUserTypeStr() {
        return MMKV.defaultMMKV().decodeString("KEY_USER_TYPE_STR", "");
    }

    public static boolean isTermsAgreed() {
        // Reads false until setTermsAccepted has written true.
        return MMKV.defaultMMKV().decodeBool("KEY_IS_AGREE");
    }

    public static void logout(Activity activity) {
        //清除登录状态，让登录页面显示
        Intent intent = new Intent(activity, LoginByPasswordActivity.class);
        // NEW_TASK with CLEAR_TASK makes the login screen the only activity, so back cannot return
        // to signed-in screens.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);  // 清空activity栈
        activity.startActivity(intent);
        // Only the token key is removed here. The other profile keys stay until the next
        // saveUserInfo overwrites them.
        MMKV.defaultMMKV().remove("KEY_USER_TOKEN");
    }

    /**
     * 获得view的边界
     *
     * @param view view
     * @return {x, y, w, h}
     */
    public static int[] getViewBounds(View view) {
        int[] args = new int[4];
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        args[0] = location[0];
        args[1] = location[1];
        // The position is on-screen, but width and height come from an UNSPECIFIED measure pass.
        // They are the size the view asks for when unconstrained, not necessarily its laid-out
        // size. For example, a wrap_content label reports its full text width even if its parent
        // clips it.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        args[2] = view.getMeasuredWidth();
        args[3] = view.getMeasuredHeight();
        return args;
    }

    /**
     * 打开支付宝扫一扫
     *
     * @param activity activity
     * @param code     code
     */
    public static void openAlipayScan(Activity activity, String code) {
        // The QR content is URI-encoded and placed in an intent: URI aimed at the scan screen of
        // the package named in the URI. Only URISyntaxException is caught here.
        String urlcode = "intent://platformapi/startapp?saId=10000007&" +
                "qrcode=" + Uri.encode(code) +
                "#Intent;scheme=alipays;package=com.eg.android.AlipayGphone;end";
        try {
            Intent intent = Intent.parseUri(urlcode, Intent.URI_INTENT_SCHEME);
            if (intent == null) return;
            activity.startActivity(intent);
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    public static void startAlipayPayment(Activity activity) {
        // Checks that the payment package is installed before asking the server for the PAY_WAY
        // config, then passes the first entry's supplement to openAlipayScan. A missing app or a
        // network failure shows a toast. A non-200 HTTP code, a non-200 status or any parse error
        // ends without a message.
        if (isAppInstalled(activity, "com.eg.android.AlipayGphone")) {
            ApiClient.apiService().getConfig("PAY_WAY").enqueue(new Callback<BaseDataModel<String>>() {
                @Override
                public void onResponse(Call<BaseDataModel<String>> call, Response<BaseDataModel<String>> response) {
                    if (response.code() != 200) return;
                    BaseDataModel<String> dataModel = response.body();
                    if (dataModel.status == 200) {
                        try {
                            // The config arrives as an escaped string, so newlines, tabs and every
                            // backslash are removed before parsing. For example,
                            // [{\"supplement\":\"abc\"}] becomes [{"supplement":"abc"}] and yields
                            // abc.
                            String s = dataModel.data.replace("\n", "").replace("\t", "").replace("\\", "");
                            List<JsonObject> jsonObject = (List<JsonObject>) GsonUtils.fromJson(s, new TypeToken<List<JsonObject>>() {
                            }.getType());
                            String supplement;
                            // A null or empty list leaves nothing to open. A first object without
                            // supplement throws and is caught below.
                            if (jsonObject != null && !jsonObject.isEmpty()) {
                                supplement = jsonObject.get(0).get("supplement").getAsString();
                                openAlipayScan(activity, supplement);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailure(Call<BaseDataModel<String>> call, Throwable t) {
                    ToastUtil.showToast(activity, "网络超时，请重试。");
                }
            });
        } else {
            ToastUtil.showToast(activity, "请安装支付宝，才可以付款");
        }
    }

    /*
     * 下载图片
     */
    public static Bitmap downloadBitmap(String myurl) {
        // This is blocking network I/O, so it must run off the main thread, where Android throws
        // NetworkOnMainThreadException. Returns null for a malformed URL or an I/O error. It can
        // also return null when BitmapFactory cannot decode the stream.
        Bitmap bt;
        URL url = null;
        HttpURLConnection conn = null;
        InputStream is;
        try {
            url = new URL(myurl);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }
        if (url == null) {
            return null;
        }
        try {
            conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            bt = BitmapFactory.decodeStream(is);
            is.close();
            return bt;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The connection is disconnected on every path out of the try block, including the
            // successful return.
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * 复制TextView中的内容
     */
    public static void copyTextViewContent(Context context, TextView textView) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Same as copyToClipboard, but the text is taken from the view at the moment of the call.
        ClipData clip = ClipData.newPlainText(null, textView.getText().toString());
        clipboard.setPrimaryClip(clip);
        Toast.makeText(context, "复制成功", Toast.LENGTH_LONG).show();
    }

    /*
     * 打开键盘
     */
    public static void showKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Focus is requested first because showSoftInput acts on the view that holds input
            // focus. Nothing happens if the service is unavailable.
            v.requestFocus();
            imm.showSoftInput(v, 0);
        }
    }

    /**
     * 判断是否是数字
     */
    public static boolean isNumeric(String str) {
        // Scans from the last character backwards. An empty string returns true because the loop
        // body never runs, and null throws NullPointerException. Character.isDigit also accepts
        // non-ASCII Unicode digits, while signs and decimal points such as -1 or 1.5 fail.
        int i = str.length();
        while (--i >= 0) {
            if (!Character.isDigit(str.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    public static void hideKeyboardForViews(Context context, List<View> views) {
        // A null list is ignored. Each view's own window token is used, so views in different
        // windows are each handled.
        if (views == null) return;
        InputMethodManager inputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        for (View view : views) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public static void openWebPage(Activity activity, String url) {
        // If a WebActivity is already in the task, the activities above it are cleared and it
        // receives the new intent instead of a new instance being created. The address travels in
        // the url extra.
        activity.startActivity(new Intent(activity, WebActivity.class)
                .putExtra("url", url)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    public static void restartToSplash(Activity activity) {
        // PrefStore is cleared and UiHelper.enabled is turned off before the splash screen starts
        // in a fresh task.
        PrefStore.clear();
        UiHelper.enabled = false;
        activity.startActivity(new Intent(activity, SplashActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));//清空之前的状态
    }

    public static String getUserAvatar() {
        return MMKV.defaultMMKV().decodeString("KEY_USER_AVATAR", "");
    }

    public static void openCustomerService(BaseActivity activity, String message) {
        // Refreshes the profile behind a loading dialog, then opens the chat screen with the
        // message prefixed by the username and a space. A non-200 HTTP code is routed through
        // onFailure to show the timeout toast. A non-200 status logs the user out.
        final Dialog dialog = DialogUtils.showLoading(activity);
        ApiClient.apiService().getUserInfo().enqueue(new Callback<BaseDataModel<UserBean>>() {
            @Override
            public void onResponse(Call<BaseDataModel<UserBean>> call, Response<BaseDataModel<UserBean>> response) {
                activity.dismissDialog(dialog);
                if (response.code() != 200) {
                    onFailure(call, new Throwable("网络异常！"));
                    return;
                }
                BaseDataModel<UserBean> dataModel = response.body();
                if (dataModel.status == 200) {
                    UserBean data = dataModel.data;
                    saveUserInfo(data);
                    Intent intent = new Intent(activity, KF53Activity.class)
                            .putExtra(KF53Activity.EXTRA_MESSAGE, data.getUsername() + " " + message)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    // The customer name joins real name, username and the wangwang account with
                    // hyphens, e.g. A-B-C.
                    String url = "https://tb.53kf.com/code/app/YOUR_53KF_APP_ID/6?device=android"
                            + "&u_cust_id=" + data.getId() + "&u_cust_name=" + data.getRealName() + "-" + data.getUsername() + "-" + data.getWangwangAccount();
                    intent.putExtra(KF53Activity.EXTRA_BASE_URL, url);
                    activity.startActivity(intent);
                } else {
                    AppUtils.logout(activity);
                }
            }

            @Override
            public void onFailure(Call<BaseDataModel<UserBean>> call, Throwable t) {
                activity.dismissDialog(dialog);
                ToastUtil.showToast(activity, "网络超时，请重试。");
            }
        });
    }

    public static void enterMainScreen(Activity activity) {
        // Fetches home data behind a loading dialog. On success it opens MainActivity with the
        // HomeBean stored under its simple class name, then finishes the caller. An HTTP error, a
        // non-200 status and a network error all end in onFailure, which shows a toast and sends
        // the user to the password login screen.
        final Dialog loadingDialog = DialogUtils.showLoading(activity);
        ApiClient.apiService().getHomeInfo().enqueue(new Callback<BaseDataModel<HomeBean>>() {
            @Override
            public void onResponse(Call<BaseDataModel<HomeBean>> call, Response<BaseDataModel<HomeBean>> response) {
                if (!activity.isFinishing()) {
                    loadingDialog.dismiss();
                }
                if (response.code() != 200) {
                    onFailure(call, new Throwable("网络异常！"));
                    return;
                }
                BaseDataModel<HomeBean> dataModel = response.body();
                if (dataModel.status == 200) {
                    activity.startActivity(new Intent(activity, MainActivity.class)
                            .putExtra(HomeBean.class.getSimpleName(), dataModel.data)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    activity.finish();
                } else {
                    // The Throwable carries status and message, e.g. 401;expired, but onFailure
                    // shows a fixed toast and does not read it.
                    onFailure(call, new Throwable(dataModel.status + ";" + dataModel.message));
                }
            }

            @Override
            public void onFailure(Call<BaseDataModel<HomeBean>> call, Throwable t) {
                if (!activity.isFinishing()) {
                    loadingDialog.dismiss();
                }
                ToastUtil.showToast(activity, "网络异常！");
                activity.startActivity(new Intent(activity, LoginByPasswordActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                activity.finish();
            }
        });
    }

    public static String getDefaultChannel() {
        return "normal";
    }

    /**
     * 获取pid进程信息
     */
    public static String readProcessCmdline(int pid) {
        String line = null;
        BufferedReader cmdlineReader = null;

        try {
            // /proc/<pid>/cmdline holds the arguments separated by NUL bytes, usually with no
            // newline, so readLine returns the whole content. trim strips trailing NULs because
            // they sort below the space character, while NULs between arguments stay. Any error,
            // or an empty file, gives null.
            FileReader fileReader = new FileReader("/proc/" + pid + "/cmdline");
            cmdlineReader = new BufferedReader(fileReader);
            line = cmdlineReader.readLine();
            if (!TextUtils.isEmpty(line)) {
                line = line.trim();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            if (cmdlineReader != null) {
                try {
                    cmdlineReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return line;
    }

    public static void openInBrowser(Activity activity, String url) {
        Intent intent = new Intent();
        intent.setAction("android.intent.action.VIEW");
        intent.setData(Uri.parse(url));
        // Wrapping the VIEW intent in a chooser makes the user pick a browser on each call.
        activity.startActivity(Intent.createChooser(intent, "请选择浏览器"));
    }

    public static void onLoginSuccess(Activity activity, String jwtToken, UserBean userBean) {
        // The token and profile are written before enterMainScreen sends its request and before
        // OneKeyLoginHelper.release runs. The analytics user id is the server id as text.
        MMKV.defaultMMKV().encode("KEY_USER_TOKEN", jwtToken);
        saveUserInfo(userBean);
        AnalyticsAgent.setUserUniqueID(String.valueOf(userBean.getId()));
        enterMainScreen(activity);
        OneKeyLoginHelper.release();
    }

    public static void saveUserInfo(UserBean data) {
        MMKV mmkv = MMKV.defaultMMKV();
        // Every key the profile getters read is overwritten here. The avatar is the base joined
        // directly to the thumb, e.g. "/static/" + "a.png" gives "/static/a.png".
        mmkv.encode("KEY_USER_NAME", data.getUsername());
        mmkv.encode("KEY_USER_RATE", data.getRate());
        mmkv.encode("KEY_MOBILE_NUMBER", data.getMobile());
        mmkv.encode("KEY_USER_TYPE", data.getUserType());
        mmkv.encode("KEY_USER_TYPE_STR", (String) data.getUserTypeStr());
        // The id is stored through intValue, so getUserId returns its low 32 bits.
        mmkv.encode("KEY_USER_ID", data.getId().intValue());
        mmkv.encode("KEY_USER_AVATAR", data.getBase() + data.getThumb());
        mmkv.encode("KEY_USER_REAL_NAME", data.getRealName());
        // The push alias is the user id as text. The only tag is the user type, e.g. type 5 gives
        // tag "5". Sequence 0 is passed to both calls.
        JPushInterface.setAlias(MyApplication.getInstance(), 0, String.valueOf(data.getId()));

        Set<String> set = new HashSet<>();
        set.add(data.getUserType() + "");
        JPushInterface.setTags(MyApplication.getInstance(), 0, set);
    }

    public static boolean setTermsAccepted() {
        // Returns MMKV's result for the write; isTermsAgreed reads the same key.
        return MMKV.defaultMMKV().encode("KEY_IS_AGREE", true);
    }

    public static void openTaobaoAuth(Activity activity, TaobaoAuthCheckBean authBean, String hint) {
        activity.startActivity(new Intent(activity, TaobaoOAuthActivity.class)
                .putExtra(TaobaoOAuthActivity.EXTRA_HINT, hint)
                .putExtra(TaobaoAuthCheckBean.class.getSimpleName(), authBean)
                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    public static void openChat(BaseActivity activity) {
        openChatWithMessage(activity, "");
    }

    public static void openChatWithMessage(BaseActivity activity, String message) {
        // Delegates with the full-screen option, passing false for isHalf.
        openChatWithOptions(activity, message, false);
    }

    public static void openChatWithOptions(BaseActivity activity, String message, boolean isHalfScreen) {
        // Like openCustomerService, it refreshes the profile first and logs out on a non-200
        // status. It differs by choosing the chat page from the user type and by counting each
        // successful open.
        final Dialog dialog = DialogUtils.showLoading(activity);
        ApiClient.apiService().getUserInfo().enqueue(new Callback<BaseDataModel<UserBean>>() {
            @Override
            public void onResponse(Call<BaseDataModel<UserBean>> call, Response<BaseDataModel<UserBean>> response) {
                activity.dismissDialog(dialog);
                if (response.code() != 200) {
                    onFailure(call, new Throwable("网络异常！"));
                    return;
                }
                BaseDataModel<UserBean> dataModel = response.body();
                if (dataModel.status == 200) {
                    UserBean data = dataModel.data;
                    AppUtils.saveUserInfo(data);
                    // message must not be null. An empty message becomes the username just saved plus
                    // "进入聊天".
                    String msg = message.isEmpty() ? AppUtils.getUserName() + "进入聊天" : message;
                    Intent intent = new Intent(activity, KF53Activity.class)
                            .putExtra(KF53Activity.EXTRA_MESSAGE, msg)
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.putExtra("isHalf", isHalfScreen);
                    int userType = data.getUserType();
                    String url;
                    // Type 0 uses the channel's own chat URL when one is set, otherwise the
                    // default page, and names the customer by mobile number. Type 5 opens a fixed
                    // page with no customer fields. Every other type uses a default page with real
                    // name, username and wangwang account joined by hyphens.
                    switch (userType) {
                        case 0:
                            if (data.getChannelEntity() != null && !TextUtils.isEmpty(data.getChannelEntity().getFiftyThreeUrl())) {
                                url = data.getChannelEntity().getFiftyThreeUrl() + "?device=android"
                                        + "&u_cust_id=" + data.getId() + "&u_cust_name=" + data.getMobile();
                            } else {
                                url = "https://tb.53kf.com/code/app/YOUR_53KF_APP_ID/1?device=android"
                                        + "&u_cust_id=" + data.getId() + "&u_cust_name=" + data.getMobile();
                            }
                            intent.putExtra(KF53Activity.EXTRA_BASE_URL, url);
                            break;
                        case 5:
                            url = "https://tb.53kf.com/code/app/YOUR_53KF_APP_ID/7?device=android";
                            intent.putExtra(KF53Activity.EXTRA_BASE_URL, url);
                            break;
                        default:
                            url = "https://tb.53kf.com/code/wx/YOUR_53KF_APP_ID/3?device=android"
                                    + "&u_cust_id=" + data.getId() + "&u_cust_name=" + data.getRealName() + "-" + data.getUsername() + "-" + data.getWangwangAccount();
                            intent.putExtra(KF53Activity.EXTRA_BASE_URL, url);
                    }
                    activity.startActivity(intent);

                    // The count persists across launches. The first successful open stores and
                    // reports 1, and the next stores 2.
                    int count = MMKV.defaultMMKV().decodeInt("KEY_OPEN_CHAT_COUNT", 0);
                    count++;         // 更新 count 的值
                    MMKV.defaultMMKV().encode("KEY_OPEN_CHAT_COUNT", count);
                    EventTracker.trackOpenChat(count);
                } else {
                    AppUtils.logout(activity);
                }
            }

            @Override
            public void onFailure(Call<BaseDataModel<UserBean>> call, Throwable t) {
                activity.dismissDialog(dialog);
                ToastUtil.showToast(activity, "网络超时，请重试。");
            }
        });
    }

    public static void openActivity(Activity activity, Class<?> cls) {
        // NEW_TASK with CLEAR_TASK removes every existing activity, so the target becomes the only
        // screen in its task.
        activity.startActivity(new Intent(activity, cls)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
