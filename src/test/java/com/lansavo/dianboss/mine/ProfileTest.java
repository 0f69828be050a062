/*
 * Checks the profile editor and password change against the test backend. Each change is confirmed
 * both in the app's stored values through AppUtils and on the server through direct ApiClient
 * calls. openProfile reaches EditOwnInfoActivity through the Mine tab. serverUser reads the user
 * synchronously with execute(), blocking the test thread until the reply arrives. toastAfterClick
 * waits for a new toast by count, which works even when the message matches the previous one.
 */
package com.lansavo.dianboss.mine;

import static com.lansavo.dianboss.mine.MineTabTest.openMineTab;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.EditText;

import com.lansavo.dianboss.AppTestCase;
import com.lansavo.dianboss.base.MainActivity;
import com.lansavo.dianboss.http.bean.UserBean;
import com.lansavo.dianboss.user.LoginByPasswordActivity;
import com.tencent.mmkv.MMKV;
import com.wlh18410866902.chb.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;

import app.api.ApiClient;
import app.sytarex.AppUtils;

public class ProfileTest extends AppTestCase {

    static EditOwnInfoActivity openProfile(String token) throws Exception {
        MainActivity main = openMineTab(token);
        click(main, R.id.xq);
        return next(main, EditOwnInfoActivity.class);
    }

    static UserBean serverUser() throws Exception {
        // A synchronous call made with the stored token, so it reads whichever user is logged in
        // at that moment.
        return ApiClient.apiService().getUserInfo().execute().body().data;
    }

    /** Avatar picked and uploaded, nickname changed, then logout ends the session on the server too. */
    @Test
    public void avatarNicknameLogout() throws Exception {
        EditOwnInfoActivity edit = openProfile("token-vip");
        assertEquals("VIP店主", text(edit, R.id.mo));
        assertEquals("13800000002", text(edit, R.id.lk));

        // The upload stores the local file path as the avatar in AppUtils. The server keeps an
        // uploads/ path, and the bytes fetched from base plus thumb equal the picked file.
        File image = pickImage(edit, R.id.go);
        waitUntil(() -> "修改头像成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(image.getPath(), AppUtils.getUserAvatar());
        UserBean user = serverUser();
        assertTrue(((String) user.getThumb()).startsWith("uploads/"));
        try (InputStream in = new URL(user.getBase() + user.getThumb()).openStream()) {
            assertArrayEquals(Files.readAllBytes(image.toPath()), in.readAllBytes());
        }

        // Renaming through the dialog updates the screen, AppUtils and the server.
        click(edit, R.id.gp);
        Dialog nameDialog = ShadowDialog.getLatestDialog();
        ((EditText) nameDialog.findViewById(R.id.gr)).setText("新店主");
        nameDialog.findViewById(R.id.gn).performClick();
        waitUntil(() -> "新店主".equals(text(edit, R.id.mo)));
        assertEquals("新店主", AppUtils.getUserName());
        assertEquals("新店主", serverUser().getUsername());

        // After logout the login screen opens and the token reads back empty. Putting the old
        // token back and calling the server gives status 401, so the session ended on the server
        // too.
        click(edit, R.id.kx);
        next(edit, LoginByPasswordActivity.class);
        assertEquals("", AppUtils.getUserToken());
        MMKV.defaultMMKV().encode("KEY_USER_TOKEN", "token-vip");
        assertEquals(401, ApiClient.apiService().getUserInfo().execute().body().status);
    }

    /** HTTP errors on avatar, logout, code and password change are reported, not crashed on; the session stays. */
    @Test
    public void serverErrorsReported() throws Exception {
        EditOwnInfoActivity edit = openProfile("token-vip");
        // Every request now fails with HTTP 500. Avatar upload, logout, the code request and the
        // password change each show a toast, logout keeps the token, and the password screen stays
        // open.
        backend.failWith(500);
        pickImage(edit, R.id.go);
        waitUntil(() -> "网络异常！".equals(ShadowToast.getTextOfLatestToast()));
        toastAfterClick(edit, R.id.kx);
        assertEquals("token-vip", AppUtils.getUserToken());
        click(edit, R.id.gq);
        EditPasswordActivity change = next(edit, EditPasswordActivity.class);
        toastAfterClick(change, R.id.hw);
        change.passwordEdit.setText("654321");
        change.confirmPasswordEdit.setText("654321");
        change.codeEdit.setText("000000");
        toastAfterClick(change, R.id.gs);
        assertFalse(change.isFinishing());
    }

    /**
     * Counts toasts before the click and waits for the count to rise. Repeated errors show the
     * same text, so a text check would pass at once.
     */
    private static void toastAfterClick(android.app.Activity activity, int id) {
        int shown = ShadowToast.shownToastCount();
        click(activity, id);
        waitUntil(() -> ShadowToast.shownToastCount() > shown);
    }

    /** The code button counts down 60 s; the code sent changes the password and ends the session. */
    @Test
    public void changePasswordWithCode() throws Exception {
        EditOwnInfoActivity edit = openProfile("token-basic");
        click(edit, R.id.gq);
        EditPasswordActivity change = next(edit, EditPasswordActivity.class);
        assertEquals("13800000003", text(change, R.id.lm));
        click(change, R.id.hw);
        // One second after the click the button shows 59 and is not clickable. After 59 more
        // seconds, 60 in all, it becomes clickable again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("59", text(change, R.id.hw));
        assertFalse(change.findViewById(R.id.hw).isClickable());
        // The code that was sent is read from the backend, not from the app.
        waitUntil(() -> backend.lastAuthCode("13800000003") != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertTrue(change.findViewById(R.id.hw).isClickable());

        // Local checks come in order: the empty password first, then, with both passwords set, the
        // empty code.
        click(change, R.id.gs);
        assertEquals("密码不能为空", ShadowToast.getTextOfLatestToast());
        change.passwordEdit.setText("654321");
        change.confirmPasswordEdit.setText("654321");
        click(change, R.id.gs);
        assertEquals("验证码不能为空", ShadowToast.getTextOfLatestToast());
        // Picks a code that surely differs from the one sent, 111111 if the sent code is 000000
        // and 000000 otherwise, so the server answers 400.
        change.codeEdit.setText("000000".equals(backend.lastAuthCode("13800000003")) ? "111111" : "000000");
        click(change, R.id.gs);
        waitUntil(() -> "验证码错误 code:400".equals(ShadowToast.getTextOfLatestToast()));

        // With the real code the change succeeds and the session ends. Login then works with
        // 654321 but not with 123456.
        change.codeEdit.setText(backend.lastAuthCode("13800000003"));
        click(change, R.id.gs);
        next(change, LoginByPasswordActivity.class);
        assertEquals("", AppUtils.getUserToken());
        assertEquals(200, ApiClient.apiService().login("13800000003", "654321").execute().body().status);
        assertNotEquals(200, ApiClient.apiService().login("13800000003", "123456").execute().body().status);
    }
}
