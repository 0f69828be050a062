// Stand-in for the Aliyun phone-number sign-in SDK's PnsReporter (com.mobile.auth.gatewayauth):
// its log switch.
package com.mobile.auth.gatewayauth;

public class PnsReporter {
    private boolean loggerEnable;

    public void setLoggerEnable(boolean enable) {
        loggerEnable = enable;
    }
}
