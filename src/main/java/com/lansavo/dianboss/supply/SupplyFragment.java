/*
 * Shows a paged grid of supply goods from the API, filtered by the sortKey, cateId, parentId and
 * keyword fields; these are set by the intent, the sort rows and the two category lists. Sort
 * picks, subcategory picks and the all-goods category row hide the panels, empty the list and
 * reset page to 1 before calling loadGoods, which appends a page of ten. Three header buttons
 * toggle drop-down panels that slide by translationY; showPanel and hideAllPanels keep the
 * is-hidden flags and the filter mask in step. In shelf mode each cell shows a checkbox that edits
 * GoodsCart. A cart listener, registered when the fragment is unhidden or resumes while visible,
 * rebuilds selectedIds, which sets the check states and enforces the twenty-item cap.
 */
package com.lansavo.dianboss.supply;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ImageUtils;
import app.api.ApiClient;
import app.model.GoodsCart;
import app.sytarex.AppUtils;
import app.sytarex.DialogUtils;
import app.sytarex.DisplayUtils;
import app.sytarex.ToastUtil;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;

import com.lansavo.dianboss.base.BaseActivity;
import com.lansavo.dianboss.base.BaseFragment;
import com.lansavo.dianboss.base.view.GridItemDecoration;
import com.lansavo.dianboss.global.MyApplication;
import com.lansavo.dianboss.http.bean.BaseDataModel;
import com.lansavo.dianboss.http.bean.GoodsBean;
import com.lansavo.dianboss.http.bean.GoodsType;
import com.lansavo.dianboss.http.bean.ListBean;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.wlh18410866902.chb.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Supply goods grid with three drop-down filter panels (category, sort, price) and a shelf mode
 * for picking goods into GoodsCart. For each panel, a true categoryHidden, sortHidden or
 * priceHidden flag means that panel is hidden; false means it is showing.
 */
public class SupplyFragment extends BaseFragment {

    //筛选分类排序的标识;
    public static String cateExtra = "CATE", nameExtra = "NAME", titleExtra = "TITLE", sortExtra = "SORT",
            cIdExtra = "C_ID", pIdExtra = "P_ID";

    /**
     * Empty strings mean no filter. An empty sortKey is the default order, the all-goods category
     * row clears cateId and parentId back to empty, and keyword is set only from the name extra.
     */
    public String sortKey = "", cateId = "", parentId = "", keyword = "";
    /**
     * Panel heights are converted from dp to pixels once, when the fragment is created. Each one
     * is the distance its panel slides in showPanel and hidePanel. categoryIndex and
     * subCategoryIndex count the all row as 0, so a real entry sits one above its list index.
     */
    public int page = 1, categoryPanelHeight = DisplayUtils.dpToPx(MyApplication.getInstance(), 277f),
            priceHeight = DisplayUtils.dpToPx(MyApplication.getInstance(), 80f),
            sortHeight = DisplayUtils.dpToPx(MyApplication.getInstance(), 256f), categoryIndex, subCategoryIndex, sortIndex;
    /**
     * The three panel flags start false, which would read as showing. initPanelPositions sets them
     * true and moves the panels out of view before any header tap; without it, the first tap on a
     * header would run the hide branch.
     */
    public boolean categoryHidden, priceHidden, sortHidden, shelfMode;
    public SmartRefreshLayout refreshLayout;
    public TextView sortLabel, titleText, modeText;
    public ImageView categoryArrow, priceArrow, sortArrow;
    /**
     * Both lists are replaced whole rather than changed in place: categories by the type request,
     * and subCategories by taps on category rows.
     */
    public List<GoodsType> categories = new ArrayList<>(), subCategories = new ArrayList<>();

