// Stand-in for the Aliyun phone-number sign-in SDK's PnsReporter (com.mobile.auth.gatewayauth):
// its log switch.
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    public void setLoggerEnable(boolean enable) {
    }
}
