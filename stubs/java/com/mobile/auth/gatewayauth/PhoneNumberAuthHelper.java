// Stand-in for the Aliyun phone-number sign-in SDK's PhoneNumberAuthHelper
// (com.mobile.auth.gatewayauth): there is no carrier sign-in service here, so the environment is
// never available and every token request fails. The failure reaches the listener's
// onTokenFailed later on the main thread, as a TokenRet JSON text, and no token is ever produced.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

public class PhoneNumberAuthHelper {
    /** The SDK's result code for "no mobile network". */
    static final String CODE_NO_MOBILE_NETWORK = "600008";

    private static PhoneNumberAuthHelper instance;

    private TokenResultListener listener;
    private final PnsReporter reporter = new PnsReporter();

    public static PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.listener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String info) {
    }

    public void setAuthUIConfig(AuthUIConfig config) {
    }

    public PnsReporter getReporter() {
        return reporter;
    }

    public boolean checkEnvAvailable() {
        return false;
    }

    /**
     * The context and timeout are ignored, and the failure is posted straight away; the SDK would
     * instead open its sign-in page and report success or failure once that page is done.
     */
    public void getLoginToken(Context context, int timeout) {
        final TokenResultListener target = listener;
        final String ret;
        try {
            ret = new JSONObject()
                    .put("code", CODE_NO_MOBILE_NETWORK)
                    .put("msg", "no carrier sign-in environment")
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        new Handler(Looper.getMainLooper()).post(() -> target.onTokenFailed(ret));
    }

    public void quitLoginPage() {
    }
}