    public RecyclerView sortList, goodsList, priceList, categoryList, subCategoryList;
    public View releaseView, filterMask, categoryPanel;
    /**
     * The intent can replace goods with another list, so every adapter reads this field at bind
     * time instead of keeping its own reference.
     */
    public List<GoodsBean> goods = new ArrayList<>();
    /**
     * Ids of the goods in GoodsCart. Only the listener in observeSelectedGoods rebuilds this set,
     * and the grid reads it for check states and for the twenty-item cap.
     */
    public Set<Long> selectedIds = new HashSet<>();

    @Override
    public int getLayoutId() {
        return R.layout.bm;
    }

    @Override
    public void initView() {
        refreshLayout = rootView.findViewById(R.id.sl);
        filterMask = rootView.findViewById(R.id.u1);
        sortLabel = rootView.findViewById(R.id.ss);
        sortArrow = rootView.findViewById(R.id.sq);
        priceArrow = rootView.findViewById(R.id.oz);
        titleText = rootView.findViewById(R.id.df);
        categoryArrow = rootView.findViewById(R.id.db);
        goodsList = rootView.findViewById(R.id.u5);

        Intent intent = activity.getIntent();
        // A category from the intent sets the title, cateId and, if present, parentId before the
        // first loadGoods call further down, so the first page comes back already filtered.
        if (intent.hasExtra(cateExtra)) {
            titleText.setText(intent.getStringExtra(cateExtra));
            cateId = intent.getStringExtra(cIdExtra);
            if (intent.hasExtra(pIdExtra)) parentId = intent.getStringExtra(pIdExtra);

            titleText.setTextColor(ContextCompat.getColor(activity, com.mobile.auth.R.color.colorPrimary));
            // Removing these extras means a later read of the same intent no longer applies this
            // category.
            intent.removeExtra(cIdExtra);
            intent.removeExtra(pIdExtra);
            intent.removeExtra(cateExtra);
        }

        if (intent.hasExtra(sortExtra)) {
            // Index 0 keeps the default label and an empty sortKey, but the label still turns the
            // primary colour. Indexes 1 and 2 use the same keys as SortClickListener. This must
            // run before SortAdapter is built, because the adapter copies sortIndex only once.
            if ((sortIndex = intent.getIntExtra(sortExtra, 0)) == 1) {
                sortLabel.setText("浏览量");
                sortKey = "browse";
            } else if (sortIndex == 2) {
                sortLabel.setText("铺货量");
                sortKey = "delivery_volume";
            }
            sortLabel.setTextColor(ContextCompat.getColor(activity, com.mobile.auth.R.color.colorPrimary));
        }

        // A name extra means a keyword search, and the title bar is hidden. Otherwise the title
        // bar is shown and the root view is padded by the status bar height.
        if (intent.hasExtra(nameExtra)) {
            keyword = intent.getStringExtra(nameExtra);
            setTitleBarVisible(false);
        } else {
            setTitleBarVisible(true);
            rootView.setPadding(0, AppUtils.getStatusBarHeight(), 0, 0);
        }

        // A non-empty title extra gives a titled screen with a back button. Otherwise the default
        // title is used and two header views appear: one restarts the app at the splash screen and
        // the other only shows a toast.
        if (intent.hasExtra(titleExtra) && !intent.getStringExtra(titleExtra).isEmpty()) {
            setTitle(intent.getStringExtra(titleExtra));
            setShowBack(true);
            rootView.findViewById(R.id.vl).setVisibility(View.VISIBLE);
        } else {
            setTitle("一键铺货");
            rootView.findViewById(R.id.vs).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.vs).setOnClickListener(v -> AppUtils.restartToSplash(activity));

            rootView.findViewById(R.id.vt).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.vt).setOnClickListener(v ->
                    ToastUtil.showToast(activity, "敬请期待"));
        }


        // With no item animator, the full rebinds done by notifyDataSetChanged change cells
        // without animation.
        goodsList.setItemAnimator(null);
        goodsList.addItemDecoration(new GridItemDecoration());
        goodsList.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(activity)
                        .inflate(R.layout.c4, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                CheckBox box = holder.itemView.findViewById(R.id.tx);
                // The checkbox is shown only in shelf mode, and its state comes from selectedIds.
                // So switching modes or a cart change needs only a rebind.
                box.setVisibility(shelfMode ? View.VISIBLE : View.GONE);
                box.setChecked(selectedIds.contains(goods.get(position).getId()));

                ImageView imageView = holder.itemView.findViewById(R.id.i4);
                TextView name = holder.itemView.findViewById(R.id.i2);
                TextView costPrice = holder.itemView.findViewById(R.id.ev);
                TextView salesPrice = holder.itemView.findViewById(R.id.rd);
                salesPrice.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                ImageUtils.loadImageWithPlaceholder(activity, goods.get(position).getThumb(), imageView);

                name.setText(goods.get(position).getName());
                costPrice.setText("￥" + goods.get(position).getCostPrice());
                salesPrice.setText("￥" + goods.get(position).getSalesPrice());

                holder.itemView.setOnClickListener(v ->
                        startActivity(new Intent(activity, GoodInfoActivity.class)
                                .putExtra(GoodsBean.class.getSimpleName(), goods.get(position))
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)));

                // CheckBox has already toggled when this listener runs, so isChecked is the new
                // state. When twenty ids are already selected, a new check is undone and a dialog
                // is shown; for example, the twenty-first tap leaves the cart at twenty.
                // selectedIds is not updated here but by the cart listener.
                box.setOnClickListener(v -> {
                    if (box.isChecked()) {
                        if (selectedIds.size() == 20) {
                            DialogUtils.showConfirm(activity, "最多选择二十个商品！", null);
                            box.setChecked(false);
                            return;
                        }
                        GoodsCart.addGoods(goods.get(position));
                    } else {
                        GoodsCart.removeGoods(goods.get(position).getId());
                    }
                });
            }

            @Override
            public int getItemCount() {
                return goods.size();
            }
        });

        // Goods passed in the intent replace the list and skip the first request. Pull-to-refresh
        // still reloads from the API with the current filters.
        if (intent.hasExtra(GoodsBean.class.getSimpleName())) {
            goods = activity.getIntent().getParcelableArrayListExtra(GoodsBean.class.getSimpleName());
            goodsList.getAdapter().notifyDataSetChanged();
        } else loadGoods();

        // Refresh restarts at page 1 on an empty list. Load more raises page first, and loadGoods
        // takes it back if the request fails.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                clearGoods();
                page = 1;
                loadGoods();
            }

            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page += 1;
                loadGoods();
            }
        });

        priceList = rootView.findViewById(R.id.u3);
        // A click while the price panel shows hides every panel. Otherwise, showPricePanel hides
        // the other panels and slides the price panel in. Its arrow then turns 180 degrees and
        // takes the primary colour.
        rootView.findViewById(R.id.p1).setOnClickListener(v -> {
            if (!priceHidden) {
                hideAllPanels();
                return;
            }
            showPricePanel();
            priceArrow.animate().rotation(180f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    priceArrow.setColorFilter(ContextCompat.getColor(activity, com.mobile.auth.R.color.colorPrimary));
                }

            }).start();
        });
        // Seven rows, of which only row 0 gets the highlighted background and text colour.
        priceList.setAdapter(new RecyclerView.Adapter() {

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.c6, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView textView = holder.itemView.findViewById(R.id.p0);
                if (position == 0) {
                    textView.setBackgroundResource(R.drawable.bc);
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.hu));
                    textView.setText("不限");
                } else {
                    textView.setBackgroundResource(R.drawable.ba);
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.gt));
                    textView.setText("20-30");
                }
            }

            @Override
            public int getItemCount() {
                return 7;
            }
        });

        sortList = rootView.findViewById(R.id.u7);
        rootView.findViewById(R.id.sr).setOnClickListener(v -> {
            // Same toggle as the price header, but for the sort panel and its arrow.
            if (!sortHidden) {
                hideAllPanels();
                return;
            }
            showSortPanel();
            sortArrow.animate().rotation(180f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    sortArrow.setColorFilter(ContextCompat.getColor(activity, com.mobile.auth.R.color.colorPrimary));
                }

            }).start();
        });
        // Built only after the intent's sort extra has been read, because the constructor copies
        // sortIndex.
        sortList.setAdapter(new SortAdapter(this));

        categoryList = rootView.findViewById(R.id.tu);
        subCategoryList = rootView.findViewById(R.id.tw);
        categoryPanel = rootView.findViewById(R.id.dd);
        rootView.findViewById(R.id.dc).setOnClickListener(v -> {
            // Same toggle as the price header, but for the category panel and its arrow.
            if (!categoryHidden) {
                hideAllPanels();
                return;
            }
            showCategoryPanel();
            categoryArrow.animate().rotation(180f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    categoryArrow.setColorFilter(ContextCompat.getColor(activity, com.mobile.auth.R.color.colorPrimary));
                }

            }).start();
        });
        categoryList.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                // The extra row at the top is all goods, and position n shows categories[n - 1].
                // Until the type request returns, categories is empty and only the all row
                // appears.
                return categories.size() + 1;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.ca, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView textView = holder.itemView.findViewById(R.id.tt);
                if (position == 0) {
                    textView.setText("全部商品");
                } else {
                    textView.setText(categories.get(position - 1).getName());
                }
                if (categoryIndex == position) {
                    textView.setTextColor(ContextCompat.getColor(activity, com.mobile.auth.R.color.colorPrimary));
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(activity, R.color.hu));
                } else {
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.gt));
                    holder.itemView.setBackgroundColor(ContextCompat.getColor(activity, R.color.cd));
                }
                // Tapping all goods clears the category filter and reloads at once. Tapping a real
                // category only stores its ids and fills the sub list with its children; the goods
                // reload waits for a tap on a sub row. In both cases the sub selection goes back
                // to its all row and the title takes the tapped text.
                holder.itemView.setOnClickListener(v -> {
                    categoryIndex = position;
                    notifyDataSetChanged();

                    if (position == 0) {
                        subCategories = new ArrayList<>();
                        hideAllPanels();
                        cateId = "";
                        parentId = "";
                        page = 1;
                        clearGoods();
                        loadGoods();
                    } else {
                        subCategories = categories.get(position - 1).getChildren();
                        cateId = categories.get(position - 1).getCid();
                        parentId = categories.get(position - 1).getPid();
                    }
                    subCategoryIndex = 0;
                    titleText.setText(textView.getText());
                    subCategoryList.getAdapter().notifyDataSetChanged();
                });

            }
        });
        subCategoryList.setAdapter(new RecyclerView.Adapter() {
            public int selectedSubIndex = 0;

            @Override
            public int getItemCount() {
                // Uses the same one-row offset as the category list: row 0 stands for all of the
                // current category.
                return subCategories.size() + 1;
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(activity)
                        .inflate(R.layout.cb, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView textView = holder.itemView.findViewById(R.id.tv);
                if (position == 0) {
                    textView.setText("全部");
                    holder.itemView.findViewById(R.id.g3).setVisibility(View.GONE);
                } else {
                    textView.setText(subCategories.get(position - 1).getName());
                    holder.itemView.findViewById(R.id.g3).setVisibility(View.VISIBLE);
                }
                if (subCategoryIndex == position) {
                    textView.setTextColor(ContextCompat.getColor(activity, com.mobile.auth.R.color.colorPrimary));
                } else {
                    textView.setTextColor(ContextCompat.getColor(activity, R.color.gt));
                }

                holder.itemView.setOnClickListener(v -> {
                    subCategoryIndex = position;
                    notifyDataSetChanged();
                    // A child row filters by that child's ids; for example, row 3 uses
                    // subCategories[2]. The all row falls back to the parent category's name and
                    // ids, or keeps the cleared ids while the all-goods category is selected.
                    // Every tap then closes the panels and reloads from page 1.
                    if (position > 0) {
                        ((TextView) rootView.findViewById(R.id.df)).setText(textView.getText());
                        cateId = subCategories.get(position - 1).getCid();
                        parentId = subCategories.get(position - 1).getPid();
                    } else {
                        if (categoryIndex > 0) {
                            ((TextView) rootView.findViewById(R.id.df))
                                    .setText(categories.get(categoryIndex - 1).getName());
                            cateId = categories.get(categoryIndex - 1).getCid();
                            parentId = categories.get(categoryIndex - 1).getPid();
                        }
                    }
                    hideAllPanels();
                    page = 1;
                    clearGoods();
                    loadGoods();
                });
            }
        });

        // Runs after every panel view has been looked up, because it animates them.
        initPanelPositions();

        // The categories are requested once per initView. A non-200 HTTP code is dropped with no
        // toast, while a failed body status shows its code and message.
        ApiClient.apiService().getGoodsTypes().enqueue(new Callback<BaseDataModel<List<GoodsType>>>() {
            @Override
            public void onResponse(Call<BaseDataModel<List<GoodsType>>> call, Response<BaseDataModel<List<GoodsType>>> response) {
                if (response.code() != 200) return;
                BaseDataModel<List<GoodsType>> model = response.body();
                if (model.status == 200) {
                    categories = model.data;
                    // Selects the category whose cid equals cateId, shifted by one for the all
                    // row; a match at index 2 sets categoryIndex to 3. With no match,
                    // categoryIndex keeps its value.
                    for (int index = 0; index < categories.size(); index++) {
                        if (TextUtils.equals(categories.get(index).getCid(), cateId)) {
                            categoryIndex = index + 1;
                            break;
                        }
                    }
                    categoryList.getAdapter().notifyDataSetChanged();
                } else ToastUtil.showToast(activity, "code:" + model.status + "message:" + model.message);
            }

            @Override
            public void onFailure(Call<BaseDataModel<List<GoodsType>>> call, Throwable t) {
                ToastUtil.showToast(activity, "网络错误！请重试");
            }
        });

        modeText = rootView.findViewById(R.id.pe);
        releaseView = rootView.findViewById(R.id.pd);
        // Entering shelf mode shows the release button and, after the rebind, a checkbox on each
        // cell; leaving shelf mode hides both. The cart contents are not changed either way.
        modeText.setOnClickListener(v -> {
            if (shelfMode) {
                modeText.setText("铺货模式");
                releaseView.setVisibility(View.GONE);
                shelfMode = false;
                goodsList.getAdapter().notifyDataSetChanged();
            } else {
                modeText.setText("退出铺货");
                releaseView.setVisibility(View.VISIBLE);
                shelfMode = true;
                goodsList.getAdapter().notifyDataSetChanged();
            }
        });

        releaseView.setOnClickListener(v ->
                startActivity(new Intent(activity, ReleaseGoodsActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)));

        // Tapping the visible mask closes whichever panel is open.
        filterMask.setOnClickListener(v -> {
            if (filterMask.getVisibility() == View.VISIBLE) {
                filterMask.setVisibility(View.INVISIBLE);
                hideAllPanels();
            }
        });

        View backToTop = rootView.findViewById(R.id.u_);
        backToTop.setOnClickListener(v -> goodsList.smoothScrollToPosition(0));

        // Shows back-to-top once the estimated scroll distance passes 300px. The distance is the
        // first visible row (firPos / span count) * itemHeight minus the first view's top. For
        // example, firPos 4 in two columns, height 250 and top -60 give 500 + 60 = 560.
        goodsList.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // The cast needs the grid's layout manager to already be a GridLayoutManager when this
            // listener is created.
            public GridLayoutManager layoutManager = (GridLayoutManager) goodsList.getLayoutManager();

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firPos = layoutManager.findFirstVisibleItemPosition();

                View firView = layoutManager.findViewByPosition(firPos);
                // When there is no view at that position, as with an empty list, the button keeps
                // its current visibility.
                if (firView == null) return;

                int itemHeight = firView.getHeight();
                int top = firView.getTop();
                // Integer division gives the row index of the first visible item, which is then
                // multiplied by one cell's height.
                int rowsHeight = firPos / layoutManager.getSpanCount() * itemHeight;
                if (rowsHeight - top > 300) {
                    backToTop.setVisibility(View.VISIBLE);
                } else backToTop.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Hides any other open panel first, then slides the price panel in if it was hidden. The same
     * pattern is used by showSortPanel and showCategoryPanel.
     */
    private void showPricePanel() {
        hideAllPanels();
        if (priceHidden) {
            priceHidden = false;
            showPanel(priceList, priceHeight, 400);
        }
    }

    private void showSortPanel() {
        hideAllPanels();
        if (sortHidden) {
            sortHidden = false;
            showPanel(sortList, sortHeight, 400);
        }
    }

    private void showCategoryPanel() {
        hideAllPanels();
        if (categoryHidden) {
            categoryHidden = false;
            showPanel(categoryPanel, categoryPanelHeight, 400);
        }
    }

    /**
     * The old size is read before the list is emptied, so the removal notice covers every old
     * item; with the two lines swapped, it would announce zero removals.
     */
    void clearGoods() {
        goodsList.getAdapter().notifyItemRangeRemoved(0, goods.size());
        goods.clear();
    }

    @Override
    public void initData() {

    }

    /**
     * Gives SortAdapter the host activity for inflating views and resolving colours.
     */
    BaseActivity getHostActivity() {
        return activity;
    }

    /**
     * Fetches one page of 10 goods with the current filters and appends it. Callers set page and,
     * for a fresh list, call clearGoods first. The loading dialog appears only when the list is
     * empty, so paging adds no blocking dialog.
     */
    void loadGoods() {
        Dialog dialog = goods.isEmpty() ? DialogUtils.showLoading(activity) : null;
        // The filters and page are read when the call is built, so changes made while it is in
        // flight affect only the next call. Ten is the page size.
        ApiClient.apiService().getGoodsList(page, 10, sortKey, cateId, parentId, keyword)
                .enqueue(new Callback<BaseDataModel<ListBean<GoodsBean>>>() {
                    @Override
                    public void onResponse(Call<BaseDataModel<ListBean<GoodsBean>>> call, Response<BaseDataModel<ListBean<GoodsBean>>> response) {
                        // Both refresh indicators are stopped on every outcome, whichever gesture
                        // started the load.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        if (dialog != null) {
                            activity.dismissDialog(dialog);
                        }
                        // A failed load-more takes its page back, so the next one asks for it again.
                        if (response.code() != 200) {
                            if (page > 1) page--;
                            return;
                        }
                        BaseDataModel<ListBean<GoodsBean>> model = response.body();
                        if (model.status == 200) {
                            // The new page is appended rather than replacing the list, so a fresh
                            // list depends on clearGoods having run first. An empty page adds
                            // nothing and leaves page as it is.
                            goods.addAll(model.data.getList());
                            goodsList.getAdapter().notifyDataSetChanged();
                        } else if (page > 1) page--;
                    }

                    @Override
                    public void onFailure(Call<BaseDataModel<ListBean<GoodsBean>>> call, Throwable t) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        // Same page rollback as in onResponse, followed by a network error toast.
                        if (page > 1) page--;
                        ToastUtil.showToast(activity, "网络错误！请重试");
                        if (dialog != null) {
                            activity.dismissDialog(dialog);
                        }
                    }
                });
    }

    /**
     * Hides every panel whose flag is false, sets the flag to true, turns
     * its arrow back to 0 degrees, and clears the mask. Panels that are already hidden are not
     * animated again.
     */
    void hideAllPanels() {
        if (!categoryHidden) {
            hidePanel(categoryPanel, categoryPanelHeight, 300);

            categoryHidden = true;
            // The arrow rotates back first and gets its normal tint only when the rotation ends.
            categoryArrow.animate().rotation(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    categoryArrow.setColorFilter(ContextCompat.getColor(activity, R.color.ao));
                }
            }).start();
        }

        if (!sortHidden) {
            hidePanel(sortList, sortHeight, 300);

            sortHidden = true;
            sortArrow.animate().rotation(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    sortArrow.setColorFilter(ContextCompat.getColor(activity, R.color.ao));
                }
            }).start();
        }

        if (!priceHidden) {
            hidePanel(priceList, priceHeight, 300);

            priceHidden = true;
            priceArrow.animate().rotation(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                    priceArrow.setColorFilter(ContextCompat.getColor(activity, R.color.ao));
                }
            }).start();
        }
        filterMask.setVisibility(View.INVISIBLE);
    }

    private void hidePanel(View panel, int height, long duration) {
        // Slides the panel up by its full height while fading it out, both over the same duration.
        // A duration of 0 makes it jump straight to hidden.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(panel, "translationY", 0f, -height);
        animator1.setDuration(duration);
        animator1.setInterpolator(new DecelerateInterpolator());

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(panel, "alpha", 1f, 0f);
        animator2.setDuration(duration);

        AnimatorSet set = new AnimatorSet();
        set.play(animator1).with(animator2);
        set.setDuration(duration);
        set.start();
    }

    private void initPanelPositions() {
        // Zero-length hides move each panel above its header with no visible motion. Only panels
        // whose flag is false are touched, so after the first run this does nothing.
        if (!categoryHidden) {
            hidePanel(categoryPanel, categoryPanelHeight, 0);
            categoryHidden = true;
        }

        if (!sortHidden) {
            hidePanel(sortList, sortHeight, 0);
            sortHidden = true;
        }

        if (!priceHidden) {
            hidePanel(priceList, priceHeight, 0);
            priceHidden = true;
        }
    }

    private void showPanel(View panel, int height, long duration) {
        // Reverses hidePanel: the panel moves from one height above down to its rest position
        // while fading in. The mask is shown when the slide starts, not when it ends.
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(panel, "translationY", -height, 0f);
        animator1.setDuration(duration);
        animator1.setInterpolator(new AccelerateInterpolator());

        ObjectAnimator animator2 = ObjectAnimator.ofFloat(panel, "alpha", 0f, 1f);
        animator2.setDuration(duration);

        AnimatorSet set = new AnimatorSet();
        set.play(animator1).with(animator2);
        set.setDuration(duration);
        set.start();

        filterMask.setVisibility(View.VISIBLE);
    }

    /**
     * Re-registers the cart listener whenever the fragment becomes visible again, either by being
     * unhidden or by resuming while visible.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            observeSelectedGoods();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint()) {
            observeSelectedGoods();
        }
    }

    private void observeSelectedGoods() {
        // The listener is stored under key 1. Each call rebuilds selectedIds from the full cart
        // list, so removed goods drop out too. It then rebinds the grid and shows the new count.
        GoodsCart.listeners.put(1, new GoodsCart.CartListener() {
            @Override
            public void onChanged(List<GoodsBean> data) {
                selectedIds.clear();
                for (GoodsBean goodsBean : data) {
                    selectedIds.add(goodsBean.getId());
                }
                goodsList.getAdapter().notifyDataSetChanged();
                ((TextView) rootView.findViewById(R.id.ia))
                        .setText("已选：" + selectedIds.size());
            }
        });

        // Asks GoodsCart to notify its listeners right after registering, so the new listener can
        // update selectedIds before the next cart change.
        GoodsCart.notifyListeners();
    }
}
