/*
 * Builds the home screen from a HomeBean read from the hosting activity's intent: a banner, a
 * category grid of fixed and server-supplied entries, a header video tied to the app bar, and a
 * two-column goods grid filtered by one tab per hot type. Goods arrive a page at a time through
 * requestGoods, which appends to goodsList and notifies the adapter. Tab selection,
 * pull-to-refresh, load-more and a scroll preload each set page and categoryId before calling it.
 * initView must run first; with no HomeBean, initBanner logs out and initView stops after the
 * goods list, so no tabs or requests start.
 */
package com.lansavo.dianboss.home;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.jzvd.JZUtils;

import app.ui.ImageUtils;
import app.ui.UiHelper;
import app.sytarex.AppUtils;
import app.sytarex.DialogUtils;
import app.sytarex.DisplayUtils;
import app.sytarex.ScreenUtils;
import app.sytarex.ToastUtil;
import app.api.ApiClient;
import app.model.TaggedValue;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import cn.jzvd.Jzvd;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.tabs.TabLayout;
import com.lansavo.dianboss.base.BaseFragment;
import com.lansavo.dianboss.base.LayoutActivity;
import com.lansavo.dianboss.base.MainActivity;
import com.lansavo.dianboss.global.MyApplication;
import com.lansavo.dianboss.http.bean.BaseDataModel;
import com.lansavo.dianboss.http.bean.GoodsBean;
import com.lansavo.dianboss.http.bean.HomeBean;
import com.lansavo.dianboss.http.bean.ListBean;
import com.lansavo.dianboss.supply.GoodInfoActivity;
import com.lansavo.dianboss.supply.SupplyFragment;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wlh18410866902.chb.R;
import com.youth.banner.Banner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment {

    public Banner banner;
    public RecyclerView categoryRecycler;
    public HomeVideoView videoView;
    public String[] permissions = {Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};
    /**
     * Read once in initView from the activity intent. When it is null, the category grid, video,
     * tabs and goods requests are never set up.
     */
    public HomeBean homeData;
    public RecyclerView goodsRecycler;
    /**
     * Backing list of the goods adapter. requestGoods appends each page and clearGoods empties it,
     * so the grid holds every page loaded for the current categoryId.
     */
    public List<GoodsBean> goodsList = new ArrayList<>();
    /**
     * Records whether the app-bar listener started the header video, so start and release each run
     * once per transition between collapsed and not collapsed.
     */
    public boolean videoPlaying = false;
    /**
     * Keeps the guide dialog to one showing per fragment instance.
     */
    public boolean dialogShown = false;
    /**
     * Page number sent to getGoodsList, starting at 1. Tab changes and refresh reset it to 1;
     * load-more and the scroll preload increment it.
     */
    public int page = 1;
    /**
     * Type id of the selected tab, as a string. It stays empty until initTabs assigns the first
     * hot type.
     */
    public String categoryId = "";
    public SmartRefreshLayout refreshLayout;
    public EditText searchEdit;
    /**
     * Last visible position that triggered a preload, so the same position sitting at the
     * threshold does not advance page twice. It is reset to 0 whenever the list is cleared.
     */
    public int lastPosition = 0;
    public TabLayout tabLayout;
    /**
     * Items from the end at which the scroll preload fires. With 20 loaded items it fires at
     * position 17.
     */
    public int preloadOffset = 3;
    /**
     * A true value blocks the scroll preload from requesting another page.
     */
    public boolean loadingMore;
    public NestedScrollView nestedScrollView;

    /**
     * Wires the chat button first, then builds the banner. Banner clicks at positions 0 and 1 open
     * chat and the supply screen; any other position does nothing.
     */
    private void initBanner() {
        rootView.findViewById(R.id.hm).setOnClickListener(view -> AppUtils.openChat(activity));
        if (homeData == null) {
            AppUtils.logout(activity);
            return;
        }
        List<String> images = new ArrayList<>();
        for (HomeBean.BannerListBean banner : homeData.getBannerList()) {
            // Base and path are joined directly, with no separator added.
            String url = banner.getImgBase() + banner.getImgPath();
            images.add(url);
        }
        // Banner positions follow the server's bannerList order, so the fixed click mapping below
        // depends on that order.
        UiHelper.showBannerWithPadding(banner, images, activity);
        banner.setOnBannerListener(position -> {
            if (position == 0)
                AppUtils.openChat(activity);
            if (position == 1)
                startActivity(new Intent(activity, LayoutActivity.class).putExtra(SupplyFragment.titleExtra, "一键铺货"));
        });
    }

    /**
     * Callers also reset page to 1 and lastPosition to 0 before calling requestGoods, so the new
     * first page fills an empty list.
     */
    private void clearGoods() {
        goodsRecycler.getAdapter().notifyItemRangeRemoved(0, goodsList.size());
        goodsList.clear();
    }

    /**
     * Requests one page of 20 goods for categoryId, with the other filters empty, behind a loading
     * dialog. Both callbacks finish the refresh and load-more indicators and dismiss the dialog,
     * so neither spinner is left running whatever the outcome.
     */
    private void requestGoods() {
        Dialog dialog = DialogUtils.showLoading(activity);
        ApiClient.apiService().getGoodsList(page, 20, "", categoryId, "", "").enqueue(new Callback<BaseDataModel<ListBean<GoodsBean>>>() {
            @Override
            public void onResponse(Call<BaseDataModel<ListBean<GoodsBean>>> call, Response<BaseDataModel<ListBean<GoodsBean>>> response) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                if (dialog != null)
                    activity.dismissDialog(dialog);
                // Any HTTP code other than 200 ends here without a message. By this point the
                // spinners and dialog are already cleared.
                if (response.code() != 200)
                    return;
                BaseDataModel<ListBean<GoodsBean>> dataModel = response.body();
                // This is the body's own status field, separate from the HTTP code. Any other
                // value leaves the list unchanged.
                if (dataModel.status == 200) {
                    goodsList.addAll(dataModel.data.getList());
                    int count = dataModel.data.getList().size();
                    // Example: 20 items are held and a page of 20 arrives, so the size is 40.
                    // Since 40 - 20 = 20 > 2, positions 18 to 39 are notified. The two earlier
                    // items are included because the decoration's bottom gap depends on
                    // goodsList.size(). For a first page, 20 - 20 = 0, so the whole set is
                    // refreshed.
                    if (goodsList.size() - count > 2) {
                        goodsRecycler.getAdapter().notifyItemRangeChanged(goodsList.size() - count - 2, count + 2);
                    } else {
                        goodsRecycler.getAdapter().notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseDataModel<ListBean<GoodsBean>>> call, Throwable throwable) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                ToastUtil.showToast(activity, "网络错误！请重试");
                if (dialog != null) {
                    activity.dismissDialog(dialog);
                }
            }
        });
    }

    /**
     * Adds one custom tab per hot type, styles and loads the first tab, then attaches the tab,
     * refresh and scroll-preload listeners. An empty or missing hot type list returns before any
     * of these are attached.
     */
    private void initTabs() {
        if (homeData == null || homeData.getHotTypeList() == null || homeData.getHotTypeList().size() < 1) {
            return;
        }
        for (int i = 0; i < homeData.getHotTypeList().size(); i++) {
            TabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.ez);
            tabLayout.addTab(tab);
            ((TextView) tab.getCustomView().findViewById(R.id.xb)).setText(homeData.getHotTypeList().get(i).getName());
        }
        // Adding tabs already selects tab 0 before the listener below is attached, so
        // onTabSelected never runs for it. Its styling and its first goods request are done by
        // hand here and just after the listener is attached.
        TextView selectedTextView = tabLayout.getTabAt(0).getCustomView().findViewById(R.id.xb);
        selectedTextView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        selectedTextView.setTextColor(ContextCompat.getColor(activity, com.mobile.auth.R.color.colorPrimary));
        selectedTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.xb);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setTextColor(ContextCompat.getColor(activity, com.mobile.auth.R.color.colorPrimary));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // Tab positions index the hot type list directly because the tabs were added in
                // its order.
                categoryId = homeData.getHotTypeList().get(tab.getPosition()).getTypeId() + "";
                page = 1;
                // The list is cleared before the new category's request, so pages from two
                // categories never mix.
                clearGoods();
                lastPosition = 0;
                requestGoods();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = tab.getCustomView().findViewById(R.id.xb);
                // Unselected tabs use normal, 12 sp text in a different color. The selected tab
                // gets bold, 16 sp text in the primary color.
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                textView.setTextColor(ContextCompat.getColor(activity, R.color.gt));
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        categoryId = String.valueOf(homeData.getHotTypeList().get(0).getTypeId());
        requestGoods();
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                requestGoods();
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Pull-to-refresh restarts the current category from page 1.
                clearGoods();
                lastPosition = 0;
                page = 1;
                requestGoods();
            }
        });
        goodsRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
                int lastVisiblePosition = manager.findLastVisibleItemPosition();
                // This is an exact match, not a range. Example: with 40 items and an offset of 3,
                // the preload fires only when the last visible position is 37.
                if (lastVisiblePosition == (manager.getItemCount() - preloadOffset)) {
                    // Only downward scrolls count. Storing the position keeps repeated scroll
                    // events at 37 from requesting several pages.
                    if (dy > 0 && lastPosition != lastVisiblePosition) {
                        lastPosition = lastVisiblePosition;
                        if (!loadingMore) {
                            page++;
                            requestGoods();
                        }
                    }
                }
                // Runs on every scroll event, including horizontal and upward ones, so the bottom
                // bar tracks the list continuously.
                updateMainTabState();
            }

            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only reshowing the fragment recomputes the bar; hiding it leaves the bar as it was.
        if (!hidden) {
            updateMainTabState();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.getUserVisibleHint()) {
            updateMainTabState();
        }
    }

    /**
     * Casts the host to MainActivity, so the fragment works only inside that activity. It returns
     * early when the first visible item has no view, for example while the list is empty.
     */
    private void updateMainTabState() {
        MainActivity mainActivity = ((MainActivity) activity);
        GridLayoutManager manager = (GridLayoutManager) goodsRecycler.getLayoutManager();
        int position = manager.findFirstVisibleItemPosition();
        View view = manager.findViewByPosition(position);
        if (view == null) return;
        // Estimates scroll distance assuming every row has the height of the first visible one.
        // Example: position 4 is row 2 of the two columns; height 250 px, top -50 gives 550 px,
        // which is over the 300 px limit.
        int distance = position / manager.getSpanCount() * view.getHeight() - view.getTop();
        // Exactly 300 px keeps the bar hidden; only a larger distance shows it.
        if (distance > 300) {
            mainActivity.setBottomBarVisible(true);
        } else {
            mainActivity.setBottomBarVisible(false);
        }
    }

    private void initTopButtons() {
        rootView.findViewById(R.id.vs).setOnClickListener(view -> AppUtils.openChat(activity));
        // Shows a fixed toast instead of opening any screen.
        rootView.findViewById(R.id.vu).setOnClickListener(view -> ToastUtil.showToast(activity, "敬请期待！"));
    }

    private void initGoodsList() {
        goodsRecycler = rootView.findViewById(R.id.i_);
        // With no item animator, the range notifications from requestGoods and clearGoods apply
        // without animation.
        goodsRecycler.setItemAnimator(null);
        // Outer edges get 15 dp and inner edges 7.5 dp each. The gutter between the two columns is
        // therefore also 15 dp, matching the screen edges.
        int largeGap = DisplayUtils.dpToPx(activity, 15);
        int smallGap = DisplayUtils.dpToPx(activity, 7.5f);
        goodsRecycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
                int index = parent.getChildAdapterPosition(view);
                // Even adapter positions are treated as the left column. This holds only while the
                // grid has two spans and each item takes one.
                if (index % 2 == 0) {
                    outRect.left = largeGap;
                    outRect.right = smallGap;
                } else {
                    outRect.left = smallGap;
                    outRect.right = largeGap;
                }
                outRect.top = largeGap;
                // The final two positions get a doubled bottom gap. With 20 items, that is indices
                // 18 and 19.
                if (index >= (goodsList.size() - 2))
                    outRect.bottom = largeGap * 2;
            }
        });
        goodsRecycler.setAdapter(new RecyclerView.Adapter() {
            public int itemWidth = ScreenUtils.getScreenWidth(activity);

            @Override
            public int getItemCount() {
                return goodsList.size();
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageView imageView = holder.itemView.findViewById(R.id.i4);
                TextView nameTextView = holder.itemView.findViewById(R.id.i2);
                TextView costTextView = holder.itemView.findViewById(R.id.ev);
                TextView salesTextView = holder.itemView.findViewById(R.id.rd);
                salesTextView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                // A positive height from the bean sets the image height in pixels. Zero or a
                // negative value leaves the layout params as they are.
                if (goodsList.get(holder.getAdapterPosition()).getHeight() > 0) {
                    imageView.getLayoutParams().height = goodsList.get(holder.getAdapterPosition()).getHeight();
                }
                ImageUtils.loadImageWithPlaceholder(activity, goodsList.get(position).getThumb(), imageView);
                nameTextView.setText(goodsList.get(position).getName());
                costTextView.setText("￥" + goodsList.get(position).getCostPrice());
                salesTextView.setText("￥" + goodsList.get(position).getSalesPrice());
                // Passes the whole bean as an extra. The CLEAR_TOP and SINGLE_TOP flags reuse an
                // existing GoodInfoActivity on the back stack instead of stacking a new one.
                holder.itemView.setOnClickListener(view -> startActivity(new Intent(activity, GoodInfoActivity.class)
                        .putExtra(GoodsBean.class.getSimpleName(), goodsList.get(position)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)));
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.c4, parent, false);
                return new RecyclerView.ViewHolder(view) {
                };
            }
        });
        // This button lives in the activity's views rather than rootView and scrolls the goods
        // grid back to its first item.
        activity.findViewById(R.id.l1).setOnClickListener(view -> goodsRecycler.smoothScrollToPosition(0));
    }

    /**
     * The five fixed entries hold drawable ids, and each hot type adds an entry holding an image
     * URL string. Binding branches on that value type, while the view type is chosen by position.
     */
    private void initCategoryGrid() {
        List<TaggedValue> items = new ArrayList<>();
        items.add(new TaggedValue(R.drawable.l6, "热门商品", () -> {
            startActivity(new Intent(activity, LayoutActivity.class).putExtra(SupplyFragment.titleExtra, "热门商品").putExtra(SupplyFragment.sortExtra, 1));
        }));
        items.add(new TaggedValue(R.drawable.l7, "爆款商品", () -> {
            startActivity(new Intent(activity, LayoutActivity.class).putExtra(SupplyFragment.titleExtra, "爆款商品").putExtra(SupplyFragment.sortExtra, 2));
        }));
        items.add(new TaggedValue(R.drawable.l8, "一键开店", () -> AppUtils.openChat(activity)));
        items.add(new TaggedValue(R.drawable.l9, "新人福利", () -> AppUtils.openChat(activity)));
        items.add(new TaggedValue(R.drawable.l_, "店铺诊断", () -> ToastUtil.showToast(activity, "敬请期待！")));
        // Without hot types only the five fixed entries show.
        if (homeData.getHotTypeList() != null) {
            for (HomeBean.HotTypeListBean bean : homeData.getHotTypeList()) {
                String url = bean.getImgBase() + bean.getImgPath();
                // Each lambda captures its own loop bean, so every hot type opens its own title,
                // type id and type name.
                items.add(new TaggedValue(url, bean.getName(), () -> {
                    startActivity(new Intent(activity, LayoutActivity.class).putExtra(SupplyFragment.titleExtra, bean.getName())
                            .putExtra(SupplyFragment.cIdExtra, String.valueOf(bean.getTypeId())).putExtra(SupplyFragment.cateExtra,bean.getTypeName()));
                }));
            }
        }
        RecyclerView.Adapter adapter = new RecyclerView.Adapter() {

            @Override
            public int getItemCount() {
                return items.size();
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ItemViewHolder viewHolder = (ItemViewHolder) holder;
                // A String value is loaded as an image URL. Any other value is cast to an int
                // drawable resource id.
                if (items.get(position).getValue() instanceof String)
                    ImageUtils.loadImage(activity, items.get(position).getValue(), viewHolder.imageView);
                else
                    viewHolder.imageView.setImageResource((int) items.get(position).getValue());
                viewHolder.titleView.setText(items.get(position).getTag());
                holder.itemView.setOnClickListener(view -> {
                    // Runs the action stored with the entry.
                    items.get(position).getCallback().onFinished();
                });
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new ItemViewHolder(LayoutInflater.from(activity).inflate(viewType == 1 ? R.layout.by : R.layout.bz, parent, false));
            }

            @Override
            public int getItemViewType(int position) {
                // The 5 matches the count of fixed entries added above. Adding or removing one
                // would shift which entries get the first layout.
                return position < 5 ? 1 : 0;
            }
        };
        categoryRecycler.setAdapter(adapter);
    }

    /**
     * Sets up the header video from a proxied URL and ties its playback, plus a one-time guide
     * dialog, to the app bar's collapse offset.
     */
    private void initVideoAndAppBar() {
        videoView.setUp(MyApplication.getProxyUrl(homeData.getVideoPath()), "", 0);
        AppBarLayout appBarLayout = rootView.findViewById(R.id.da);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            public int threshold = ScreenUtils.getScreenHeight(activity);
            public int count = 2;

            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
                // The offset is 0 when fully expanded and reaches minus the total scroll range
                // when fully collapsed. At that point all videos are released.
                if (Math.abs(offset) >= appBarLayout.getTotalScrollRange()) {
                    if (videoPlaying) {
                        videoPlaying = false;
                        Jzvd.releaseAllVideos();
                    }
                } else {
                    // Without Wi-Fi, autoplay is skipped and videoPlaying stays false, so the
                    // check repeats on each later offset change.
                    if (!videoPlaying && JZUtils.isWifiConnected(activity)) {
                        videoPlaying = true;
                        videoView.startButton.performClick();
                    }
                }
                // The guide dialog appears once the app bar has moved more than 500 px upward.
                if (!dialogShown && offset < -500) {
                    DialogUtils.showGuideDialog(activity);
                    dialogShown = true;
                }
            }
        });
        ImageUtils.loadImageResource(activity, R.drawable.ka, videoView.posterImageView);
    }

    @Override
    public void initView() {
        // The top padding keeps the content below the status bar.
        rootView.setPadding(0, AppUtils.getStatusBarHeight(), 0, 0);
        tabLayout = rootView.findViewById(R.id.iq);
        banner = rootView.findViewById(R.id.ip);
        categoryRecycler = rootView.findViewById(R.id.lp);
        homeData = activity.getIntent().getParcelableExtra(HomeBean.class.getSimpleName());
        videoView = rootView.findViewById(R.id.ir);
        searchEdit = rootView.findViewById(R.id.rq);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only the search action is handled. Other actions return false so the editor's
                // default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    AppUtils.hideKeyboard(activity);
                    activity.startActivity(new Intent(activity, SearchActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP).putExtra(SupplyFragment.nameExtra, searchEdit.getText().toString()));
                    return true;
                }
                return false;
            }
        });
        refreshLayout = rootView.findViewById(R.id.sl);
        // The footer load-more trigger is turned off here, so paging relies on the scroll preload
        // in initTabs.
        refreshLayout.setEnableLoadMore(false);
        initTopButtons();
        initBanner();
        // The goods list must be set up before initTabs, which sends the first request and
        // attaches a scroll listener to goodsRecycler, and before onResume reads it.
        initGoodsList();
        if (homeData == null) return;
        initCategoryGrid();
        initVideoAndAppBar();
        initTabs();
        // Clicking this view hides both itself and the chat button wired in initBanner.
        rootView.findViewById(R.id.yj).setOnClickListener(view -> {
            rootView.findViewById(R.id.yj).setVisibility(View.GONE);
            rootView.findViewById(R.id.hm).setVisibility(View.GONE);
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.bj;
    }

    @Override
    public void initData() {

    }

    /**
     * Caches the icon and title views of a category grid item. Both item layouts must contain
     * these two ids.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public TextView titleView;

        public ItemViewHolder(@NonNull View view) {
            super(view);
            imageView = view.findViewById(R.id.ln);
            titleView = view.findViewById(R.id.lq);
        }
    }
}
