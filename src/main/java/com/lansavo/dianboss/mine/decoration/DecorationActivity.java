/*
 * Shows a paged grid of decoration templates loaded from the server, narrowed by three dropdown
 * filters (industry, colour, style), a two-way tab and a search keyword. Every change to those
 * inputs runs the same sequence: clear records, set page back to 1, then call loadRecords, which
 * cancels any request still in flight before sending a new one. The three dropdowns share one
 * filterList and one currentOptions array, and the three collapsed flags decide which filter a tap
 * on an option changes. Tapping a template's select button calls the static saveDecoration, which
 * other screens can also call with their own activity.
 */
package com.lansavo.dianboss.mine.decoration;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ImageUtils;
import app.api.ApiClient;
import app.sytarex.AppUtils;
import app.sytarex.DialogUtils;
import app.sytarex.DisplayUtils;

import com.google.android.material.tabs.TabLayout;
import com.lansavo.dianboss.base.BaseActivity;
import com.lansavo.dianboss.global.MyApplication;
import com.lansavo.dianboss.http.bean.BaseDataModel;
import com.lansavo.dianboss.http.bean.DecorationBean;
import com.lansavo.dianboss.message.PhotoActivity;
import com.lansavo.dianboss.training.PopularItemDecoration;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.wlh18410866902.chb.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class DecorationActivity extends BaseActivity {
    /**
     * Option lists for the shared filter panel. The chosen index, not the text, is sent by
     * loadRecords, and picking index 0 puts the tab's heading text back.
     */
    public static final String[] industryOptions = new String[]{"全部",
            "服装配件", "精品鞋包", "化妆", "健美", "饰品珠宝",
            "运动户外", "装饰家居", "数码家电", "母婴用品",
            "食品保健", "生活兴趣", "虚拟充值"};
    public static final String[] colorOptions = new String[]{"全部",
            "黑色", "红色", "蓝色", "绿色", "黄色",
            "粉色", "紫色", "黑白色", "彩虹色"};
    public static final String[] styleOptions = new String[]{"全部",
            "时尚", "简约", "古典", "非主流", "酷炫", "可爱", "节日庆典"};
    public SmartRefreshLayout refreshLayout;
    public ImageView recordButton;
    public TextView searchButton;
    public TabLayout tabLayout;
    public RecyclerView contentList;
    public RecyclerView filterList;
    public TextView industryText;
    public TextView colorText;
    public TextView styleText;
    public View filterPanel;
    public ImageView industryArrow;
    public ImageView colorArrow;
    public ImageView styleArrow;
    public View industryTab;
    public View colorTab;
    public View styleTab;
    /**
     * At most one of these flags is false at a time, because each expand method calls
     * collapsePanels before clearing its own flag. The false one tells the filter adapter which
     * selection to highlight and change.
     */
    public boolean industryCollapsed = true;
    public boolean colorCollapsed = true;
    public boolean styleCollapsed = true;
    /**
     * Indices into the matching option arrays. They keep their values after the panel closes, and
     * loadRecords sends them exactly as they are.
     */
    public int selectedIndustry = 0;
    public int selectedColor = 0;
    public int selectedStyle = 0;
    /**
     * True while tab 0 is selected. It makes loadRecords send an empty suffix instead of
     * "/wuxian".
     */
    public boolean showAll = true;
    /**
     * The filter list's slide distance in pixels. Field initialisers run before the activity has a
     * context, so the application instance does the conversion; at density 3, 207dp becomes 621
     * px.
     */
    public int panelHeight = DisplayUtils.dpToPx(MyApplication.getInstance(),
            207.0F);
    /**
     * Starts empty, so filterList has no rows until a panel is expanded and points this at one of
     * the option arrays.
     */
    public String[] currentOptions = new String[0];
    /**
     * One-based page number for the next request. Load-more raises it, every reset sets it back to
     * 1, and a failed load-more lowers it again.
     */
    public int page = 1;
    public String keyword = "";
    /**
     * Backing list for contentList. Pages are appended to it, and clearRecords empties it before
     * any reload from page 1.
     */
    public List<DecorationBean> records = new ArrayList<>();
    /**
     * The list request last sent. A new one cancels it, so a late reply cannot land in a list that
     * a tab, filter or search change has reset.
     */
    public Call<BaseDataModel<List<DecorationBean>>> recordsCall;

    @Override public int getLayoutId() {
        return R.layout.a7;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("装修");
        refreshLayout = findViewById(R.id.sl);
        recordButton = findViewById(R.id.vm);
        searchButton = findViewById(R.id.vo);
        tabLayout = findViewById(R.id.ub);
        contentList = findViewById(R.id.qn);
        filterList = findViewById(R.id.de);
        filterPanel = findViewById(R.id.l2);
        industryTab = findViewById(R.id.jm);
        colorTab = findViewById(R.id.ed);
        styleTab = findViewById(R.id.tp);
        industryArrow = findViewById(R.id.jl);
        colorArrow = findViewById(R.id.ec);
        styleArrow = findViewById(R.id.to);
        industryText = findViewById(R.id.jn);
        colorText = findViewById(R.id.ee);
        styleText = findViewById(R.id.tq);
        recordButton.setVisibility(View.VISIBLE);
        recordButton.setImageResource(R.drawable.ic);
        // CLEAR_TOP with SINGLE_TOP reuses a record screen that is already in the task stack
        // instead of stacking a second copy.
        recordButton.setOnClickListener(v -> startActivity(new Intent(DecorationActivity.this,
                DecorationRecordActivity.class).addFlags(
                Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)));
        // The drawables go left, top, right, bottom, so only the right slot gets a visible icon;
        // the empty BitmapDrawables draw nothing. With its text cleared, the button shows only
        // that icon.
        searchButton.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(),
                new BitmapDrawable(), ContextCompat.getDrawable(activity, R.drawable.ld),
                new BitmapDrawable());
        searchButton.setVisibility(View.VISIBLE);
        searchButton.setText("");
        searchButton.setOnClickListener(v -> activity.showDialog(new SearchDialog(activity)));
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is advanced before the request, and the new page's results are appended
                // to records. A failed request steps it back again.
                page++;
                loadRecords();
            }

            // Pull-to-refresh empties the list first. That makes loadRecords see an empty list, so
            // it shows its loading dialog as well.
            @Override public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                clearRecords();
                page = 1;
                loadRecords();
            }
        });
        contentList.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return records.size();
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                         int position) {
                ImageView imageView = holder.itemView.findViewById(R.id.je);
                TextView nameText = holder.itemView.findViewById(R.id.mo);
                TextView selectButton = holder.itemView.findViewById(R.id.fc);
                // The query suffix asks the image server for a 540-wide, 960-high rendition rather
                // than the full-size image.
                ImageUtils.loadImage(DecorationActivity.this,
                        records.get(position).getImgBase() + "?imageView2/1/w/540/h" +
                                "/960", imageView);
                nameText.setText(records.get(position).getName());
                // Extra bottom spacing for the items in the last row, none for the others
                RecyclerView.LayoutParams lp =
                        (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
                // The test picks the last two positions. For 10 records, 10 - 3 = 7, so positions
                // 8 and 9 get 15dp and positions 0 to 7 get 0. The margin is set on every bind
                // because recycled views keep their old layout params.
                lp.bottomMargin = position > records.size() - 3
                        ? DisplayUtils.dpToPx(DecorationActivity.this, 15.0F) : 0;
                holder.itemView.setLayoutParams(lp);
                // Both click handlers read the record at the position captured when this row was
                // bound.
                selectButton.setOnClickListener(v -> saveDecoration(activity,
                        records.get(position)));
                // Opens the full image viewer with the image URL, the bean itself and a title,
                // reusing an existing viewer in the stack if there is one.
                holder.itemView.setOnClickListener(v -> startActivity(
                        new Intent(DecorationActivity.this, PhotoActivity.class).putExtra(
                                PhotoActivity.EXTRA_SRC_KEY,
                                records.get(position).getImgBase()).putExtra(
                                DecorationBean.class.getSimpleName(),
                                records.get(position)).putExtra(
                                PhotoActivity.EXTRA_TITLE_KEY, "查看模板")
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                        Intent.FLAG_ACTIVITY_SINGLE_TOP)));
            }

            @NonNull @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                              int viewType) {
                return new RecyclerView.ViewHolder(
                        LayoutInflater.from(DecorationActivity.this).inflate(R.layout.bs, parent,
                                false)) {
                };
            }
        });
        // The option rows use layout bt and the template rows use layout bs; both adapters look up
        // views by id on each bind.
        contentList.addItemDecoration(new PopularItemDecoration());
        filterList.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return currentOptions.length;
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder,
                                         int position) {
                TextView optionText = holder.itemView.findViewById(R.id.mo);
                // Only one collapsed flag can be false, so this chain reads the selection of
                // whichever panel is open and highlights that row. When no panel is open, every
                // row gets the default colour.
                if (!industryCollapsed && selectedIndustry == position) {
                    optionText.setTextColor(ContextCompat.getColor(DecorationActivity.this,
                            com.mobile.auth.R.color.colorPrimary));
                } else if (!colorCollapsed && selectedColor == position) {
                    optionText.setTextColor(ContextCompat.getColor(DecorationActivity.this,
                            com.mobile.auth.R.color.colorPrimary));
                } else if (!styleCollapsed && selectedStyle == position) {
                    optionText.setTextColor(ContextCompat.getColor(DecorationActivity.this,
                            com.mobile.auth.R.color.colorPrimary));
                } else {
                    optionText.setTextColor(ContextCompat.getColor(DecorationActivity.this, R.color.gt));
                }
                optionText.setText(currentOptions[position]);
                // The tap goes to whichever panel is open; the final else covers the style panel.
                // Choosing position 0 puts back the heading text and grey colour, and any other
                // position shows the option's text in the primary colour. After that the panel
                // closes and the grid reloads from page 1 with the new index.
                holder.itemView.setOnClickListener(v -> {
                    if (!industryCollapsed) {
                        selectedIndustry = position;
                        industryText.setText(
                                position == 0 ? "行业" : currentOptions[position]);
                        industryText.setTextColor(ContextCompat.getColor(DecorationActivity.this,
                                position == 0 ? R.color.gt :
                                        com.mobile.auth.R.color.colorPrimary));
                    } else if (!colorCollapsed) {
                        selectedColor = position;
                        colorText.setText(
                                position == 0 ? "颜色" : currentOptions[position]);
                        colorText.setTextColor(ContextCompat.getColor(DecorationActivity.this,
                                position == 0 ? R.color.gt :
                                        com.mobile.auth.R.color.colorPrimary));
                    } else {
                        selectedStyle = position;
                        styleText.setText(
                                position == 0 ? "风格" : currentOptions[position]);
                        styleText.setTextColor(ContextCompat.getColor(DecorationActivity.this,
                                position == 0 ? R.color.gt :
                                        com.mobile.auth.R.color.colorPrimary));
                    }
                    collapsePanels();
                    clearRecords();
                    page = 1;
                    loadRecords();
                });
            }

            @NonNull @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent,
                                                              int viewType) {
                return new RecyclerView.ViewHolder(
                        LayoutInflater.from(DecorationActivity.this).inflate(R.layout.bt, parent,
                                false)) {
                };
            }
        });
        // Moves the list above its resting place at once, with no animation, so the first expand
        // slides it down from -panelHeight just as later expands do.
        filterList.animate().translationY(-panelHeight).setDuration(0).start();
        // Each filter tab works as a toggle. If its panel is closed it opens it, closing any other
        // open panel first; if its own panel is open it closes it.
        industryTab.setOnClickListener(v -> {
            if (industryCollapsed) {
                expandIndustryPanel();
            } else {
                collapsePanels();
            }
        });
        colorTab.setOnClickListener(v -> {
            if (colorCollapsed) {
                expandColorPanel();
            } else {
                collapsePanels();
            }
        });
        styleTab.setOnClickListener(v -> {
            if (styleCollapsed) {
                expandStylePanel();
            } else {
                collapsePanels();
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            // Fires only when the selected tab changes. Reselecting the current tab does nothing,
            // so the grid reloads only on a real switch.
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                showAll = tab.getPosition() == 0;
                clearRecords();
                page = 1;
                loadRecords();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // The first load runs with page 1, an empty keyword, all three indices at 0 and showAll
        // true.
        loadRecords();
        DialogUtils.showGuideDialog(activity);
    }

    /**
     * The removed range is reported using the size before the list is cleared. When the list is
     * already empty the count is 0, and the list is then cleared.
     */
    private void clearRecords() {
        contentList.getAdapter().notifyItemRangeRemoved(0, records.size());
        records.clear();
    }

    /**
     * Sends one page request built from the current page, keyword, three filter indices and tab. A
     * full-screen loading dialog appears only when the list is empty, meaning a first load or any
     * reset. A load-more on a non-empty list relies on the refresh layout's footer instead.
     */
    private void loadRecords() {
        Dialog loadingDialog =
                records.isEmpty() ? DialogUtils.showLoading(this) : null;
        // The new request cancels the old one before replacing it. Without this, a reply to an
        // earlier filter, tab or page could be appended after a reset.
        if (recordsCall != null) recordsCall.cancel();
        recordsCall = ApiClient.apiService().queryDecorations(page, keyword, selectedColor,
                selectedIndustry, selectedStyle, showAll ? "" : "/wuxian");
        recordsCall
                .enqueue(new Callback<BaseDataModel<List<DecorationBean>>>() {
                    @Override public void onResponse(
                            Call<BaseDataModel<List<DecorationBean>>> call,
                            Response<BaseDataModel<List<DecorationBean>>> response) {
                        // Both indicators are finished on every reply, because the code does not
                        // track whether a refresh or a load-more started this request.
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        dismissDialog(loadingDialog);
                        // An HTTP code other than 200 goes through onFailure so the page rollback
                        // happens. A 200 reply whose body status is not 200 appends nothing and
                        // leaves page as it was.
                        if (response.code() == 200) {
                            BaseDataModel<List<DecorationBean>> dataModel =
                                    response.body();
                            if (dataModel.status == 200) {
                                records.addAll(dataModel.data);
                                contentList.getAdapter().notifyDataSetChanged();
                            }
                        } else {
                            onFailure(call, new Throwable());
                        }
                    }

                    @Override public void onFailure(
                            Call<BaseDataModel<List<DecorationBean>>> call,
                            Throwable t) {
                        refreshLayout.finishRefresh();
                        refreshLayout.finishLoadMore();
                        dismissDialog(loadingDialog);
                        // A failed load-more is asked for again next time. A cancelled request was
                        // replaced by one that set the page itself.
                        if (!call.isCanceled() && page > 1) page--;
                    }
                });
    }

    /**
     * Closes whichever panel is open: it slides the list up, sets the flag back to true, and turns
     * the arrow back to 0 degrees, tinting it with colour ao once the turn ends. filterPanel is
     * hidden at once on every call, even when no panel was open.
     */
    private void collapsePanels() {
        if (!industryCollapsed) {
            animatePanelOut(filterList);
            industryCollapsed = true;
            industryArrow.animate().rotation(0).setListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    industryArrow.setColorFilter(
                            ContextCompat.getColor(DecorationActivity.this, R.color.ao));
                }
            }).start();
        }
        if (!colorCollapsed) {
            animatePanelOut(filterList);
            colorCollapsed = true;
            colorArrow.animate().rotation(0).setListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    colorArrow.setColorFilter(
                            ContextCompat.getColor(DecorationActivity.this, R.color.ao));
                }
            }).start();
        }
        if (!styleCollapsed) {
            animatePanelOut(filterList);
            styleCollapsed = true;
            styleArrow.animate().rotation(0).setListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    styleArrow.setColorFilter(
                            ContextCompat.getColor(DecorationActivity.this, R.color.ao));
                }
            }).start();
        }
        filterPanel.setVisibility(View.INVISIBLE);
    }

    /**
     * The collapsePanels call resets all three flags, so the check that follows passes and the
     * industry panel opens by itself. Its arrow turns to 180 degrees and is tinted with the
     * primary colour. currentOptions is switched and the adapter notified so the shared list shows
     * industry rows with the current selection highlighted.
     */
    private void expandIndustryPanel() {
        collapsePanels();
        if (industryCollapsed) {
            industryCollapsed = false;
            animatePanelIn(filterList);
            industryArrow.animate().rotation(180).setListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    industryArrow.setColorFilter(ContextCompat.getColor(DecorationActivity.this,
                            com.mobile.auth.R.color.colorPrimary));
                }
            }).start();
            currentOptions = industryOptions;
            filterList.getAdapter().notifyDataSetChanged();
            animatePanelIn(filterList);
        }
    }

    /**
     * Does the same as expandIndustryPanel for colour: any open panel closes first, then the
     * shared list is filled with colorOptions and slides in with the colour arrow turned.
     */
    private void expandColorPanel() {
        collapsePanels();
        if (colorCollapsed) {
            colorCollapsed = false;
            animatePanelIn(filterList);
            colorArrow.animate().rotation(180).setListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    colorArrow.setColorFilter(ContextCompat.getColor(DecorationActivity.this,
                            com.mobile.auth.R.color.colorPrimary));
                }
            }).start();
            currentOptions = colorOptions;
            filterList.getAdapter().notifyDataSetChanged();
            animatePanelIn(filterList);
        }
    }

    /**
     * Does the same as expandIndustryPanel for style: any open panel closes first, then the shared
     * list is filled with styleOptions and slides in with the style arrow turned.
     */
    private void expandStylePanel() {
        collapsePanels();
        if (styleCollapsed) {
            styleCollapsed = false;
            animatePanelIn(filterList);
            styleArrow.animate().rotation(180).setListener(new AnimatorListenerAdapter() {
                @Override public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                    styleArrow.setColorFilter(ContextCompat.getColor(DecorationActivity.this,
                            com.mobile.auth.R.color.colorPrimary));
                }
            }).start();
            currentOptions = styleOptions;
            filterList.getAdapter().notifyDataSetChanged();
            animatePanelIn(filterList);
        }
    }

    /**
     * Runs a slide from -panelHeight to 0 and a fade from 0 to 1 together for 400 ms, with the
     * slide accelerating. The start values are given explicitly, so the animation always begins
     * from the hidden position and full transparency. filterPanel becomes visible as soon as the
     * animation starts.
     */
    private void animatePanelIn(View panel) {
        ObjectAnimator animY =
                ObjectAnimator.ofFloat(panel, "translationY", -panelHeight, 0F);
        animY.setDuration(400);
        animY.setInterpolator(new AccelerateInterpolator());
        ObjectAnimator animAlpha = ObjectAnimator.ofFloat(panel, "alpha", 0F, 1F);
        animAlpha.setDuration(400);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animY).with(animAlpha);
        animatorSet.setDuration(400);
        animatorSet.start();
        filterPanel.setVisibility(View.VISIBLE);
    }

    /**
     * The reverse of animatePanelIn, over 300 ms with a decelerating slide. It ends at
     * -panelHeight and alpha 0, the same state as the instant offset set in onCreate. It leaves
     * filterPanel's visibility alone; collapsePanels handles that.
     */
    private void animatePanelOut(View panel) {
        ObjectAnimator animY =
                ObjectAnimator.ofFloat(panel, "translationY", 0F, -panelHeight);
        animY.setDuration(300);
        animY.setInterpolator(new DecelerateInterpolator());
        ObjectAnimator animAlpha = ObjectAnimator.ofFloat(panel, "alpha", 1F, 0F);
        animAlpha.setDuration(300);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(animY).with(animAlpha);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Static, so any BaseActivity can save a template; the activity owns the loading dialog and
     * the follow-up dialogs. Null data returns before any dialog is shown. The loading dialog is
     * dismissed on every reply and every failure. A failed or non-200 HTTP reply shows nothing
     * further.
     */
    public static void saveDecoration(final BaseActivity activity, DecorationBean data) {
        if (data == null) return;
        Dialog dialog = DialogUtils.showLoading(activity);
        ApiClient.apiService().saveDecoration(data.getTid(), data.getId(),
                data.getName(), data.getMmid(), data.getTheme(), data.getImgBase())
                .enqueue(new Callback<BaseDataModel<Object>>() {
                    @Override
                    public void onResponse(Call<BaseDataModel<Object>> call,
                                           Response<BaseDataModel<Object>> response) {
                        activity.dismissDialog(dialog);
                        if (response.code() == 200) {
                            BaseDataModel<Object> dataModel = response.body();
                            // Body status 200 means the save succeeded, and the confirm dialog
                            // offers to open the record list. Any other status shows the server's
                            // message instead.
                            if (dataModel.status == 200) {
                                DialogUtils.showConfirmFull(activity, "装修方案保存成功!", "查看记录",
                                        "", () -> activity.startActivity(
                                                new Intent(activity,
                                                        DecorationRecordActivity.class)
                                                        .addFlags(
                                                                Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                                                        Intent.FLAG_ACTIVITY_SINGLE_TOP)),
                                        null);
                            } else {
                                DialogUtils.showConfirmFull(activity, dataModel.message,
                                        AppUtils.getUserType() == 0 ? "立即升级" : "", "",
                                        () -> {
                                            if (AppUtils.getUserType() == 0) {
                                                AppUtils.openChatWithMessage(activity,
                                                        AppUtils.getUserName() + "：为什么" +
                                                                dataModel.message + "？");
                                            } else {
                                                AppUtils.openCustomerService(activity,
                                                        dataModel.message + "？");
                                            }
                                        }, null);
                            }
                        } else {
                            onFailure(call, new Throwable());
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseDataModel<Object>> call, Throwable t) {
                        activity.dismissDialog(dialog);
                    }
                });
    }

    /**
     * An inner class rather than a static one, so the search button can write the activity's
     * keyword and run its clearRecords and loadRecords directly.
     */
    public class SearchDialog extends AlertDialog {
        public SearchDialog(@NonNull Context context) {
            super(context);
        }

        @Override public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.bd);
            // AlertDialog can set FLAG_ALT_FOCUSABLE_IM on its window, which keeps the soft
            // keyboard from showing. Clearing it lets the EditText receive typed input.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            EditText searchKeyWordInput = findViewById(R.id.gr);
            searchKeyWordInput.setHint("请输入...");
            findViewById(R.id.d5).setOnClickListener(v -> dismiss());
            TextView searchButton = findViewById(R.id.gn);
            searchButton.setText("搜索");
            // The typed text becomes the keyword exactly as entered. An empty string drops the
            // search, and the grid reloads from page 1 with the current filters before the dialog
            // closes.
            searchButton.setOnClickListener(v -> {
                keyword = searchKeyWordInput.getText().toString();
                clearRecords();
                page = 1;
                loadRecords();
                dismiss();
            });
            // An empty BitmapDrawable draws nothing, so the window's default dialog background is
            // replaced and only the layout's own background shows.
            getWindow().setBackgroundDrawable(new BitmapDrawable());
        }
    }
}
