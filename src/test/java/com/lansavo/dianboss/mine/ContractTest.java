/*
 * Drives the contract flow end to end against the test backend. A user without a contract fills
 * the form and the region chain and lands on the signing page, while a user with one views the
 * page and downloads the PDF. The page's link handling and file-chooser answer are also tested on
 * their own. The static fill and openPage helpers are shared: fill serves both accepted and
 * refused submissions, and openPage starts the page directly with url and title extras, so nothing
 * has to pass through the Mine tab. Each test picks its user by the token it logs in with.
 */
package com.lansavo.dianboss.mine;

import static com.lansavo.dianboss.mine.MineTabTest.clickEntry;
import static com.lansavo.dianboss.mine.MineTabTest.openMineTab;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.lansavo.dianboss.AppTestCase;
import com.lansavo.dianboss.base.MainActivity;
import com.tencent.mmkv.MMKV;
import com.wlh18410866902.chb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import app.sytarex.DialogUtils;

public class ContractTest extends AppTestCase {

    /**
     * Types the ID number into R.id.ix and the detail into R.id.bj, then clicks R.id.ef. That one
     * click runs the local checks and, when they pass, the request, so callers read the outcome
     * from a toast, a tip dialog or the next activity.
     */
    static void fill(AddContractActivity add, String idCard, String detail) {
        ((EditText) add.findViewById(R.id.ix)).setText(idCard);
        ((EditText) add.findViewById(R.id.bj)).setText(detail);
        click(add, R.id.ef);
    }

    /** A user without a contract gets the form, picks a region, signs, and then has a contract. */
    @Test
    public void signWithRegionPicker() throws Exception {
        MainActivity main = openMineTab("token-basic");
        // Entry 3 of the s8 grid leads to the contract: for a user with no contract it opens the
        // form, and after signing it opens the page in view mode, as the last lines show.
        clickEntry(main, R.id.s8, 3);
        AddContractActivity add = next(main, AddContractActivity.class);
        click(add, R.id.bi);
        // Three dialogs come in a chain, one per level. Item 2 at the first level and item 1 at
        // the next two give the region checked below. Idling the main looper after each click lets
        // the next level's dialog show before getLatestAlertDialog is read.
        for (int level = 0; level < 3; level++) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(level == 0 ? 2 : 1);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("广东省深圳市南山区", text(add, R.id.bi));
        fill(add, "440305199202022345", "科技园1号");
        ContractContentActivity page = next(add, ContractContentActivity.class);
        assertEquals("签署合同", page.getIntent().getStringExtra("title"));
        // The page is the server's contract/3.html for this user. Fetching it directly shows that
        // the signed text holds the picked region joined to the detail typed in fill.
        String url = backend.baseUrl() + "contract/3.html";
        assertEquals(url, shadowOf((WebView) page.findViewById(R.id.yu)).getLastLoadedUrl());
        try (InputStream in = new URL(url).openStream()) {
            assertTrue(new String(in.readAllBytes(), "UTF-8").contains("广东省深圳市南山区科技园1号"));
        }
        // The same entry clicked after signing must open the page with the view title, which shows
        // the server recorded the contract.
        clickEntry(main, R.id.s8, 3);
        assertEquals("查看合同", next(main, ContractContentActivity.class).getIntent().getStringExtra("title"));
    }

    /** The signed contract's page, then its menu downloads the PDF and offers to share it. */
    @Test
    public void viewDownloadAndShare() throws Exception {
        MainActivity main = openMineTab("token-vip");
        clickEntry(main, R.id.s8, 3);
        ContractContentActivity page = next(main, ContractContentActivity.class);
        assertEquals(backend.baseUrl() + "contract/2.html", shadowOf((WebView) page.findViewById(R.id.yu)).getLastLoadedUrl());
        // The menu button is waited for rather than clicked at once, since it only becomes visible
        // some time after the page opens.
        waitUntil(() -> page.findViewById(R.id.vm).getVisibility() == View.VISIBLE);
        click(page, R.id.vm);
        ListView menu = popupMenu();
        assertEquals("下载合同", ((android.view.MenuItem) menu.getAdapter().getItem(0)).getTitle().toString());
        menu.performItemClick(menu.getAdapter().getView(0, null, menu), 0, 0);
        // A one-element array lets the lambda hand the started intent out. The chooser only starts
        // after the download, so it is polled for rather than read once.
        Intent[] chooser = new Intent[1];
        waitUntil(() -> (chooser[0] = shadowOf(page).getNextStartedActivity()) != null);
        Intent share = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/pdf", share.getType());
        // The file saved under the app's external files dir, at download/合同.pdf, must match the
        // server's contract/2.pdf byte for byte, and the shared stream Uri must end in .pdf.
        byte[] pdf = Files.readAllBytes(Paths.get(page.getExternalFilesDir(null).getPath(), "download", "合同.pdf"));
        try (InputStream in = new URL(backend.baseUrl() + "contract/2.pdf").openStream()) {
            assertArrayEquals(in.readAllBytes(), pdf);
        }
        assertTrue(share.<Uri>getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith(".pdf"));
    }

