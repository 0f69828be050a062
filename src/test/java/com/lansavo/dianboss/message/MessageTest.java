/*
 * Robolectric tests of the customer-service chat screen, the photo screen and the Messages tab.
 * They drive the chat's WebView by calling its chrome client, view client and JavaScript bridge
 * directly. They then read the last loaded URL, started intents, shown dialogs, new analytics
 * events and MMKV keys. The rows helper lays a list out at a fixed size so its child count shows
 * the bound rows. relevance reads the staff binding back from the server, and params builds
 * file-chooser parameters for one mode. The login used by each test decides which chat address and
 * behaviour it sees.
 */
package com.lansavo.dianboss.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.lansavo.dianboss.AppTestCase;
import com.lansavo.dianboss.base.MainActivity;
import com.lansavo.dianboss.user.LoginByPasswordActivity;
import com.luck.picture.lib.PictureSelectorActivity;
import com.luck.picture.lib.dialog.PictureLoadingDialog;
import com.tencent.mmkv.MMKV;
import com.wlh18410866902.chb.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import app.api.ApiClient;
import app.sytarex.AppUtils;
import lib.analytics.sdk.AnalyticsAgent;

/** The customer-service chat (KF53Activity) and the Messages tab. */
public class MessageTest extends AppTestCase {
    /**
     * Common prefix of every chat address the tests expect.
     */
    private static final String KF = "https://tb.53kf.com/code/";

    /**
     * A RecyclerView creates child views only during layout. Measuring it exactly at 1080 by 1920
     * and laying it out makes getChildCount return the rows that fit, which for these short lists
     * is all of them.
     */
    private static int rows(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getChildCount();
    }

