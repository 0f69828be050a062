// Stand-in for the Aliyun phone-number sign-in SDK's TokenResultListener
// (com.mobile.auth.gatewayauth): receives the TokenRet JSON text of a token request.
package com.mobile.auth.gatewayauth;

public interface TokenResultListener {
    void onTokenSuccess(String ret);

    void onTokenFailed(String ret);
}
