/*
 * Drives GoodInfoActivity for VIP, basic and trial accounts against the test backend. open finds a
 * goods by id in the page that ReleaseTest.allGoods fetches and puts it in the intent, keyed by
 * the simple name of GoodsBean. Each test logs in first because the price, the VIP block,
 * collecting and drop-shipping depend on the account. The static GoodsCart is cleared around the
 * steps that fill it so goods do not carry over between tests.
 */
package com.lansavo.dianboss.supply;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.lansavo.dianboss.AppTestCase;
import com.lansavo.dianboss.http.bean.GoodsBean;
import com.lansavo.dianboss.message.KF53Activity;
import com.lansavo.dianboss.message.PhotoActivity;
import com.lansavo.dianboss.mine.delivery.AddDeliveryActivity;
import com.wlh18410866902.chb.R;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.api.ApiClient;
import app.model.GoodsCart;

public class GoodInfoTest extends AppTestCase {

    /**
     * Every goods on the fetched page is scanned, and when several match, the last one is kept.
     */
    static GoodInfoActivity open(long id) throws Exception {
        GoodsBean goods = null;
        for (GoodsBean g : ReleaseTest.allGoods())
            if (g.getId() == id) goods = g;
        return Robolectric.buildActivity(GoodInfoActivity.class, new Intent().putExtra(GoodsBean.class.getSimpleName(), goods)).setup().get();
    }

    /** A VIP user's goods detail with every part it offers. */
    @Test
    public void goodsDetailShowsItsPartsAndActions() throws Exception {
        login("token-vip");
        // GoodsCart.goods is static, so it is emptied here; the shelf step further down relies on
        // the cart's only item being at index 0.
        GoodsCart.goods.clear();
        GoodInfoActivity info = open(1001);
        // price by the user's rate 0.80: 39.90 -> 31.92; VIP block hidden for a VIP user
        assertEquals("￥31.92", text(info, R.id.ev));
        // Both the collected flag loaded from the backend and the l6 visibility settle after
        // setup, so the test waits for both.
        waitUntil(() -> info.collected && info.findViewById(R.id.l6).getVisibility() == View.GONE);
        // The Banner's first child is read as its ViewPager. The page is set to 1 before its child
        // is clicked, so the image opened must be the second one.
        ViewPager pages = (ViewPager) ((Banner) info.findViewById(R.id.c7)).getChildAt(0);
        waitUntil(() -> pages.getAdapter().getCount() == 2);
        pages.setCurrentItem(1);
        pages.getChildAt(1).performClick();
        assertTrue(shadowOf(info).getNextStartedActivity().getStringExtra(PhotoActivity.EXTRA_SRC_KEY).endsWith("goods2.png"));

        RecyclerView props = info.findViewById(R.id.i6);
        assertEquals(2, props.getAdapter().getItemCount());
        assertEquals("雪纺", text(row(props, 0), R.id.y0));
        click(info, R.id.i7);
        // The latest dialog comes from the i7 click. Its row 1 is the 尺码 group, with three values.
        RecyclerView skus = ShadowDialog.getLatestDialog().findViewById(R.id.si);
        assertEquals(2, skus.getAdapter().getItemCount());
        RecyclerView sizes = row(skus, 1).findViewById(R.id.pa);
        assertEquals("尺码", text(row(skus, 1), R.id.k));
        assertEquals(3, sizes.getAdapter().getItemCount());
        ShadowDialog.getLatestDialog().dismiss();

        // A long click on i2 must put the goods name on the system clipboard.
        info.findViewById(R.id.i2).performLongClick();
        ClipboardManager clipboard = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("碎花雪纺连衣裙", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Goods 1001 starts collected for this VIP, so this click uncollects it. The direct
        // backend query then returns null data, which shows the change reached the server and not
        // just the flag.
        click(info, R.id.h3);
        waitUntil(() -> !info.collected);
        assertNull(ApiClient.apiService().getCollections("1", "1001").execute().body().data);

        // album is taken before the save so inserts can be counted. Item 0 of the popup is the one
        // that must end in the 已保存到相册 toast and two inserted images.
        Album album = album(info);
        click(info, R.id.vm);
        popupMenu().performItemClick(null, 0, 0);
        waitUntil(() -> "已保存到相册".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2, album.inserted.size());

        // After the d5 click, the next started activity must be AddDeliveryActivity carrying
        // GOOD_ID as the string "1001".
        click(info, R.id.fj);
        ShadowDialog.getLatestDialog().findViewById(R.id.d5).performClick();
        Intent order = shadowOf(info).getNextStartedActivity();
        assertEquals(AddDeliveryActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("1001", order.getStringExtra("GOOD_ID"));

        click(info, R.id.qr);
        assertEquals(1001L, (long) GoodsCart.goods.get(0).getId());
        assertEquals(ReleaseGoodsActivity.class.getName(), shadowOf(info).getNextStartedActivity().getComponent().getClassName());
        // The cart is cleared again so the goods the qr click added does not reach later tests.
        GoodsCart.goods.clear();

        click(info, R.id.bk);
        next(info, KF53Activity.class);
    }

    /** Goods with no props open, and a description with # and % reaches the web view as written. */
    @Test
    public void goodsWithoutPropsShowsItsDescriptionAsWritten() throws Exception {
        login("token-basic");
        // The first listed goods is changed locally before it goes into the intent, so the
        // activity sees null props and HTML containing # and %. In a URL those characters would
        // start a fragment or an escape.
        GoodsBean goods = ReleaseTest.allGoods().get(0);
        goods.setProps(null);
        goods.setContent("<p style=\"color:#f60\">100%棉</p>");
        GoodInfoActivity info = Robolectric.buildActivity(GoodInfoActivity.class, new Intent().putExtra(GoodsBean.class.getSimpleName(), goods)).setup().get();
        assertEquals(0, ((RecyclerView) info.findViewById(R.id.i6)).getAdapter().getItemCount());
        // Only the end of the loaded data is checked, which leaves room for any markup placed
        // before the description.
        assertTrue(shadowOf((WebView) info.findViewById(R.id.yu)).getLastLoadDataWithBaseURL().data.endsWith("<p style=\"color:#f60\">100%棉</p>"));
    }

    /** A trial user: full price, VIP block offered, collecting stored, drop-shipping refused. */
    @Test
    public void trialUserDetailOffersVipAndRefusesDropShipping() throws Exception {
        login("token-trial");
        GoodInfoActivity info = open(1005);
        // For the trial account, goods 1005 shows ￥79.00 with no rate applied, unlike the VIP
        // price in the first test.
        assertEquals("￥79.00", text(info, R.id.ev));
        waitUntil(() -> "VIP定制版".equals(text(info, R.id.y3)));
        // This goods starts uncollected, so the click collects it and the backend then lists
        // exactly one collection for 1005.
        assertTrue(!info.collected);
        click(info, R.id.h3);
        waitUntil(() -> info.collected);
        assertEquals(1, ApiClient.apiService().getCollections("1", "1005").execute().body().data.size());

        click(info, R.id.fj);
        Dialog refused = ShadowDialog.getLatestDialog();
        // The refusal text is read through the message id of com.mobile.auth's R class. Clicking
        // n8 afterwards must lead to KF53Activity.
        assertEquals("体验用户不支持一件代发，请升级", text(refused, com.mobile.auth.R.id.message));
        refused.findViewById(R.id.n8).performClick();
        next(info, KF53Activity.class);
    }
}
