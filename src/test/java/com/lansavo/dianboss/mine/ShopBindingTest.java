/*
 * Tests binding a shop through TaobaoOAuthActivity, reached from entry 4 of the Mine tab's s8
 * grid. authorise plays the WebView's part: it requests the authorisation page without following
 * redirects and hands the Location header to the activity's WebViewClient, as a navigation to the
 * callback would. The tests cover a successful re-authorisation and the contract, unbound-shop,
 * bad-code and ended-session branches.
 */
package com.lansavo.dianboss.mine;

import static com.lansavo.dianboss.mine.MineTabTest.clickEntry;
import static com.lansavo.dianboss.mine.MineTabTest.openMineTab;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.WebView;

import com.lansavo.dianboss.AppTestCase;
import com.lansavo.dianboss.base.MainActivity;
import com.lansavo.dianboss.message.KF53Activity;
import com.lansavo.dianboss.supply.TaobaoOAuthActivity;
import com.lansavo.dianboss.user.LoginByPasswordActivity;
import com.wlh18410866902.chb.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;

import app.api.ApiClient;
import app.sytarex.AppUtils;

public class ShopBindingTest extends AppTestCase {

    /** What the WebView does with the authorisation page: follow its redirect to the callback address. */
    static void authorise(TaobaoOAuthActivity oauth, String pageUrl) throws Exception {
        HttpURLConnection page = (HttpURLConnection) new URL(pageUrl).openConnection();
        // Redirects are off so the callback address can be read from Location; reading the header
        // sends the request.
        page.setInstanceFollowRedirects(false);
        WebView web = oauth.findViewById(R.id.yu);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, page.getHeaderField("Location"));
    }

    /** The check opens the binding screen; the authorisation code goes to POST /api/user/taobaoAuth. */
    @Test
    public void reauthoriseShop() throws Exception {
        MainActivity main = openMineTab("token-vip");
        clickEntry(main, R.id.s8, 4);
        TaobaoOAuthActivity oauth = next(main, TaobaoOAuthActivity.class);
        assertEquals("王店主的小店", text(oauth, R.id.oauth_nick));
        assertTrue(text(oauth, R.id.oauth_state).startsWith("授权到期："));
        click(oauth, R.id.oauth_start);
        // The WebView loads the backend's oauth/taobao with state=2 for this user.
        String channel = shadowOf((WebView) oauth.findViewById(R.id.yu)).getLastLoadedUrl();
        assertEquals(backend.baseUrl() + "oauth/taobao?state=2", channel);
        authorise(oauth, channel);
        waitUntil(oauth::isFinishing);
        assertEquals("授权成功", ShadowToast.getTextOfLatestToast());
        // After success the server reports a different shop nick from the one shown on the screen
        // before.
        assertEquals("VIP店主的小店", ApiClient.apiService().checkTaobaoAuth().execute().body().data.getNick());
    }

    /**
     * No contract: 403 message, then the chat; with a contract but no shop (409) the screen shows it
     * unbound; a bad code fails; a session ended on the server (401) logs out.
     */
    @Test
    public void contractNeededUnboundShopAndEndedSession() throws Exception {
        MainActivity main = openMineTab("token-basic");
        clickEntry(main, R.id.s8, 4);
        // Without a contract, the server's refusal shows as a toast and, after one second of
        // looper time, the chat opens.
        waitUntil(() -> "请先签署合同，再绑定店铺".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        next(main, KF53Activity.class);

        // The contract is signed through the API directly, so the next attempt reaches the binding
        // screen, which shows no bound shop.
        ApiClient.apiService().signContract("440305199202022345", "广东省深圳市南山区科技园1号").execute();
        clickEntry(main, R.id.s8, 4);
        TaobaoOAuthActivity oauth = next(main, TaobaoOAuthActivity.class);
        assertEquals("未绑定店铺", text(oauth, R.id.oauth_nick));
        WebView web = oauth.findViewById(R.id.yu);
        // A callback with an unknown code fails with a toast and leaves the screen open.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, backend.baseUrl() + "oauth/taobao/callback?code=forged");
        waitUntil(() -> "授权失败，请重试".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(oauth.isFinishing());

        // Ending the session on the server while the app keeps its token makes the next attempt
        // send the user to login and empty the stored token.
        ApiClient.apiService().logout().execute();
        shadowOf(main).clearNextStartedActivities();
        clickEntry(main, R.id.s8, 4);
        next(main, LoginByPasswordActivity.class);
        assertEquals("", AppUtils.getUserToken());
    }
}
