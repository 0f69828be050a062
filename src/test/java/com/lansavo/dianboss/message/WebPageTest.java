/*
 * Clicks the login screen's two agreement links and feeds each started intent to WebActivity. The
 * second intent goes to the same activity through a new intent. The test checks the loaded address
 * each time and that the title view takes the page title once loading finishes.
 */
package com.lansavo.dianboss.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.lansavo.dianboss.AppTestCase;
import com.lansavo.dianboss.base.WebActivity;
import com.lansavo.dianboss.user.LoginByPasswordActivity;
import com.wlh18410866902.chb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/** The login screen's agreement links open WebActivity; a second link reaches the same page screen. */
public class WebPageTest extends AppTestCase {

    @Test
    public void loginLinksOpenWebPages() {
        LoginByPasswordActivity login = Robolectric.buildActivity(LoginByPasswordActivity.class).setup().get();
        click(login, R.id.s7);
        ActivityController<WebActivity> page = Robolectric.buildActivity(WebActivity.class, shadowOf(login).getNextStartedActivity()).setup();
        WebView web = page.get().webView;
        assertEquals("https://m.company.example/nd.jsp?id=522", shadowOf(web).getLastLoadedUrl());
        // onPageFinished is called by hand because no real page loads. The activity then copies
        // the WebView title into its title view.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        assertEquals(web.getTitle(), page.get().titleView.getText().toString());
        click(login, R.id.p3);
        // newIntent delivers the second link's intent to the activity already created, so the same
        // WebView loads the other page.
        page.newIntent(shadowOf(login).getNextStartedActivity());
        assertEquals("https://m.company.example/nd.jsp?id=521", shadowOf(web).getLastLoadedUrl());
    }
}
