/*
 * Exercises the goods list of the supply tab in MainActivity and the same list hosted by
 * LayoutActivity, against a backend that pages 10 goods at a time. The first test goes through
 * paging, sorting, category filtering and picking into the static GoodsCart in one session, so
 * each step starts from the list the previous step left. The second fills the cart to its limit by
 * hand and checks that one more pick is refused. name reads the goods name of a row.
 */
package com.lansavo.dianboss.supply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.lansavo.dianboss.AppTestCase;
import com.lansavo.dianboss.base.LayoutActivity;
import com.lansavo.dianboss.base.MainActivity;
import com.lansavo.dianboss.http.bean.GoodsBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.wlh18410866902.chb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.model.GoodsCart;

public class SupplyTest extends AppTestCase {

    static String name(RecyclerView list, int position) {
        return text(row(list, position), R.id.i2);
    }

    /** Supply tab pages, sorts, filters by category, and picks goods into the shelf cart. */
    @Test
    public void supplyTabPagesSortsFiltersAndPicksGoods() throws Exception {
        // The static cart is cleared before launch so the selected count starts from zero.
        GoodsCart.goods.clear();
        login("token-vip");
        MainActivity main = launch();
        click(main, R.id.u0);
        RecyclerView goods = main.findViewById(R.id.u5);
        waitUntil(() -> goods.getAdapter().getItemCount() == 10);
        // The fragment is found by its tag so the panel heights it measured can be compared with
        // the translations.
        SupplyFragment supply = (SupplyFragment) main.getSupportFragmentManager().findFragmentByTag("supply_fragment");
        // the hidden panels are slid up by their own heights
        assertEquals(-supply.categoryPanelHeight, main.findViewById(R.id.dd).getTranslationY(), 0);
        assertEquals(-supply.sortHeight, main.findViewById(R.id.u7).getTranslationY(), 0);
        SmartRefreshLayout refresh = supply.getView().findViewById(R.id.sl);
        // a failed load-more is asked for again, not skipped
        backend.failWith(500);
        refresh.autoLoadMore();
        pass(2);
        // Waiting for the layout to leave Loading ensures the failure is handled before the next
        // request.
        waitUntil(() -> refresh.getState() != RefreshState.Loading);
        backend.failWith(0);
        pass(2);
        refresh.autoLoadMore();
        pass(2);
        waitUntil(() -> goods.getAdapter().getItemCount() == 12);
        pass(2); // lets the load-more finish, so the layout takes a new refresh
        // A refresh goes back to the first page, so the count drops from 12 to 10.
        refresh.autoRefresh();
        pass(2);
        waitUntil(() -> goods.getAdapter().getItemCount() == 10);

        click(main, R.id.sr);
        // Picking row 1 of u7 must reload 10 goods with 轻便跑步鞋 second and change the ss label to
        // 浏览量.
        row(main.findViewById(R.id.u7), 1).performClick();
        waitUntil(() -> goods.getAdapter().getItemCount() == 10 && name(goods, 1).equals("轻便跑步鞋"));
        assertEquals("浏览量", text(main, R.id.ss));

        click(main, R.id.dc);
        RecyclerView categories = main.findViewById(R.id.tu);
        waitUntil(() -> categories.getAdapter().getItemCount() == 4);
        // Category row 2, then row 1 of its sub-list, narrow the list to two goods with 轻便跑步鞋
        // first, and df reads 运动鞋.
        row(categories, 2).performClick();
        row(main.findViewById(R.id.tw), 1).performClick();
        waitUntil(() -> goods.getAdapter().getItemCount() == 2 && name(goods, 0).equals("轻便跑步鞋"));
        assertEquals("运动鞋", text(main, R.id.df));

        click(main, R.id.pe);
        // Ticking row 1 adds goods 1006 as the cart's only item and updates the selected count.
        row(goods, 1).findViewById(R.id.tx).performClick();
        assertEquals(1006L, (long) GoodsCart.goods.get(0).getId());
        assertEquals("已选：1", text(main, R.id.ia));
        click(main, R.id.pd);
        assertEquals(ReleaseGoodsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // emptied on the release screen: the tick goes
        GoodsCart.removeGoods(1006);
        assertFalse(((CheckBox) row(goods, 1).findViewById(R.id.tx)).isChecked());
    }

    /** The shelf cart holds at most 20 goods; LayoutActivity opened from the home grid keeps its sort. */
    @Test
    public void cartStopsAtTwentyGoods() throws Exception {
        login("token-basic");
        GoodsCart.goods.clear();
        // Twenty goods, each parsed from JSON holding only an id, fill the cart to its limit
        // without calling the backend.
        for (long id = 1; id <= 20; id++) {
            GoodsCart.goods.add(new Gson().fromJson("{id:" + id + "}", GoodsBean.class));
        }
        // Sort 2 from the extras must reach the list: with it, 桌面收纳盒 is the second row.
        LayoutActivity layout = Robolectric.buildActivity(LayoutActivity.class, new Intent()
                .putExtra(SupplyFragment.titleExtra, "爆款商品").putExtra(SupplyFragment.sortExtra, 2)).setup().get();
        RecyclerView goods = layout.findViewById(R.id.u5);
        waitUntil(() -> goods.getAdapter().getItemCount() == 10);
        assertEquals("桌面收纳盒", name(goods, 1));
        assertEquals("已选：20", text(layout, R.id.ia));
        click(layout, R.id.pe);
        CheckBox box = row(goods, 0).findViewById(R.id.tx);
        // This is the twenty-first pick. Once the main looper has run, the box must be unchecked
        // again, the cart must still hold 20 and a dialog must be showing.
        box.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(box.isChecked());
        assertEquals(20, GoodsCart.goods.size());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The cart is emptied so the filler goods do not reach later tests.
        GoodsCart.goods.clear();
    }
}
