// Stand-in for the Aliyun phone-number sign-in SDK's AuthUIConfig (com.mobile.auth.gatewayauth):
// the sign-in page settings, kept by name. No sign-in page is ever shown by the stand-in.
package com.mobile.auth.gatewayauth;

import java.util.HashMap;
import java.util.Map;

public class AuthUIConfig {
    private final Map<String, Object> values;

    private AuthUIConfig(Map<String, Object> values) {
        this.values = values;
    }

    public static class Builder {
        private final Map<String, Object> values = new HashMap<>();

        private Builder set(String name, Object value) {
            values.put(name, value);
            return this;
        }

        public Builder setStatusBarColor(int color) {
            return set("statusBarColor", color);
        }

        public Builder setNavColor(int color) {
            return set("navColor", color);
        }

        public Builder setLightColor(boolean light) {
            return set("lightColor", light);
        }

        public Builder setLogBtnText(String text) {
            return set("logBtnText", text);
        }

        public Builder setLogBtnHeight(int height) {
            return set("logBtnHeight", height);
        }

        public Builder setVendorPrivacyPrefix(String prefix) {
            return set("vendorPrivacyPrefix", prefix);
        }

        public Builder setVendorPrivacySuffix(String suffix) {
            return set("vendorPrivacySuffix", suffix);
        }

        public Builder setAppPrivacyOne(String name, String url) {
            return set("appPrivacyOne", new String[]{name, url});
        }

        public Builder setAppPrivacyTwo(String name, String url) {
            return set("appPrivacyTwo", new String[]{name, url});
        }

        public Builder setPrivacyState(boolean state) {
            return set("privacyState", state);
        }

        public Builder setLogoImgPath(String path) {
            return set("logoImgPath", path);
        }

        public Builder setLogBtnBackgroundPath(String path) {
            return set("logBtnBackgroundPath", path);
        }

        public Builder setLogoOffsetY(int offset) {
            return set("logoOffsetY", offset);
        }

        public Builder setSloganOffsetY(int offset) {
            return set("sloganOffsetY", offset);
        }

        public Builder setNumFieldOffsetY(int offset) {
            return set("numFieldOffsetY", offset);
        }

        public Builder setLogBtnOffsetY_B(int offset) {
            return set("logBtnOffsetY_B", offset);
        }

        public Builder setPrivacyOffsetY_B(int offset) {
            return set("privacyOffsetY_B", offset);
        }

        public Builder setSwitchOffsetY_B(int offset) {
            return set("switchOffsetY_B", offset);
        }

        public AuthUIConfig create() {
            return new AuthUIConfig(new HashMap<>(values));
        }
    }
}
