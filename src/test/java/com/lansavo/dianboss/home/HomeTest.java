package com.lansavo.dianboss.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lansavo.dianboss.AppTestCase;
import com.lansavo.dianboss.base.LayoutActivity;
import com.lansavo.dianboss.base.MainActivity;
import com.lansavo.dianboss.http.bean.GoodsBean;
import com.lansavo.dianboss.http.bean.HomeBean;
import com.lansavo.dianboss.message.KF53Activity;
import com.lansavo.dianboss.supply.GoodInfoActivity;
import com.lansavo.dianboss.supply.SupplyFragment;
import com.lansavo.dianboss.user.LoginByPasswordActivity;
import com.tencent.mmkv.MMKV;
import com.wlh18410866902.chb.R;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.api.ApiClient;
import app.sytarex.AppUtils;

public class HomeTest extends AppTestCase {

    /** Stores token and user as AppUtils.onLoginSuccess does and returns the home data it would fetch. */
    public static HomeBean login(String token) throws Exception {
        MMKV.defaultMMKV().encode("KEY_USER_TOKEN", token);
        AppUtils.saveUserInfo(ApiClient.apiService().getUserInfo().execute().body().data);
        return ApiClient.apiService().getHomeInfo().execute().body().data;
    }

    public static MainActivity main(HomeBean home) {
        return Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(HomeBean.class.getSimpleName(), home)).setup().get();
    }

    public static RecyclerView.ViewHolder row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 1080, list.getMeasuredHeight());
        return list.findViewHolderForAdapterPosition(position);
    }

    /** Job 6: banner, category grid, hot-type tabs with their goods, search box, chat entry, goods item. */
    @Test
    public void homeTabShowsItsPartsAndOpensTheirScreens() throws Exception {
        MainActivity main = main(login("token-vip"));
        RecyclerView goods = main.findViewById(R.id.i_);
        waitUntil(() -> goods.getAdapter().getItemCount() > 0);
        // first hot type 11 (女装): goods 1001..1004 of its children
        assertEquals(4, goods.getAdapter().getItemCount());
        ViewPager pages = (ViewPager) ((Banner) main.findViewById(R.id.ip)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        RecyclerView grid = main.findViewById(R.id.lp);
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals("鞋包", ((TextView) row(grid, 6).itemView.findViewById(R.id.lq)).getText().toString());
        assertTrue(((HomeVideoView) main.findViewById(R.id.ir)).jzDataSource.getCurrentUrl().toString().endsWith("video.mp4"));
        pages.getChildAt(1).performClick();
        assertEquals("一键铺货", shadowOf(main).getNextStartedActivity().getStringExtra(SupplyFragment.titleExtra));
        TabLayout tabs = main.findViewById(R.id.iq);
        assertEquals(3, tabs.getTabCount());

        tabs.getTabAt(1).select();
        waitUntil(() -> goods.getAdapter().getItemCount() == 4 && ((TextView) row(goods, 0).itemView.findViewById(R.id.i2)).getText().toString().contains("鞋"));

        row(grid, 6).itemView.performClick();
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(LayoutActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("12", category.getStringExtra(SupplyFragment.cIdExtra));

        EditText search = main.findViewById(R.id.rq);
        search.setText("包");
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("包", shadowOf(main).getNextStartedActivity().getStringExtra(SupplyFragment.nameExtra));

        row(goods, 0).itemView.performClick();
        GoodsBean picked = shadowOf(main).getNextStartedActivity().getParcelableExtra(GoodsBean.class.getSimpleName());
        assertTrue(picked.getName().contains("鞋"));

        click(main, R.id.hm);
        waitUntil(() -> {
            Intent chat = shadowOf(main).getNextStartedActivity();
            return chat != null && chat.getComponent().getClassName().equals(KF53Activity.class.getName());
        });
    }

    /** Job 7: the search screen lists goods by the keyword it was opened with, then by a new one. */
    @Test
    public void searchListsGoodsByKeyword() throws Exception {
        login("token-basic");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra(SupplyFragment.nameExtra, "T恤")).setup().get();
        waitUntil(() -> ((RecyclerView) search.findViewById(R.id.u5)).getAdapter().getItemCount() == 2);
        assertEquals("纯棉圆领T恤", ((TextView) row(search.findViewById(R.id.u5), 0).itemView.findViewById(R.id.i2)).getText().toString());
        EditText box = search.findViewById(R.id.rq);
        box.setText("收纳");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> ((RecyclerView) search.findViewById(R.id.u5)).getAdapter().getItemCount() == 2
                && ((TextView) row(search.findViewById(R.id.u5), 1).itemView.findViewById(R.id.i2)).getText().toString().equals("折叠收纳箱"));
    }

    /** Home without home data (no hot types): the user is sent to login and nothing else is read. */
    @Test
    public void homeWithoutDataLogsOut() throws Exception {
        login("token-vip");
        MainActivity main = main(null);
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginByPasswordActivity.class.getName(), next.getComponent().getClassName());
    }
}
