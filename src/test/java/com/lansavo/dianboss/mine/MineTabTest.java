/*
 * Tests the Mine tab of MainActivity and provides openMineTab and clickEntry, which ContractTest
 * and ShopBindingTest import. openMineTab logs in before launching, so the tab reflects that user.
 * clickEntry clicks a grid row, then idles the main looper so work posted by the click runs before
 * the caller asserts. The tests check the header and grids for a VIP user, the local refusal of
 * entries 3 and 4 for a trial user, and the key check of the BaoXiaoDialog.
 */
package com.lansavo.dianboss.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lansavo.dianboss.AppTestCase;
import com.lansavo.dianboss.base.BaoXiaoDialog;
import com.lansavo.dianboss.base.MainActivity;
import com.lansavo.dianboss.message.KF53Activity;
import com.wlh18410866902.chb.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MineTabTest extends AppTestCase {

    /** Logs in, then goes from the launcher to the Mine tab. */
    static MainActivity openMineTab(String token) throws Exception {
        // Login must come before launch so that the screen loads as this user.
        login(token);
        MainActivity main = launch();
        click(main, R.id.mm);
        return main;
    }

    /** Clicks the grid entry at position (first grid tl, second grid s8). */
    static void clickEntry(MainActivity main, int grid, int position) {
        row(main.findViewById(grid), position).performClick();
        // Runs posted work, so a started activity, toast or dialog is in place when the caller
        // checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A VIP user sees name, level and the top-tier card; the entries open their screens. */
    @Test
    public void vipHeaderCardAndEntries() throws Exception {
        MainActivity main = openMineTab("token-vip");
        assertEquals("VIP店主", text(main, R.id.xs));
        assertEquals("VIP定制版", text(main, R.id.xt));
        // R.id.xn is waited for as GONE for a VIP user; for the trial user it instead gains a
        // click listener.
        waitUntil(() -> main.findViewById(R.id.xn).getVisibility() == View.GONE);
        assertEquals("VIP定制版", text(main, R.id.xu));
        assertEquals("VIP定制版会员，可尊享全部专属特权", text(main, R.id.y2));
        // For a VIP user, tl holds 4 entries and s8 holds 6; entry 0 of s8 opens
        // FavoriteListActivity.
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
        // Entries 3 and 4 both give the same refusal toast for a trial user.
        for (int entry : new int[]{3, 4}) {
            clickEntry(main, R.id.s8, entry);
            assertEquals("体验用户暂无权限，请联系客服升级", ShadowToast.getTextOfLatestToast());
        }
        waitUntil(() -> main.findViewById(R.id.xn).hasOnClickListeners());
        assertEquals("升级VIP定制版,即可享受超多专属特权！", text(main, R.id.y2));
        // Clears earlier started activities so only the one started by this click is left to read.
        shadowOf(main).clearNextStartedActivities();
        click(main, R.id.xn);
        KF53Activity chat = next(main, KF53Activity.class);
        assertEquals("我要升级", chat.getIntent().getStringExtra(KF53Activity.EXTRA_MESSAGE));
    }

    /** The reimbursement dialog refuses a wrong key and keeps itself open; no upload is made. */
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