    /**
     * Calls the bind endpoint synchronously for a staff phone and returns the binding's JSON. The
     * IOException is rethrown unchecked so the helper can be called inside waitUntil lambdas.
     */
    private static JsonObject relevance(String staffMobile) {
        try {
            return ApiClient.apiService().bindCustomerStaff(staffMobile).execute().body().data;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** The four tabs and their lists; the chat row opens the VIP chat. */
    @Test
    public void messageTabListsAndChatRow() throws Exception {
        login("token-vip");
        MainActivity main = launch();
        click(main, R.id.lb);
        // The fragment is found by its tag once the lb tab click has added it.
        MessageFragment tab = (MessageFragment) main.getSupportFragmentManager().findFragmentByTag("message_fragment");
        assertEquals("投诉", text(tab.tabLayout.getTabAt(3).getCustomView(), R.id.ld));
        // Tab 2 lists three messages, tab 1 none, and tab 3 one complaint row, which dials the
        // service number when clicked.
        tab.tabLayout.getTabAt(2).select();
        assertEquals(3, rows(tab.recyclerView));
        assertEquals("五一劳动节快乐，做个快乐开店人！", text(tab.recyclerView.getChildAt(0), R.id.fp));
        tab.tabLayout.getTabAt(1).select();
        assertEquals(0, rows(tab.recyclerView));
        tab.tabLayout.getTabAt(3).select();
        assertEquals(1, rows(tab.recyclerView));
        tab.recyclerView.getChildAt(0).performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4000000000", dial.getDataString());
        tab.tabLayout.getTabAt(0).select();
        assertEquals(1, rows(tab.recyclerView));
        tab.recyclerView.getChildAt(0).performClick();
        KF53Activity kf = next(main, KF53Activity.class);
        // A VIP user's chat address carries no customer id or name query, unlike the trial and
        // basic addresses below.
        assertEquals(KF + "app/YOUR_53KF_APP_ID/7?device=android", shadowOf(kf.webView).getLastLoadedUrl());
        assertEquals("VIP店主进入聊天", kf.getIntent().getStringExtra(KF53Activity.EXTRA_MESSAGE));
        // the greeting is sent and the page's handlers are set once a page, however often it reports 100
        WebChromeClient chrome = shadowOf(kf.webView).getWebChromeClient();
        // The first progress 100 runs the page script, seen as a loaded javascript URL containing
        // .goBack. After about:blank is loaded, a second 100 runs nothing, so about:blank stays
        // the last URL.
        chrome.onProgressChanged(kf.webView, 100);
        assertTrue(shadowOf(kf.webView).getLastLoadedUrl().contains(".goBack"));
        kf.webView.loadUrl("about:blank");
        chrome.onProgressChanged(kf.webView, 100);
        assertEquals("about:blank", shadowOf(kf.webView).getLastLoadedUrl());
    }

    /**
     * A trial user closes the shop tip and gets the half-screen chat, counted as
     * an event; the page's bridge calls bind the staff, record the chat and open pictures.
     */
    @Test
    public void trialShopTipOpensHalfChatAndPageBridge() throws Exception {
        // Events recorded before this test are counted, so only the ones it adds are examined.
        int before = AnalyticsAgent.getEvents().size();
        login("token-trial");
        MainActivity main = launch();
        // The trial login shows the shop tip dialog. Its e_ button closes it and opens the
        // half-screen chat.
        Dialog tip = ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MainActivity.ShopTipDialog).findFirst().get();
        tip.findViewById(R.id.e_).performClick();
        KF53Activity kf = next(main, KF53Activity.class);
        assertTrue(kf.getIntent().getBooleanExtra("isHalf", false));
        // Keeps only the open_chat events added here. Exactly one is expected, carrying the user's
        // mobile and a count of "1".
        List<JSONObject> opened = AnalyticsAgent.getEvents().subList(before, AnalyticsAgent.getEvents().size()).stream()
                .filter(e -> "open_chat".equals(e.optString("event"))).collect(Collectors.toList());
        assertEquals(1, opened.size());
        assertEquals("13800000001", opened.get(0).getJSONObject("params").getString("mobile"));
        assertEquals("1", opened.get(0).getJSONObject("params").getString("count"));
        ShadowWebView web = shadowOf(kf.webView);
        // A trial user's address adds u_cust_id and u_cust_name, here id 1 and the user's mobile.
        assertEquals(KF + "app/YOUR_53KF_APP_ID/1?device=android&u_cust_id=1&u_cust_name=13800000001", web.getLastLoadedUrl());
        assertEquals("体验店主进入聊天", kf.getIntent().getStringExtra(KF53Activity.EXTRA_MESSAGE));
        // The chat shows a loading dialog until the page reports 100. The main looper is idled so
        // the dismissal runs before the check.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        web.getWebChromeClient().onProgressChanged(kf.webView, 100);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(loading.isShowing());
        // a trial user's page is read for the staff's phone number until one is found
        waitUntil(() -> web.getLastLoadedUrl().contains("java_obj.showHtml"));
        // The object registered as java_obj is what the page script calls. Its methods are called
        // directly here, as the page would.
        KF53Activity.JsInterface page = (KF53Activity.JsInterface) web.getJavascriptInterface("java_obj");
        page.chatRecord(); // sent before the chat id is known: recorded with a later send
        // No chat record is stored yet, because no chat id exists.
        assertFalse(MMKV.defaultMMKV().decodeBool(KF53Activity.HAS_CHAT_RECORD_KEY));
        // Page HTML with a tel: link gives the staff phone. The screen then sets isPhoneFound and
        // obtains a chat id.
        page.showHtml("<html><a href=\"tel:13900000000\">客服小美</a></html>");
        waitUntil(() -> !kf.chatId.isEmpty());
        assertTrue(kf.isPhoneFound);
        // The binding's initiative flag stays false until a chat record is sent with a known chat
        // id. It then turns true, and the binding id equals the screen's chatId.
        assertFalse(relevance("13900000000").get("initiative").getAsBoolean());
        page.chatRecord();
        waitUntil(() -> relevance("13900000000").get("initiative").getAsBoolean());
        assertEquals(kf.chatId, relevance("13900000000").get("id").getAsString());
        // A data: image address starts nothing. An http image on the test server opens
        // PhotoActivity with that address in EXTRA_SRC_KEY.
        page.openImg("data:image/png;base64,AAAA");
        assertNull(shadowOf(kf).getNextStartedActivity());
        String img = backend.baseUrl() + "files/goods1.png";
        page.openImg(img);
        assertEquals(img, next(kf, PhotoActivity.class).getIntent().getStringExtra(PhotoActivity.EXTRA_SRC_KEY));
        // The close button yv finishes the chat screen.
        click(kf, R.id.yv);
        assertTrue(kf.isFinishing());
    }

    /** Chat address of a basic user (home chat entry); the chat page of a redirect is kept, other links leave. */
    @Test
    public void basicUserChatAddressAndLinks() throws Exception {
        login("token-basic");
        MainActivity main = launch();
        click(main, R.id.hm);
        KF53Activity kf = next(main, KF53Activity.class);
        // A basic user's address uses the wx path, and its customer name is three parts joined by
        // dashes.
        assertEquals(KF + "wx/YOUR_53KF_APP_ID/3?device=android&u_cust_id=3&u_cust_name=未备注-初级店主-未绑定", shadowOf(kf.webView).getLastLoadedUrl());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, kf.webView.getSettings().getMixedContentMode());
        WebViewClient client = shadowOf(kf.webView).getWebViewClient();
        String chatPage = "https://www2c1.53kf.com/m.php?cid=1";
        // True means the client handled the load itself: the chat page address is loaded into the
        // same WebView. Any other address is instead handed to an outside activity.
        assertTrue(client.shouldOverrideUrlLoading(kf.webView, chatPage));
        assertEquals(chatPage, shadowOf(kf.webView).getLastLoadedUrl());
        client.shouldOverrideUrlLoading(kf.webView, "https://other.example/page");
        assertEquals("https://other.example/page", shadowOf(kf).getNextStartedActivity().getDataString());
    }

