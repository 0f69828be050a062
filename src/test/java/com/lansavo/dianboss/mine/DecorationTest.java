/*
 * Exercises the decoration template screen against the test backend. It covers paging through
 * SmartRefreshLayout's load-more, keyword search through a dialog, an industry filter and a second
 * tab, then saving templates to the record list and moving on to the customer-service chat. Most
 * checks read the activity's own fields (records, page, lists, tab layout) and wait on them,
 * because replies arrive asynchronously. The confirm and save helpers both wait for a
 * ConfirmDialog. save also requires it to differ from the dialog shown before, so repeated saves
 * never read a stale one.
 */
package com.lansavo.dianboss.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.lansavo.dianboss.AppTestCase;
import com.lansavo.dianboss.message.KF53Activity;
import com.lansavo.dianboss.message.PhotoActivity;
import com.lansavo.dianboss.mine.decoration.DecorationActivity;
import com.lansavo.dianboss.mine.decoration.DecorationRecordActivity;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.wlh18410866902.chb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;
import app.sytarex.DialogUtils;

public class DecorationTest extends AppTestCase {

    /**
     * Returns the latest dialog once it is a ConfirmDialog. It does not check that the dialog is
     * new, so use save when a ConfirmDialog may already be showing.
     */
    private static DialogUtils.ConfirmDialog confirm() {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogUtils.ConfirmDialog);
        return (DialogUtils.ConfirmDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks R.id.vo, types into R.id.gr of the dialog that opens and confirms with R.id.gn. An
     * empty keyword brings back the unfiltered first page of 10.
     */
    private static void search(DecorationActivity screen, String keyword) {
        click(screen, R.id.vo);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.gr)).setText(keyword);
        dialog.findViewById(R.id.gn).performClick();
    }

    /** Paging, search, industry filter and the wireless tab; a template saved shows in the records. */
    @Test
    public void templatesFilteredSearchedPagedThenSavedToRecords() throws Exception {
        login("token-vip");
        DecorationActivity screen = Robolectric.setupActivity(DecorationActivity.class);
        // The first page holds 10. One load-more brings the total to 12 and page to 2, so the
        // second page returns the remaining 2.
        waitUntil(() -> screen.records.size() == 10);
        pass(2);
        screen.refreshLayout.autoLoadMore();
        pass(2);
        waitUntil(() -> screen.records.size() == 12 && screen.page == 2);

        search(screen, "红");
        waitUntil(() -> screen.records.size() == 1 && screen.records.get(0).getName().equals("节日红"));
        search(screen, "");
        waitUntil(() -> screen.records.size() == 10);
        // Picking row 1 of the filter list leaves 3 templates and sets the industry label to that
        // row's name.
        click(screen, R.id.jm);
        row(screen.filterList, 1).performClick();
        waitUntil(() -> screen.records.size() == 3);
        assertEquals("服装配件", screen.industryText.getText().toString());
        // Tab 1 with the filter still applied yields a single template, so the filter and the tab
        // combine.
        screen.tabLayout.selectTab(screen.tabLayout.getTabAt(1));
        waitUntil(() -> screen.records.size() == 1 && screen.records.get(0).getName().equals("清新女装"));

        // R.id.fc inside a row saves that template. The dialog's R.id.n8 then leads to the records
        // screen, which lists just that template.
        row(screen.contentList, 0).findViewById(R.id.fc).performClick();
        DialogUtils.ConfirmDialog saved = confirm();
        assertEquals("装修方案保存成功!", saved.messageText);
        saved.findViewById(R.id.n8).performClick();
        DecorationRecordActivity records = next(screen, DecorationRecordActivity.class);
        waitUntil(() -> records.records.size() == 1);
        assertEquals("清新女装", text(row(records.recyclerView, 0), R.id.fo));
        // For a VIP user the decorate button is visible; for the basic user in a later test it is
        // GONE.
        assertEquals(View.VISIBLE, records.decorateButton.getVisibility());
        click(records, R.id.ef);
        KF53Activity chat = next(records, KF53Activity.class);
        // The chat receives the user's level and the template name as its opening message, and its
        // loaded URL carries customer fields built from the user.
        assertEquals("VIP店主 要装修：清新女装", chat.getIntent().getStringExtra(KF53Activity.EXTRA_MESSAGE));
        assertEquals("https://tb.53kf.com/code/app/YOUR_53KF_APP_ID/6?device=android&u_cust_id=2&u_cust_name=王店主-VIP店主-wang_shop",
                shadowOf(chat.webView).getLastLoadedUrl());
    }

    /** A failed load-more is asked for again, not skipped; a tab change while a search is pending shows the tab's result alone. */
    @Test
    public void failedLoadMoreRetriedAndStaleReplyDropped() throws Exception {
        login("token-vip");
        DecorationActivity screen = Robolectric.setupActivity(DecorationActivity.class);
        waitUntil(() -> screen.records.size() == 10);
        pass(2);
        // The load-more fails with HTTP 500. The loop pumps pass(1) on each poll until the layout
        // is back at RefreshState.None, meaning the failed load has ended.
        backend.failWith(500);
        screen.refreshLayout.autoLoadMore();
        pass(2);
        waitUntil(() -> {
            pass(1);
            return screen.refreshLayout.getState() == RefreshState.None;
        });
        // The retried load-more must reach 12. If page 2 had been skipped, page 3 would bring
        // nothing and the list would stay at 10.
        backend.failWith(0);
        screen.refreshLayout.autoLoadMore();
        pass(2);
        waitUntil(() -> screen.records.size() == 12);

        // The search is still pending when the tab changes. Waiting until OkHttp's dispatcher has
        // no running calls lets both replies arrive; a single record then shows that the two
        // replies were not combined.
        search(screen, "红");
        screen.tabLayout.selectTab(screen.tabLayout.getTabAt(1));
        waitUntil(() -> ApiClient.okHttpClient.dispatcher().runningCallsCount() == 0);
        waitUntil(() -> !screen.records.isEmpty());
        assertEquals(1, screen.records.size());
    }

    /** The template viewer loads the image, saves the scheme and saves the image to the album. */
    @Test
    public void viewerSavesSchemeAndImage() throws Exception {
        login("token-vip");
        DecorationActivity screen = Robolectric.setupActivity(DecorationActivity.class);
        waitUntil(() -> screen.records.size() == 10);
        row(screen.contentList, 0).performClick();
        PhotoActivity photo = next(screen, PhotoActivity.class);
        // imageFile being set is taken as the sign that the template image has loaded.
        waitUntil(() -> photo.imageFile != null);
        assertEquals("查看模板", photo.titleView.getText().toString());
        click(photo, R.id.fc);
        assertEquals("装修方案保存成功!", confirm().messageText);

        // The album helper is set up before the save so that the insert and the bytes written can
        // be checked afterwards.
        Album album = album(photo);
        click(photo, R.id.vm);
        popupMenu().performItemClick(null, 0, 0);
        waitUntil(() -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        // The saved image is inserted with a display name ending in .JPG, and some bytes are
        // written to it.
        assertTrue(album.inserted.get(0).getAsString("_display_name").endsWith(".JPG"));
        assertTrue(album.written.size() > 0);
    }

    /** A record opens the viewer with "开始装修", which asks customer service; a trial user may not save a scheme. */
    @Test
    public void recordViewerStartsDecoratingAndTrialUserRefused() throws Exception {
        login("token-basic");
        DecorationActivity screen = Robolectric.setupActivity(DecorationActivity.class);
        waitUntil(() -> screen.records.size() == 10);
        // The basic user saves rows 1 and 2, so the records screen lists 2.
        save(screen, 1);
        save(screen, 2);
        DecorationRecordActivity records = Robolectric.setupActivity(DecorationRecordActivity.class);
        waitUntil(() -> records.records.size() == 2);
        assertEquals(View.GONE, records.decorateButton.getVisibility());
        row(records.recyclerView, 0).performClick();
        PhotoActivity photo = next(records, PhotoActivity.class);
        // Opened from a record, the viewer's R.id.fc reads 开始装修 and leads to the chat instead of
        // saving.
        assertEquals("开始装修", text(photo, R.id.fc));
        click(photo, R.id.fc);
        assertTrue(next(photo, KF53Activity.class).getIntent().getStringExtra(KF53Activity.EXTRA_MESSAGE).endsWith("要装修：黑白极简"));

        // Switching to the trial token on the same screen makes the next save be refused with an
        // upgrade button.
        login("token-trial");
        DialogUtils.ConfirmDialog refused = save(screen, 0);
        assertEquals("体验用户不能保存装修方案", refused.messageText);
        assertEquals("立即升级", refused.positiveText);
    }

    /**
     * Remembers the dialog showing before the click, so a ConfirmDialog left by an earlier save is
     * not mistaken for this one's.
     */
    private static DialogUtils.ConfirmDialog save(DecorationActivity screen, int position) {
        Dialog before = ShadowDialog.getLatestDialog();
        row(screen.contentList, position).findViewById(R.id.fc).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof DialogUtils.ConfirmDialog);
        return (DialogUtils.ConfirmDialog) ShadowDialog.getLatestDialog();
    }
}
