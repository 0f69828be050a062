package com.lansavo.dianboss.mine;

import static com.lansavo.dianboss.mine.DeliveryTest.login;
import static com.lansavo.dianboss.mine.DeliveryTest.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManagerGlobal;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lansavo.dianboss.AppTestCase;
import com.lansavo.dianboss.message.KF53Activity;
import com.lansavo.dianboss.message.PhotoActivity;
import com.lansavo.dianboss.mine.decoration.DecorationActivity;
import com.lansavo.dianboss.mine.decoration.DecorationRecordActivity;
import com.wlh18410866902.chb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.concurrent.TimeUnit;

import app.sytarex.DialogUtils;

public class DecorationTest extends AppTestCase {

    private static DialogUtils.ConfirmDialog confirm() {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogUtils.ConfirmDialog);
        return (DialogUtils.ConfirmDialog) ShadowDialog.getLatestDialog();
    }

    private static void search(DecorationActivity screen, String keyword) {
        click(screen, R.id.vo);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.gr)).setText(keyword);
        dialog.findViewById(R.id.gn).performClick();
    }

    /** The chat screen the app starts, with the message it carries. */
    private static String chatMessage(Activity from) {
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(KF53Activity.class.getName(), started[0].getComponent().getClassName());
        return started[0].getStringExtra(KF53Activity.EXTRA_MESSAGE);
    }

    /** Job 14: paging, search, industry filter and the wireless tab; a template saved shows in the records. */
    @Test
    public void templatesFilteredSearchedPagedThenSavedToRecords() throws Exception {
        login("token-vip");
        DecorationActivity screen = Robolectric.setupActivity(DecorationActivity.class);
        waitUntil(() -> screen.records.size() == 10);
        screen.refreshLayout.autoLoadMore();
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        waitUntil(() -> screen.records.size() == 12 && screen.page == 2);

        search(screen, "红");
        waitUntil(() -> screen.records.size() == 1 && screen.records.get(0).getName().equals("节日红"));
        search(screen, "");
        waitUntil(() -> screen.records.size() == 10);
        click(screen, R.id.jm);
        row(screen.filterList, 1).performClick();
        waitUntil(() -> screen.records.size() == 3);
        assertEquals("服装配件", screen.industryText.getText().toString());
        screen.tabLayout.selectTab(screen.tabLayout.getTabAt(1));
        waitUntil(() -> screen.records.size() == 1 && screen.records.get(0).getName().equals("清新女装"));

        row(screen.contentList, 0).findViewById(R.id.fc).performClick();
        DialogUtils.ConfirmDialog saved = confirm();
        assertEquals("装修方案保存成功!", saved.messageText);
        saved.findViewById(R.id.n8).performClick();
        DecorationRecordActivity records = next(screen, DecorationRecordActivity.class);
        waitUntil(() -> records.records.size() == 1);
        assertEquals("清新女装", ((TextView) row(records.recyclerView, 0).findViewById(R.id.fo)).getText().toString());
        assertEquals(View.VISIBLE, records.decorateButton.getVisibility());
        click(records, R.id.ef);
        assertTrue(chatMessage(records).endsWith("要装修：清新女装"));
    }

    /** Jobs 14 and 26: the template viewer loads the image, saves the scheme and saves the image to the album. */
    @Test
    public void viewerSavesSchemeAndImage() throws Exception {
        login("token-vip");
        DecorationActivity screen = Robolectric.setupActivity(DecorationActivity.class);
        waitUntil(() -> screen.records.size() == 10);
        row(screen.contentList, 0).performClick();
        PhotoActivity photo = next(screen, PhotoActivity.class);
        waitUntil(() -> photo.imageFile != null);
        assertEquals("查看模板", photo.titleView.getText().toString());
        click(photo, R.id.fc);
        assertEquals("装修方案保存成功!", confirm().messageText);

        shadowOf(photo.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Album album = Robolectric.setupContentProvider(Album.class, MediaStore.AUTHORITY);
        ByteArrayOutputStream picture = new ByteArrayOutputStream();
        shadowOf(photo.getContentResolver()).registerOutputStream(Album.PICTURE, picture);
        shadowOf(photo.getContentResolver()).registerInputStream(Album.PICTURE, new ByteArrayInputStream(new byte[0]));
        click(photo, R.id.vm);
        WindowManagerGlobal windows = WindowManagerGlobal.getInstance();
        ListView menu = null;
        for (String name : windows.getViewRootNames()) {
            View root = windows.getRootView(name);
            ListView found = root instanceof ViewGroup ? findList((ViewGroup) root) : null;
            if (found != null) menu = found;
        }
        menu.performItemClick(null, 0, 0);
        waitUntil(() -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(album.inserted.getAsString("_display_name").endsWith(".JPG"));
        assertTrue(picture.size() > 0);
    }

    /** The system picture store as far as ImageUtils.save2Album uses it (Robolectric's own refuses its "image/*" type). */
    static class Album extends ContentProvider {
        static final Uri PICTURE = Uri.parse("content://media/external/images/media/1");
        ContentValues inserted;

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) { return null; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) {
            inserted = new ContentValues(values);
            return PICTURE;
        }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String s, String[] a) { return 1; }
    }

    private static ListView findList(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof ListView) return (ListView) child;
            ListView found = child instanceof ViewGroup ? findList((ViewGroup) child) : null;
            if (found != null) return found;
        }
        return null;
    }

    /** A record opens the viewer with "开始装修", which asks customer service; a trial user may not save a scheme. */
    @Test
    public void recordViewerStartsDecoratingAndTrialUserRefused() throws Exception {
        login("token-basic");
        DecorationActivity screen = Robolectric.setupActivity(DecorationActivity.class);
        waitUntil(() -> screen.records.size() == 10);
        assertEquals("装修方案保存成功!", save(screen, 1).messageText);
        assertEquals("装修方案保存成功!", save(screen, 2).messageText);
        DecorationRecordActivity records = Robolectric.setupActivity(DecorationRecordActivity.class);
        waitUntil(() -> records.records.size() == 2);
        assertEquals(View.GONE, records.decorateButton.getVisibility());
        row(records.recyclerView, 0).performClick();
        PhotoActivity photo = next(records, PhotoActivity.class);
        TextView start = photo.findViewById(R.id.fc);
        assertEquals("开始装修", start.getText().toString());
        start.performClick();
        assertTrue(chatMessage(photo).endsWith("要装修：黑白极简"));

        login("token-trial");
        DialogUtils.ConfirmDialog refused = save(screen, 0);
        assertEquals("体验用户不能保存装修方案", refused.messageText);
        assertEquals("立即升级", refused.positiveText);
    }

    private static DialogUtils.ConfirmDialog save(DecorationActivity screen, int position) {
        Dialog before = ShadowDialog.getLatestDialog();
        row(screen.contentList, position).findViewById(R.id.fc).performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog() instanceof DialogUtils.ConfirmDialog);
        return (DialogUtils.ConfirmDialog) ShadowDialog.getLatestDialog();
    }
}
