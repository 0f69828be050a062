/*
 * Holds fixed strings shared across the app: the display name, the preferences file name, the key
 * names under which session and flag values are stored, the base address for API calls, support
 * and help page addresses, a file-provider authority and an app id.
 */
package app.model;

public class AppConstants {
    public static final String appName = "店BOSS";
    /**
     * Name of the SharedPreferences file that PrefStore opens; changing it leaves values saved
     * under the old name unreachable.
     */
    public static final String prefsFileName = "file_dian_boss";
    /**
     * Preference key names; they are only labels, so renaming one makes previously stored values
     * under the old label unreadable.
     */
    public static final String firstOpenKey = "SP_KEY_IS_FIRST_OPEN";
    public static final String apiBaseUrl = "http://api.store.example";
    public static final String userTokenKey = "KEY_USER_TOKEN";
    public static final String userRateKey = "KEY_USER_RATE";
    public static final String mobileNumberKey = "KEY_MOBILE_NUMBER";
    public static final String userAvatarKey = "KEY_USER_AVATAR";
    public static final String userNameKey = "KEY_USER_NAME";
    public static final String userIdKey = "KEY_USER_ID";
    /**
     * The user type is kept under two keys, this one and the string variant below, so both are
     * available separately.
     */
    public static final String userTypeKey = "KEY_USER_TYPE";
    public static final String userTypeStrKey = "KEY_USER_TYPE_STR";
    public static final String userRealNameKey = "KEY_USER_REAL_NAME";
    public static final String agreeKey = "KEY_IS_AGREE";
    public static final String auditSwitchKey = "KEY_IS_AUDIT_SWITCH_OPENED";
    /**
     * Key for the stored count of chat openings.
     */
    public static final String openChatCountKey = "KEY_OPEN_CHAT_COUNT";
    public static final String fileProviderAuthority = "com.example.app.fileProvider";
    /**
     * Customer-support page addresses; only the trailing path segment differs between them.
     */
    public static final String supportUrl = "https://tb.53kf.com/code/app/YOUR_53KF_ID/1?device=android";
    public static final String supportUrl2 = "https://tb.53kf.com/code/app/YOUR_53KF_ID/8?device=android";
    public static final String supportUrl3 = "https://tb.53kf.com/code/app/YOUR_53KF_ID/9?device=android";
    public static final String wechatSupportUrl = "https://tb.53kf.com/code/wx/YOUR_53KF_ID/3?device=android";
    public static final String supportUrl4 = "https://tb.53kf.com/code/app/YOUR_53KF_ID/7?device=android";
    public static final String supportUrl5 = "https://tb.53kf.com/code/app/YOUR_53KF_ID/6?device=android";
    public static final String helpUrl1 = "https://m.store.example/nd.jsp?id=521";
    public static final String helpUrl2 = "https://m.store.example/nd.jsp?id=522";
    public static final String appId = "YOUR_APP_ID";
}
