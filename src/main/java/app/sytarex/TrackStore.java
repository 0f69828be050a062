/*
 * Stores attribution and device identifiers in the default MMKV key-value store and reports
 * activation events to the backend. Setters encode strings under fixed keys, and getters decode
 * them, returning an empty string when a key is absent; getTrackCid supplies the cid sent by
 * one-tap login. The upload methods enqueue Retrofit calls whose results are not acted on. The
 * remaining helpers read channel, install and device information.
 */
package app.sytarex;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.text.TextUtils;

import app.api.ApiClient;

import com.lansavo.dianboss.global.MyApplication;
import com.tencent.mmkv.MMKV;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TrackStore {
    public static final String IS_KUAISHOU_TRACK_KEY = "IS_KUAISHOU_TRACK";
    public static final String IS_DOUYIN_TRACK_KEY = "IS_DOUYIN_TRACK";
    public static final String CALLBACK_KEY = "CALLBACK";
    public static final String TRACK_CID_KEY = "TRACK_CID";
    public static final String HAS_ACTIVATION_KEY = "HAS_ACTIVATION";
    public static final String HAS_REGISTER_KEY = "HAS_RESGITER";
    public static final String HAS_CHAT_KEY = "HAS_CHAT";
    public static final String OAID_KEY = "OAID";
    public static final String ANDROID_ID_KEY = "ANDROID_ID";

    public static void setAndroidId(String androidId) {
        MMKV.defaultMMKV().encode(ANDROID_ID_KEY, androidId);
    }

    public static void setCallback(String callback) {
        MMKV.defaultMMKV().encode(CALLBACK_KEY, callback);
    }

    public static void setOaid(String oaid) {
        MMKV.defaultMMKV().encode(OAID_KEY, oaid);
    }

    public static String getTrackCid() {
        return MMKV.defaultMMKV().decodeString(TRACK_CID_KEY, "");
    }

    public static boolean isYingyongbao() {
        // Compares the default channel name with "yingyongbao" using TextUtils.equals, which
        // accepts null on either side.
        return TextUtils.equals(AppUtils.getDefaultChannel(), "yingyongbao");
    }

    public static void uploadActivation(int campaignId, String cid) {
        // Sends the timestamp in whole seconds (for example, 12345678 ms becomes 12345), together
        // with the stored OAID and the default channel.
        ApiClient.apiService().trackOceanActivation(cid, getOaid(), "0",
                        AppUtils.getDefaultChannel(), String.valueOf(System.currentTimeMillis() / 1000), campaignId)
                .enqueue(new Callback<Object>() {

                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        // The body is only read; neither success nor failure changes any stored
                        // state.
                        Object body = response.body();
                        if (body != null) {
                            body.toString();
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {

                    }
                });
    }

    public static String getCallback() {
        return MMKV.defaultMMKV().decodeString(CALLBACK_KEY, "");
    }

    public static String getOaid() {
        return MMKV.defaultMMKV().decodeString(OAID_KEY, "");
    }

    public static void uploadTrack(int campaignId, String cid) {
        // Unlike uploadActivation, this call passes the timestamp in milliseconds.
        ApiClient.apiService().trackActivation(cid, System.currentTimeMillis(), campaignId)
                .enqueue(new Callback<Object>() {
                    @Override
                    public void onResponse(Call<Object> call, Response<Object> response) {
                        Object body = response.body();
                        if (body != null) {
                            body.toString();
                        }
                    }

                    @Override
                    public void onFailure(Call<Object> call, Throwable t) {

                    }
                });
    }

    public static boolean isFirstInstall(Activity activity) {
        try {
            PackageManager packageManager = activity.getApplicationContext()
                    .getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo("", 0);
            // Equal first-install and last-update times mean the package has not been updated
            // since installation.
            return packageInfo.firstInstallTime == packageInfo.lastUpdateTime;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // A failed package lookup is treated as a first install.
        return true;
    }

    public static String getAndroidId() {
        try {
            return Settings.System.getString(MyApplication.getInstance().getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        // Any exception while reading the ID falls through to this empty string instead of
        // propagating.
        return "";
    }
}