    static ContractContentActivity openPage(String url) {
        return Robolectric.buildActivity(ContractContentActivity.class, new Intent(RuntimeEnvironment.getApplication(), ContractContentActivity.class)
                .putExtra("url", url).putExtra("title", "签署合同")).setup().get();
    }

    /** Links on the contract page to the app's own server stay in the page; a foreign site opens outside it. */
    @Test
    public void foreignLinkOpensOutside() {
        String pdf = backend.baseUrl() + "contract/2.pdf";
        ContractContentActivity page = openPage(backend.baseUrl() + "contract/2.html");
        WebView web = page.findViewById(R.id.yu);
        // Mixed content must be disallowed on this page.
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, web.getSettings().getMixedContentMode());
        // A URL on the app's own server is kept in the WebView and becomes the last loaded URL.
        // The foreign URL returns true and is not loaded, so the last loaded URL stays the PDF; it
        // goes out as an ACTION_VIEW intent instead.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, pdf);
        assertEquals(pdf, shadowOf(web).getLastLoadedUrl());
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://example.com/a.html"));
        assertEquals(pdf, shadowOf(web).getLastLoadedUrl());
        Intent view = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://example.com/a.html", view.getDataString());
    }

    /** A camera result without data gives the page the photo written to the capture's output, or else an empty answer. */
    @Test
    public void cameraResultAnswersPage() throws Exception {
        ContractContentActivity page = openPage(backend.baseUrl() + "contract/2.html");
        List<Uri[]> answers = new ArrayList<>();
        // Collects each answer given to the page's file callback, so both calls below can be
        // checked in order.
        page.filePathCallbacks = answers::add;
        File photo = File.createTempFile("photo", ".jpg");
        // With a capture intent whose EXTRA_OUTPUT names a file, a null result intent is answered
        // with that file's Uri. With no capture intent, the second call answers null. Two calls
        // give two answers: first [photo], then null.
        page.captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        page.onActivityResult(ContractContentActivity.REQUEST_IMAGE, Activity.RESULT_OK, null);
        page.captureIntent = null;
        page.onActivityResult(ContractContentActivity.REQUEST_IMAGE, Activity.RESULT_OK, null);
        assertEquals(2, answers.size());
        assertArrayEquals(new Uri[]{Uri.fromFile(photo)}, answers.get(0));
        assertNull(answers.get(1));
    }

    /** The form's own checks, then the server's refusal shown as a tip. */
    @Test
    public void signFormRefusesBadInput() {
        // Stores the token directly instead of logging in through the UI, then opens the form on
        // its own.
        MMKV.defaultMMKV().encode("KEY_USER_TOKEN", "token-basic");
        AddContractActivity add = Robolectric.buildActivity(AddContractActivity.class).setup().get();
        // Ten digits fail the local ID check. A full 18-digit number with no region picked fails
        // the address check instead, so the ID is checked before the address.
        fill(add, "4403051992", "科技园1号");
        assertEquals("身份证格式错误！", ShadowToast.getTextOfLatestToast());
        fill(add, "440305199202022345", "科技园1号");
        assertEquals("地址信息错误！", ShadowToast.getTextOfLatestToast());
        click(add, R.id.bi);
        // Picks the first item at each of the three levels so that the address check passes.
        for (int level = 0; level < 3; level++) {
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        }
        // Eighteen characters ending in a letter pass the local check, so the refusal comes from
        // the server. It shows as a TipDialog carrying the server's text.
        fill(add, "44030519920202234A", "科技园1号");
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogUtils.TipDialog);
        assertEquals("身份证格式错误", text(ShadowDialog.getLatestDialog(), com.mobile.auth.R.id.message));
    }
}
