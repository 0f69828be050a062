/*
 * Covers releasing the shelf cart, the release record list with its paging, and the favourites
 * list. allGoods and records call the API service directly, bypassing the screens. The tests use
 * them to seed the cart and to confirm that what a screen did reached the backend. Each test logs
 * in first because the bound shop, the records and the favourites all belong to the account token.
 */
package com.lansavo.dianboss.supply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.lansavo.dianboss.AppTestCase;
import com.lansavo.dianboss.http.bean.GoodsBean;
import com.lansavo.dianboss.mine.FavoriteListActivity;
import com.lansavo.dianboss.user.LoginByPasswordActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.tencent.mmkv.MMKV;
import com.wlh18410866902.chb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import app.api.ApiClient;
import app.model.GoodsCart;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public class ReleaseTest extends AppTestCase {

    static List<GoodsBean> allGoods() throws Exception {
        // This is page 1, 20 per page, with every filter empty. GoodInfoTest uses it too.
        return ApiClient.apiService().getGoodsList(1, 20, "", "", "", "").execute().body().data.getList();
    }

    static int records() throws Exception {
        // A single page of up to 100 records is counted, which is enough for the 24 records the
        // paging test creates.
        return ApiClient.apiService().getReleaseList(1, 100, "").execute().body().data.getList().size();
    }

    /** The cart is released to the VIP user's bound shop; the record is listed and deleted. */
    @Test
    public void releaseCartThenListAndDeleteRecord() throws Exception {
        login("token-vip");
        GoodsCart.goods.clear();
        // Goods at index 0 and 2 are added, so the count starts at 已选：2.
        GoodsCart.addGoods(allGoods().get(0));
        GoodsCart.addGoods(allGoods().get(2));
        ReleaseGoodsActivity release = Robolectric.buildActivity(ReleaseGoodsActivity.class).setup().get();
        RecyclerView cart = release.findViewById(R.id.release_list);
        assertEquals("已选：2", text(release, R.id.release_count));
        // Removing row 1 leaves only goods 0, so the submit produces one record.
        row(cart, 1).findViewById(R.id.item_remove).performClick();
        assertEquals("已选：1", text(release, R.id.release_count));
        click(release, R.id.release_submit);
        // The submit must open SupplyRecordActivity, show the 铺货成功 toast and empty the static
        // cart.
        SupplyRecordActivity list = next(release, SupplyRecordActivity.class);
        assertEquals("铺货成功", ShadowToast.getTextOfLatestToast());
        assertTrue(GoodsCart.goods.isEmpty());

        RecyclerView rows = list.findViewById(R.id.record_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals("碎花雪纺连衣裙", text(row(rows, 0), R.id.i2));
        // ￥31.92 is goods 1001 at the VIP rate, the same price GoodInfoTest reads on the detail
        // screen.
        assertEquals("￥31.92", text(row(rows, 0), R.id.ev));
        assertTrue(text(row(rows, 0), R.id.record_state).startsWith("发布成功"));
        row(rows, 0).findViewById(R.id.item_remove).performClick();
        // The deletion only goes through after n8 in the latest dialog is clicked. After that,
        // both the list and the backend must reach zero records.
        ShadowDialog.getLatestDialog().findViewById(R.id.n8).performClick();
        waitUntil(() -> rows.getAdapter().getItemCount() == 0);
        assertEquals(0, records());
    }

    /** Empty cart refused, a shop not bound gives failed records, records page by 20, 401 ends the session. */
    @Test
    public void releaseRulesAndRecordPaging() throws Exception {
        login("token-basic");
        GoodsCart.goods.clear();
        ReleaseGoodsActivity release = Robolectric.buildActivity(ReleaseGoodsActivity.class).setup().get();
        // Submitting an empty cart must show a toast and create no record on the backend.
        click(release, R.id.release_submit);
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());
        assertEquals(0, records());

        // Twelve ids released twice give 24 records, all failed because this account has no bound
        // shop. At 20 per page, the first load shows 20 and the load-more adds the remaining 4.
        String ids = "{\"goodsIds\":[1001,1002,1003,1004,1005,1006,1007,1008,1009,1010,1011,1012]}";
        for (int i = 0; i < 2; i++)
            ApiClient.apiService().releaseGoods(RequestBody.create(MediaType.parse("application/json"), ids)).execute();
        SupplyRecordActivity list = Robolectric.buildActivity(SupplyRecordActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.record_list);
        waitUntil(() -> rows.getAdapter().getItemCount() == 20);
        assertTrue(text(row(rows, 0), R.id.record_state).startsWith("发布失败"));
        // The pass calls around autoLoadMore let the first page finish before more is requested,
        // and then let the request run before the wait for 24 rows.
        pass(2);
        ((SmartRefreshLayout) list.findViewById(R.id.record_refresh)).autoLoadMore();
        pass(2);
        waitUntil(() -> rows.getAdapter().getItemCount() == 24);

        GoodsCart.addGoods(allGoods().get(0));
        // Replacing the stored token with an unknown one must end the session and open
        // LoginByPasswordActivity. The cart is cleared afterwards because the goods added for the
        // submit is still in it.
        MMKV.defaultMMKV().encode("KEY_USER_TOKEN", "expired");
        click(release, R.id.release_submit);
        next(release, LoginByPasswordActivity.class);
        GoodsCart.goods.clear();
    }

    /** Favourites list the collected goods and open their detail; none collected closes the list. */
    @Test
    public void favouritesListCollectedGoods() throws Exception {
        login("token-vip");
        FavoriteListActivity favourites = Robolectric.buildActivity(FavoriteListActivity.class).setup().get();
        RecyclerView rows = favourites.findViewById(R.id.qn);
        // The VIP account has two favourites. Row 1 must open goods 1005, passed as a parcelable
        // under the same key that GoodInfoTest.open uses.
        waitUntil(() -> rows.getAdapter().getItemCount() == 2);
        assertEquals("轻便跑步鞋", text(row(rows, 1), R.id.i2));
        row(rows, 1).performClick();
        Intent detail = shadowOf(favourites).getNextStartedActivity();
        assertEquals(1005L, (long) ((GoodsBean) detail.getParcelableExtra(GoodsBean.class.getSimpleName())).getId());

        // The account is switched to trial, which has none collected. The wait needs both a dialog
        // and an n8 view inside it before the click, which must finish the list.
        login("token-trial");
        FavoriteListActivity none = Robolectric.buildActivity(FavoriteListActivity.class).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.n8) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.n8).performClick();
        assertTrue(none.isFinishing());
    }
}
