package com.lansavo.dianboss.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lansavo.dianboss.AppTestCase;
import com.lansavo.dianboss.base.BaoXiaoDialog;
import com.lansavo.dianboss.base.MainActivity;
import com.lansavo.dianboss.base.SplashActivity;
import com.lansavo.dianboss.message.KF53Activity;
import com.lansavo.dianboss.user.LoginByPasswordActivity;
import com.tencent.mmkv.MMKV;
import com.wlh18410866902.chb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;
import app.sytarex.AppUtils;

public class MineTabTest extends AppTestCase {

    /** Stores token and user as onLoginSuccess does, then goes from the launcher to the Mine tab. */
    static MainActivity openMineTab(String token) throws Exception {
        MMKV.defaultMMKV().encode("KEY_USER_TOKEN", token);
        AppUtils.saveUserInfo(ApiClient.apiService().getUserInfo().execute().body().data);
        MainActivity main = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), MainActivity.class);
        click(main, R.id.mm);
        return main;
    }

    /** Clicks the grid entry at position (first grid tl, second grid s8). */
    static void clickEntry(MainActivity main, int grid, int position) {
        RecyclerView list = main.findViewById(grid);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Job 15: a VIP user sees name, level and the top-tier card; the entries open their screens. */
    @Test
    public void vipHeaderCardAndEntries() throws Exception {
        MainActivity main = openMineTab("token-vip");
        assertEquals("VIP店主", text(main, R.id.xs));
        assertEquals("VIP定制版", text(main, R.id.xt));
        waitUntil(() -> main.findViewById(R.id.xn).getVisibility() == View.GONE);
        assertEquals("VIP定制版", text(main, R.id.xu));
        assertEquals("VIP定制版会员，可尊享全部专属特权", text(main, R.id.y2));
        assertEquals(4, ((RecyclerView) main.findViewById(R.id.tl)).getAdapter().getItemCount());
        assertEquals(6, ((RecyclerView) main.findViewById(R.id.s8)).getAdapter().getItemCount());
        clickEntry(main, R.id.s8, 0);
        assertEquals(FavoriteListActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        click(main, R.id.xq);
        assertEquals(EditOwnInfoActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /** Trial users are refused contract and shop binding without a request; the upgrade button opens the chat. */
    @Test
    public void trialUserRefusedAndOffersUpgrade() throws Exception {
        MainActivity main = openMineTab("token-trial");
        assertEquals("体验用户", text(main, R.id.xt));
        for (int entry : new int[]{3, 4}) {
            clickEntry(main, R.id.s8, entry);
            assertEquals("体验用户暂无权限，请联系客服升级", ShadowToast.getTextOfLatestToast());
        }
        waitUntil(() -> main.findViewById(R.id.xn).hasOnClickListeners());
        assertEquals("升级VIP定制版,即可享受超多专属特权！", text(main, R.id.y2));
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.xn);
        KF53Activity chat = next(main, KF53Activity.class);
        assertEquals("我要升级", chat.getIntent().getStringExtra(KF53Activity.EXTRA_MESSAGE));
    }

    /** A session ended on the server: the shop-binding check answers 401 and the app logs out. */
    @Test
    public void expiredTokenLogsOut() throws Exception {
        MainActivity main = openMineTab("token-basic");
        ApiClient.apiService().logout().execute();
        shadowOf(main).clearNextStartedActivities();
        clickEntry(main, R.id.s8, 4);
        next(main, LoginByPasswordActivity.class);
        assertEquals("", AppUtils.getUserToken());
    }

    /** Job 20: the reimbursement dialog refuses a wrong key and keeps itself open; no upload is made. */
    @Test
    public void reimbursementKeyCheckStays() throws Exception {
        MainActivity main = openMineTab("token-vip");
        clickEntry(main, R.id.s8, 1);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof BaoXiaoDialog);
        ((EditText) dialog.findViewById(R.id.gr)).setText("123456");
        dialog.findViewById(R.id.gn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("请输入正确密钥！", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing());
        assertTrue(ShadowDialog.getLatestDialog() == dialog);
    }
}