    /** A chat entry with an ended session logs out; with the server unreachable it says so and stays. */
    @Test
    public void chatEntryEndsLostSessionOrReportsNetwork() {
        // An ended token is stored without logging in. The photo screen's chat button fc then logs
        // the user out and clears the token.
        MMKV.defaultMMKV().encode("KEY_USER_TOKEN", "expired");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class)
                .putExtra(PhotoActivity.EXTRA_SRC_KEY, backend.baseUrl() + "files/decoration.png")
                .putExtra(PhotoActivity.EXTRA_TITLE_KEY, "清新女装").putExtra(PhotoActivity.EXTRA_NAME_KEY, "清新女装");
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, intent).setup().get();
        click(photo, R.id.fc);
        next(photo, LoginByPasswordActivity.class);
        assertEquals("", AppUtils.getUserToken());
        // With the server stopped, the same button shows the network timeout toast and starts no
        // screen.
        backend.stop();
        click(photo, R.id.fc);
        waitUntil(() -> "网络超时，请重试。".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(photo).getNextStartedActivity());
    }

    /** The page's file chooser: any file needs the storage permission, then the picked file goes back to the page; images go to the picture picker. */
    @Test
    public void fileChooser() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KF53Activity.class)
                .putExtra("isHalf", false).putExtra(KF53Activity.EXTRA_BASE_URL, KF + "app/YOUR_53KF_APP_ID/7?device=android");
        KF53Activity kf = Robolectric.buildActivity(KF53Activity.class, intent).setup().get();
        WebChromeClient chrome = shadowOf(kf.webView).getWebChromeClient();
        List<Uri[]> got = new ArrayList<>();
        // Every answer to the page is appended, so got.size() counts callbacks, and a null entry
        // means the page got no file.
        ValueCallback<Uri[]> page = got::add;
        // Without the storage permission, the chooser still returns true. It requests the
        // permission under REQUEST_STORAGE_PERMISSION and answers the page with null at once.
        assertTrue(chrome.onShowFileChooser(kf.webView, page, params(WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE)));
        assertEquals(1, got.size());
        assertNull(got.get(0));
        assertEquals(KF53Activity.REQUEST_STORAGE_PERMISSION, shadowOf(kf).getLastRequestedPermission().requestCode);
        // After the grant, a multi-file chooser starts ACTION_GET_CONTENT for a result. The picked
        // file comes back as the only array entry.
        shadowOf(kf.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        chrome.onShowFileChooser(kf.webView, page, params(WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE));
        ShadowActivity.IntentForResult pick = shadowOf(kf).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, shadowOf(kf).getNextStartedActivity().getAction());
        File file = File.createTempFile("chat", ".txt");
        shadowOf(kf).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        assertEquals(Uri.fromFile(file), got.get(1)[0]);
        chrome.onShowFileChooser(kf.webView, page, params(WebChromeClient.FileChooserParams.MODE_OPEN_MULTIPLE));
        pick = shadowOf(kf).getNextStartedActivityForResult();
        // Registers a provider under the authority nowhere that opens no files, so the returned
        // content URI cannot be read, and the page's third callback gets null.
        Robolectric.setupContentProvider(Album.class, "nowhere"); // a provider that opens no files
        shadowOf(kf).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://nowhere/1")));
        assertEquals(3, got.size());
        assertNull(got.get(2));
        // Single mode goes to the picture picker activity instead, which the wait looks for among
        // the started activities.
        chrome.onShowFileChooser(kf.webView, page, params(WebChromeClient.FileChooserParams.MODE_OPEN));
        waitUntil(() -> {
            Intent started = shadowOf(kf).getNextStartedActivity();
            return started != null && started.getComponent() != null && PictureSelectorActivity.class.getName().equals(started.getComponent().getClassName());
        });
    }

    /** Closing a trial user's chat before a staff phone shows up stops reading the page. */
    @Test
    public void closedChatStopsReadingPage() throws Exception {
        login("token-trial");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), KF53Activity.class)
                .putExtra("isHalf", false).putExtra(KF53Activity.EXTRA_BASE_URL, KF + "app/YOUR_53KF_APP_ID/1?device=android");
        ActivityController<KF53Activity> chat = Robolectric.buildActivity(KF53Activity.class, intent).setup();
        ShadowWebView web = shadowOf(chat.get().webView);
        // Once the page reports 100, a trial chat keeps loading the showHtml script to read the
        // page for a staff phone.
        web.getWebChromeClient().onProgressChanged(chat.get().webView, 100);
        waitUntil(() -> web.getLastLoadedUrl().contains("java_obj.showHtml"));
        // Destroying the activity must stop that reading. After about:blank is loaded and 2.5
        // seconds pass with the looper idled, no later script load has replaced it.
        chat.pause().stop().destroy();
        chat.get().webView.loadUrl("about:blank");
        Thread.sleep(2500);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("about:blank", web.getLastLoadedUrl());
    }

    /** An image that cannot be fetched still ends the loading dialog. */
    @Test
    public void missingImageEndsLoading() {
        // missing.png is not served, yet the PictureLoadingDialog shown during setup must still be
        // dismissed.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class)
                .putExtra(PhotoActivity.EXTRA_SRC_KEY, backend.baseUrl() + "files/missing.png");
        Robolectric.buildActivity(PhotoActivity.class, intent).setup();
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof PictureLoadingDialog);
        waitUntil(() -> !loading.isShowing());
    }

    /**
     * Minimal chooser parameters where only the mode varies: any type is accepted, and there is no
     * capture, title, file name hint or intent.
     */
    private static WebChromeClient.FileChooserParams params(int mode) {
        return new WebChromeClient.FileChooserParams() {
            public int getMode() { return mode; }
            public String[] getAcceptTypes() { return new String[]{"*/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        };
    }
}
