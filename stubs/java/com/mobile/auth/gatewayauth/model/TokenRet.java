// Stand-in for the Aliyun phone-number sign-in SDK's TokenRet (com.mobile.auth.gatewayauth.model):
// the result the listener gets as JSON text; only its token is read.
package com.mobile.auth.gatewayauth.model;

public class TokenRet {
    private String token;

    public String getToken() {
        return token;
    }
}
