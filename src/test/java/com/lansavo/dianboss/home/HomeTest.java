/*
 * Robolectric tests of the home tab and the search screen against the local backend. They check
 * the banner pages, the category grid, the hot-type tabs with their goods list, and the home video
 * address, and which screen each part opens. They also cover keyword search, home data without hot
 * types, and a main screen started with no home data. Views are found by their generated ids and
 * read through the base class's row and text helpers. Every screen a click opens is checked
 * through the intent Robolectric records.
 */
package com.lansavo.dianboss.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.lansavo.dianboss.AppTestCase;
import com.lansavo.dianboss.base.LayoutActivity;
import com.lansavo.dianboss.base.MainActivity;
import com.lansavo.dianboss.http.bean.GoodsBean;
import com.lansavo.dianboss.http.bean.HomeBean;
import com.lansavo.dianboss.message.KF53Activity;
import com.lansavo.dianboss.supply.SupplyFragment;
import com.lansavo.dianboss.user.LoginByPasswordActivity;
import com.wlh18410866902.chb.R;
import com.youth.banner.Banner;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.api.ApiClient;

public class HomeTest extends AppTestCase {

    /** Banner, category grid, hot-type tabs with their goods, search box, chat entry, goods item. */
    @Test
    public void homeTabShowsItsPartsAndOpensTheirScreens() throws Exception {
        login("token-vip");
        MainActivity main = launch();
        RecyclerView goods = main.findViewById(R.id.i_);
        // The goods list fills asynchronously after the first hot type loads, so its rows are only
        // counted once it is non-empty.
        waitUntil(() -> goods.getAdapter().getItemCount() > 0);
        // first hot type 11 (女装): goods 1001..1004 of its children
        assertEquals(4, goods.getAdapter().getItemCount());
        // The banner keeps its pages in the ViewPager that is its first child.
        ViewPager pages = (ViewPager) ((Banner) main.findViewById(R.id.ip)).getChildAt(0);
        assertEquals(2, pages.getAdapter().getCount());
        RecyclerView grid = main.findViewById(R.id.lp);
        // Eight grid entries when hot types are present, against five in the test without them.
        assertEquals(8, grid.getAdapter().getItemCount());
        assertEquals("鞋包", text(row(grid, 6), R.id.lq));
        // The home video goes through the cache proxy, which hands back the address of a file not cached yet.
        assertEquals(backend.baseUrl() + "files/video.mp4", ((HomeVideoView) main.findViewById(R.id.ir)).jzDataSource.getCurrentUrl());
        // Clicking the second banner page starts a supply screen, identified by the title extra it
        // carries.
        pages.getChildAt(1).performClick();
        assertEquals("一键铺货", shadowOf(main).getNextStartedActivity().getStringExtra(SupplyFragment.titleExtra));
        TabLayout tabs = main.findViewById(R.id.iq);
        assertEquals(3, tabs.getTabCount());

        // Selecting the second hot-type tab reloads the goods list. The wait needs both four rows
        // and a first row whose name contains the new type's word, so it cannot pass on the old
        // list, which also has four rows.
        tabs.getTabAt(1).select();
        waitUntil(() -> goods.getAdapter().getItemCount() == 4 && text(row(goods, 0), R.id.i2).contains("鞋"));

        // Grid entry 6 passes category id 12 to LayoutActivity in cIdExtra.
        row(grid, 6).performClick();
        Intent category = shadowOf(main).getNextStartedActivity();
        assertEquals(LayoutActivity.class.getName(), category.getComponent().getClassName());
        assertEquals("12", category.getStringExtra(SupplyFragment.cIdExtra));

        EditText search = main.findViewById(R.id.rq);
        search.setText("包");
        // The search editor action starts the search screen with the typed keyword in nameExtra.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("包", shadowOf(main).getNextStartedActivity().getStringExtra(SupplyFragment.nameExtra));

        row(goods, 0).performClick();
        GoodsBean picked = shadowOf(main).getNextStartedActivity().getParcelableExtra(GoodsBean.class.getSimpleName());
        assertTrue(picked.getName().contains("鞋"));

        // The home chat entry hm opens the chat screen.
        click(main, R.id.hm);
        next(main, KF53Activity.class);
    }

    /** The search screen lists goods by the keyword it was opened with, then by a new one. */
    @Test
    public void searchListsGoodsByKeyword() throws Exception {
        login("token-basic");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, new Intent().putExtra(SupplyFragment.nameExtra, "T恤")).setup().get();
        // Both keywords match two goods, so the second wait also checks the name in row 1 to tell
        // the new list from the old one.
        waitUntil(() -> ((RecyclerView) search.findViewById(R.id.u5)).getAdapter().getItemCount() == 2);
        assertEquals("纯棉圆领T恤", text(row(search.findViewById(R.id.u5), 0), R.id.i2));
        EditText box = search.findViewById(R.id.rq);
        box.setText("收纳");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitUntil(() -> ((RecyclerView) search.findViewById(R.id.u5)).getAdapter().getItemCount() == 2
                && text(row(search.findViewById(R.id.u5), 1), R.id.i2).equals("折叠收纳箱"));
    }

    /** Home data without hot types: the fixed category entries show, and no tabs. */
    @Test
    public void homeWithoutHotTypesShowsFixedEntries() throws Exception {
        login("token-vip");
        // Fetches the real home data synchronously and drops its hot types before passing it to
        // MainActivity under the extra key the splash screen uses.
        HomeBean home = ApiClient.apiService().getHomeInfo().execute().body().data;
        home.setHotTypeList(null);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra(HomeBean.class.getSimpleName(), home)).setup().get();
        assertEquals(5, ((RecyclerView) main.findViewById(R.id.lp)).getAdapter().getItemCount());
        assertEquals(0, ((TabLayout) main.findViewById(R.id.iq)).getTabCount());
    }

    /** Home without home data (no hot types): the user is sent to login and nothing else is read. */
    @Test
    public void homeWithoutDataLogsOut() throws Exception {
        login("token-vip");
        // With no HomeBean extra at all, MainActivity goes straight to the password login.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(LoginByPasswordActivity.class.getName(), next.getComponent().getClassName());
    }
}
