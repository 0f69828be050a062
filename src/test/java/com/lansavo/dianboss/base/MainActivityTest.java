/*
 * Robolectric tests of the main screen. Each test starts from a stored login token and checks one
 * path: the splash-to-main path with home data, tab switching and the exit confirm, where the
 * video cache stores files, a session ending, how stored push-notification extras steer the main
 * screen, and the one-time activation uploads driven by the ad record. Each test logs in through
 * the shared base class, launches activities, and inspects started intents, shown dialogs, toasts
 * and MMKV keys. The shown and tabShown helpers read dialog and fragment state. plainClient clears
 * the static ApiClient client after every test, so an interceptor installed by one test cannot
 * reach the next.
 */
package com.lansavo.dianboss.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.lansavo.dianboss.AppTestCase;
import com.lansavo.dianboss.global.MyApplication;
import com.lansavo.dianboss.http.bean.HomeBean;
import com.lansavo.dianboss.message.KF53Activity;
import com.lansavo.dianboss.user.LoginByPasswordActivity;
import com.tencent.mmkv.MMKV;
import com.wlh18410866902.chb.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.api.ApiClient;
import app.sytarex.AppUtils;
import app.sytarex.DialogUtils;
import app.sytarex.TrackStore;
import cn.jpush.android.service.JPushMessageReceiver;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class MainActivityTest extends AppTestCase {

    /**
     * Returns the showing dialog of the given class once the waitUntil condition finds one. The
     * one-element array lets the lambda hand back its result, because a lambda may only capture
     * effectively final locals. When several dialogs match, the last one in the shown list is
     * kept.
     */
    private static Dialog shown(Class<?> type) {
        Dialog[] found = new Dialog[1];
        waitUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) found[0] = d;
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * A tab counts as shown only when its fragment, looked up by the tag at that index of
     * MainActivity.fragmentTags, exists, is added and is not hidden. A fragment that was created
     * and then hidden by a later switch fails the check.
     */
    private static boolean tabShown(MainActivity main, int index) {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag(MainActivity.fragmentTags[index]);
        return f != null && f.isAdded() && !f.isHidden();
    }

    /**
     * Runs after every test. The ad-record test replaces the static ApiClient.okHttpClient with an
     * intercepting client, and resetting the field here keeps that interceptor out of later tests.
     */
    @After
    public void plainClient() {
        ApiClient.okHttpClient = null;
    }

    /** A stored token goes through GET /api/home/info to the main screen. */
    @Test
    public void splashWithTokenOpensMainWithHomeData() throws IOException {
        login("token-vip");
        // The stored mobile number is emptied first, so the wait below can only pass once the
        // launch writes the number again.
        MMKV.defaultMMKV().encode("KEY_MOBILE_NUMBER", "");
        MainActivity main = launch();
        // The splash screen hands the fetched home data to MainActivity as a parcelable extra
        // keyed by the simple class name of HomeBean.
        HomeBean home = main.getIntent().getParcelableExtra(HomeBean.class.getSimpleName());
        assertNotNull(home);
        assertTrue(tabShown(main, 0));
        waitUntil(() -> "13800000002".equals(MMKV.defaultMMKV().decodeString("KEY_MOBILE_NUMBER")));
        // A VIP login must not bring up the shop tip dialog; only the trial login shows it.
        for (Dialog d : ShadowDialog.getShownDialogs()) assertFalse(d instanceof MainActivity.ShopTipDialog);
    }

    /** The five tabs, the avatar hidden on tabs 2 and 4, and the exit confirm. */
    @Test
    public void tabsSwitchAndBackAsksBeforeExit() throws IOException {
        login("token-vip");
        MainActivity main = launch();
        // Tab button ids in tab order, index 0 to 4. They are clicked from the last to the first,
        // so every click, including the final return to tab 0, is a real switch away from the tab
        // showing before.
        int[] tabs = {R.id.in, R.id.u0, R.id.lb, R.id.w8, R.id.mm};
        for (int i = tabs.length - 1; i >= 0; i--) {
            click(main, tabs[i]);
            assertEquals(i, main.currentIndex);
            // Exactly one fragment is visible after each switch, the one whose index matches the
            // clicked button.
            for (int j = 0; j < tabs.length; j++) assertEquals(i == j, tabShown(main, j));
            // The avatar view l0 is hidden only on tabs 2 and 4. For example, after clicking
            // tabs[2] it is GONE, and after tabs[3] it is VISIBLE.
            assertEquals(i == 2 || i == 4 ? View.GONE : View.VISIBLE, main.findViewById(R.id.l0).getVisibility());
        }
        // Back does not finish at once. It shows a confirm dialog, and only that dialog's n8
        // button finishes the activity.
        main.onBackPressed();
        Dialog confirm = shown(DialogUtils.ConfirmDialog.class);
        assertEquals("确定退出应用？", text(confirm, com.mobile.auth.R.id.message));
        assertFalse(main.isFinishing());
        confirm.findViewById(R.id.n8).performClick();
        assertTrue(main.isFinishing());
        // the avatar restarts the app at the splash screen, in a task of its own
        click(main, R.id.l0);
        // Only these two flag bits are compared, so any other flags on the started intent do not
        // affect the check.
        int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(flags, shadowOf(main).getNextStartedActivity().getFlags() & flags);
    }

    /** The application's video cache keeps a played video as a file of its cache folder. */
    @Test
    public void videoCacheKeepsVideoInItsFolder() {
        // The first proxy request starts caching the file. Later calls return a file: address once
        // the video has been stored.
        String url = backend.baseUrl() + "files/video.mp4";
        MyApplication.getProxyUrl(url);
        waitUntil(() -> MyApplication.getProxyUrl(url).startsWith("file:"));
        // The cached file must sit directly inside a folder named video-cache.
        assertEquals("video-cache", new File(Uri.parse(MyApplication.getProxyUrl(url)).getPath()).getParentFile().getName());
    }

    /** A token the server no longer knows ends the session on resume. */
    @Test
    public void unknownTokenLogsOutOnResume() throws IOException {
        login("token-vip");
        // After login, the stored token is swapped for one the server does not know. The main
        // screen then sends the user to the password login, shows the expiry toast and leaves the
        // token empty.
        MMKV.defaultMMKV().encode("KEY_USER_TOKEN", "token-expired");
        MainActivity main = launch();
        next(main, LoginByPasswordActivity.class);
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals("", AppUtils.getUserToken());
    }

    /** A tapped notification's extras are stored, and the main screen acts on them once. */
    @Test
    public void tappedNotificationIsActedOnByMain() throws IOException {
        login("token-vip");
        Application app = RuntimeEnvironment.getApplication();
        // Push extras as the receiver gets them: type picks the action, content carries the text
        // or address, and expand is read by type 1 to choose a tab.
        String extras = "{\"type\":3,\"content\":\"新品上架\",\"expand\":\"\"}";
        // Delivers a notification-opened event to the app's push receiver. The receiver stores the
        // extras under NOTIFICATION_EXTRAS and starts the launcher intent read below.
        app.sendBroadcast(new Intent(JPushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
                .addCategory(app.getPackageName()).putExtra(JPushMessageReceiver.EXTRA_KIND, JPushMessageReceiver.KIND_NOTIFICATION_OPENED)
                .putExtra(JPushMessageReceiver.EXTRA_EXTRAS, extras));
        waitUntil(() -> extras.equals(MMKV.defaultMMKV().decodeString("NOTIFICATION_EXTRAS", "")));
        Intent launcher = shadowOf(app).getNextStartedActivity();
        // The launcher intent runs the splash screen, which goes on to MainActivity. Type 3 lands
        // on tab 1, and the stored extras are cleared so they are acted on only once.
        MainActivity main = next(Robolectric.buildActivity(SplashActivity.class, launcher).setup().get(), MainActivity.class);
        assertEquals(1, main.currentIndex);
        assertEquals("", MMKV.defaultMMKV().decodeString("NOTIFICATION_EXTRAS"));

        // type 1 asks first, then expand "4" opens the training tab
        MMKV.defaultMMKV().encode("NOTIFICATION_EXTRAS", "{\"type\":1,\"content\":\"新课程上线\",\"expand\":\"4\"}");
        // While the confirm dialog is open the tab stays at 0. Only its n8 button moves to index
        // 3, the tab that expand "4" selects.
        MainActivity again = launch();
        Dialog ask = shown(DialogUtils.ConfirmDialog.class);
        assertEquals(0, again.currentIndex);
        ask.findViewById(R.id.n8).performClick();
        assertEquals(3, again.currentIndex);

        // type 2 opens the content address in a browser
        MMKV.defaultMMKV().encode("NOTIFICATION_EXTRAS", "{\"type\":2,\"content\":\"https://m.company.example/news\",\"expand\":\"\"}");
        MainActivity third = launch();
        // The browser is opened through a chooser, so the address is read from the intent wrapped
        // in EXTRA_INTENT.
        Intent chooser = shadowOf(third).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("https://m.company.example/news",
                ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getDataString());
    }

    /**
     * On the first open the device's ad record is fetched and stored; the first main
     * screen and the first chat page send their activation uploads to the ad networks once.
     * The ad-network hosts are answered here without the network; the app's requests are kept.
     */
    @Test
    public void adRecordDrivesFirstLaunchAndFirstChatUploads() throws Exception {
        // Synchronized because the interceptor adds entries on OkHttp worker threads while the
        // test thread reads the list.
        List<HttpUrl> sent = java.util.Collections.synchronizedList(new ArrayList<>());
        ApiClient.okHttpClient = ApiClient.getOkHttpClient().newBuilder().addInterceptor(chain -> {
            if (chain.request().url().host().equals("127.0.0.1")) return chain.proceed(chain.request());
            sent.add(chain.request().url());
            return new Response.Builder().request(chain.request()).protocol(Protocol.HTTP_1_1).code(200).message("OK")
                    .body(ResponseBody.create(MediaType.parse("application/json"), "{}")).build();
        }).build();
        // TrackStore reads it through Settings.System, which a device redirects to Settings.Secure
        Settings.System.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "ad-device-0001");
        login("token-vip");
        launch();
        // The first main screen sends exactly two uploads, one activation to each ad host.
        waitUntil(() -> sent.size() == 2);
        assertEquals("campaign-1", TrackStore.getTrackCid());
        assertEquals("cb-0001", TrackStore.getCallback());
        // The first host's upload has event_type 1 and the oaid taken from the fetched ad record.
        // The second host only has to receive an event_type 1 upload.
        assertEquals("oaid-0001", upload(sent, "ad.oceanengine.com", "1").queryParameter("oaid"));
        upload(sent, "ad.partner.gifshow.com", "1");
        // HAS_REGISTER_KEY records that activation was sent, so the second launch below adds no
        // uploads, and the count only grows by the chat's two.
        assertTrue(MMKV.defaultMMKV().decodeBool(TrackStore.HAS_REGISTER_KEY));

        launch();
        KF53Activity chat = Robolectric.buildActivity(KF53Activity.class, new Intent()
                .putExtra(KF53Activity.EXTRA_BASE_URL, "https://tb.53kf.com/code/app/x/7?device=android")).setup().get();
        WebView page = KF53Activity.getWebView(chat);
        // Progress 100 is reported twice, yet the chat uploads go out once: event_type 4 to one
        // host and 44 to the other.
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        shadowOf(page).getWebChromeClient().onProgressChanged(page, 100);
        waitUntil(() -> sent.size() == 4);
        upload(sent, "ad.oceanengine.com", "4");
        upload(sent, "ad.partner.gifshow.com", "44");
        assertTrue(MMKV.defaultMMKV().decodeBool(TrackStore.HAS_CHAT_KEY));
        // The pause gives any duplicate upload time to arrive before the count is checked again.
        Thread.sleep(300);
        assertEquals(4, sent.size());
    }

    /**
     * Returns the first recorded URL for the host with the given event_type, after checking that
     * it carries the stored callback cb-0001. When none matches, it fails with a message listing
     * every sent URL.
     */
    private static HttpUrl upload(List<HttpUrl> sent, String host, String eventType) {
        for (HttpUrl url : sent) {
            if (url.host().equals(host) && eventType.equals(url.queryParameter("event_type"))) {
                assertEquals("cb-0001", url.queryParameter("callback"));
                return url;
            }
        }
        throw new AssertionError("no upload to " + host + " with event_type " + eventType + " in " + sent);
    }
}
