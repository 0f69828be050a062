/*
 * Shows one goods item, handed in through the intent as a GoodsBean, as a scrolling detail page.
 * The page has a picture banner, a merged property list, an HTML description in a WebView, prices,
 * a collect toggle, drop-ship ordering and a SKU dialog. onCreate wires every view, then starts
 * four independent Retrofit calls. The calls fetch the picture list, the VIP panel config and the
 * collection state, and toggle collection; each callback patches only its own views. A scroll
 * listener fades the title bar and header icons and shows a second tab row that mirrors the
 * in-content one. picUrls is shared by the detail callback, the banner clicks and the background
 * album save; skuList is built here and read by SkuSelectDialog.
 */
package com.lansavo.dianboss.supply;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.ClipboardUtils;
import app.ui.ImageUtils;
import app.ui.UiHelper;
import app.sytarex.DisplayUtils;
import app.sytarex.DialogUtils;
import app.sytarex.AppUtils;
import app.sytarex.ToastUtil;
import app.sytarex.ScreenUtils;
import app.api.ApiClient;
import app.model.GoodsCart;
import com.yanzhenjie.permission.Action;

import com.google.android.material.tabs.TabLayout;
import com.lansavo.dianboss.base.BaseActivity;
import com.lansavo.dianboss.global.MyApplication;
import com.lansavo.dianboss.http.bean.BaseDataModel;
import com.lansavo.dianboss.http.bean.GoodsBean;
import com.lansavo.dianboss.http.bean.PicBean;
import com.lansavo.dianboss.http.bean.ProductConfigBean;
import com.lansavo.dianboss.http.bean.PropsBean;
import com.lansavo.dianboss.http.bean.SkuBean;
import com.lansavo.dianboss.message.PhotoActivity;
import com.lansavo.dianboss.mine.delivery.AddDeliveryActivity;
import com.wlh18410866902.chb.R;
import com.youth.banner.Banner;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

/**
 * The activity's fields are written in onCreate and its callbacks, and are read later by click
 * handlers, the album-save thread and the inner dialog and bridge classes.
 */
public class GoodInfoActivity extends BaseActivity {

    /**
     * Holds one entry per distinct property name from the goods' skus JSON. A repeated name goes
     * through setValue on the existing entry instead of adding a new one, and getValue() returns
     * the list the SKU dialog shows as that key's options.
     */
    public List<SkuBean> skuList = new ArrayList<>();
    /**
     * Comes from the intent; onCreate finishes the activity when it is absent, so every later
     * listener assumes it is non-null.
     */
    public GoodsBean goods;
    public int scrollOffset;
    /**
     * Chooses whether the collect button sends a delete or an add. The collection-status response
     * sets it to true, and it flips only after an add or delete call reports status 200.
     */
    public boolean collected;
    /**
     * The three header icons are faded and re-tinted by the scroll listener; setupHeader restores
     * the left and center ones to the top-of-page look.
     */
    public ImageView iconLeft;
    public ImageView iconCenter;
    public ImageView iconRight;
    /**
     * Makes the guide dialog appear only on the first window focus of this activity instance.
     */
    public boolean hasShownPrompt;
    /**
     * Replaced wholesale by the product-config response.
     */
    public List<ProductConfigBean> productConfigs = new ArrayList<>();
    /**
     * After a detail response this holds the thumbnail at index 0 followed by the detail pictures,
     * which matches the banner's positions. It is also iterated off the main thread by
     * savePicturesToAlbum.
     */
    public List<String> picUrls = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.ad;
    }

    /**
     * Only on API 23 and up is the window laid out fullscreen with dark status-bar icons; older
     * versions keep the default window and margins.
     */
    @Override
    public void onAttachedToWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            Resources resources = MyApplication.getInstance().getResources();
            // The status bar height is looked up by name from the platform's own dimen resources,
            // then applied as the title bar's top margin so the bar starts below the status bar
            // instead of under it.
            int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            int statusHeight = resources.getDimensionPixelSize(resourceId);
            ((RelativeLayout.LayoutParams) findViewById(R.id.au).getLayoutParams()).setMargins(0, statusHeight, 0, 0);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View titleBar = findViewById(R.id.au);
        // The title bar starts fully transparent over the banner; the scroll listener raises its
        // background alpha as the page scrolls.
        titleBar.getBackground()
                .setAlpha(0);
        // Gives the top tab row a 40dp head start: it becomes visible slightly before the
        // in-content tab row reaches the top.
        float stickyOffset = DisplayUtils.dpToPx(activity, 40);

        iconLeft = (ImageView) findViewById(R.id.vl);
        iconCenter = (ImageView) findViewById(R.id.vm);
        iconRight = (ImageView) findViewById(R.id.vn);
        setupHeader();

        Banner banner = (Banner) findViewById(R.id.c7);
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.i6);
        WebView webView = (WebView) findViewById(R.id.yu);
        TextView tvTitle = (TextView) findViewById(R.id.i2);
        TextView tvPrice = (TextView) findViewById(R.id.ev);
        TextView tvPriceOri = (TextView) findViewById(R.id.rd);
        TextView tvCount = (TextView) findViewById(R.id.fl);
        tvPriceOri.getPaint()
                .setFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        // The two tab rows always show the same selection; see their listeners at the end of
        // onCreate.
        TabLayout topTabLayout = (TabLayout) findViewById(R.id.ub);
        TabLayout stickyTabLayout = (TabLayout) findViewById(R.id.uc);

        NestedScrollView nestedScrollView = (NestedScrollView) findViewById(R.id.jp);

        // This is the same view as iconCenter (both use R.id.vm), so its tint is later overwritten
        // by setupHeader and the scroll listener.
        View ivMore = findViewById(R.id.vm);
        ivMore.setVisibility(View.VISIBLE);
        ImageUtils.setTintedDrawable(activity, (ImageView) ivMore, R.drawable.kw,
                R.color.gt);
        ivMore.setOnClickListener(v -> {
            PopupMenu popup = new PopupMenu(activity, ivMore);
            popup.getMenuInflater()
                    .inflate(R.menu.b, popup.getMenu());
            popup.setOnMenuItemClickListener((MenuItem item) -> {
                // Only this menu item is handled. The pictures are saved only after the
                // write-storage permission is granted; a denial does nothing.
                if (item.getItemId() == R.id.g6) {
                    com.yanzhenjie.permission.AndPermission.with(activity)
                            .runtime()
                            .permission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            .onGranted(new Action<List<String>>() {
                                @Override
                                public void onAction(List<String> data) {
                                    GoodInfoActivity.this.savePicturesToAlbum();
                                }
                            })
                            .start();
                    return true;
                }
                return false;
            });

            popup.show();
        });
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            // The header height is read once, when the listener is created, and is the scroll
            // distance over which all the fades run.
            int headerHeight = ScreenUtils.getHeaderHeight(activity);

            @Override
            public void onScrollChange(NestedScrollView view, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                int y = view.getScrollY();
                // At the very top the header gets its initial icons and a transparent title bar
                // back.
                if (y == 0) {
                    setupHeader();
                    titleBar.getBackground()
                            .setAlpha(0);
                } else {
                    // Below the header height the title bar alpha rises linearly; for example,
                    // with headerHeight 600 and y 300, alpha is 300*255/600 = 127 (integer
                    // division).
                    if (y >= headerHeight) {
                        titleBar.getBackground()
                                .setAlpha(255);
                    } else {
                        setTitle("");
                        int alpha = y * 255 / headerHeight;
                        titleBar.getBackground()
                                .setAlpha(alpha);
                    }
                    // In the first half of the header the top-style icons fade out: with
                    // headerHeight 600 and y 150, the alpha is 1 - 300/600 = 0.5. The view vq
                    // stays hidden.
                    if (y <= headerHeight / 2) {
                        setupHeader();
                        float offset = 1 - (float) (y * 2) / headerHeight;
                        iconLeft.setAlpha(offset);
                        iconCenter.setAlpha(offset);
                        iconRight.setAlpha(offset);
                        findViewById(R.id.vq).setAlpha(0);
                    } else {
                        ImageUtils.setTintedDrawable(activity, iconLeft, R.drawable.kf,
                                R.color.ab);
                        ImageUtils.setTintedDrawable(activity, iconCenter, R.drawable.kw,
                                R.color.ab);
                        ImageUtils.setTintedDrawable(activity, iconRight, R.drawable.l3,
                                R.color.ab);
                        setTitle("商品详情");
                        iconLeft.setBackground(new BitmapDrawable());
                        iconCenter.setBackground(new BitmapDrawable());
                        iconRight.setBackground(new BitmapDrawable());
                        float alpha = (float) y / headerHeight * 2 - 1;
                        iconLeft.setAlpha(alpha);
                        iconCenter.setAlpha(alpha);
                        iconRight.setAlpha(alpha);
                        findViewById(R.id.vq).setAlpha(alpha);
                    }
                }
                // The top tab row shows once the scroll passes the in-content row's Y minus
                // stickyOffset. For example, with Y 1000 and a 120px offset, it shows from y 880.
                // A Y of 0 means the row is not laid out yet, so the top row stays hidden.
                float stickyTabY = stickyTabLayout.getY();
                if (stickyTabY == 0 || y < stickyTabY - stickyOffset) {
                    topTabLayout.setVisibility(View.INVISIBLE);
                } else {
                    topTabLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // The extra's key is the simple class name of GoodsBean; the caller must use the same key.
        goods = getIntent().getParcelableExtra(GoodsBean.class.getSimpleName());
        if (goods == null) {
            finish();
            return;
        }
        // The thumbnail alone is shown right away; the detail response may replace the banner with
        // the full picture list.
        UiHelper.showBannerWithPadding(banner, Collections.singletonList(goods.getThumb()), this);

        // The detail call is used only for its picture list; the rest of the page is filled from
        // the intent's GoodsBean.
        ApiClient.apiService().getGoodsDetail(String.valueOf(goods.getId()))
                .enqueue(new Callback<BaseDataModel<GoodsBean>>() {
                    @Override
                    public void onResponse(Call<BaseDataModel<GoodsBean>> call, Response<BaseDataModel<GoodsBean>> response) {
                        if (response.code() != 200) {
                            return;
                        }
                        // Any scrolling done while the detail loaded is reset to the top.
                        nestedScrollView.scrollTo(0, 0);
                        BaseDataModel<GoodsBean> body = response.body();
                        if (body == null || body.status != 200) { return; }

                        // Clearing first keeps a later response from appending duplicates.
                        picUrls.clear();
                        if (body.data.getPicsList() != null)
                            for (PicBean pic : body.data.getPicsList()) {
                                picUrls.add(pic.getPicUrl());
                            }
                        // The thumbnail is prepended only when the detail has at least one
                        // picture; with none, the banner keeps the single thumbnail from the
                        // intent.
                        if (!picUrls.isEmpty()) {
                            picUrls.add(0, body.data.getThumb());
                            if (picUrls.size() == 1) {
                                banner.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        startPhotoActivity(picUrls.get(0));
                                    }
                                });
                            } else {
                                // Banner positions index picUrls directly. For example, with
                                // [thumb, p1, p2], tapping position 2 opens p2 in the photo
                                // viewer.
                                banner.setOnBannerListener(new com.youth.banner.listener.OnBannerListener() {
                                    @Override
                                    public void OnBannerClick(int position) {
                                        startPhotoActivity(picUrls.get(position));
                                    }
                                });
                            }
                            UiHelper.showClickableBanner(banner, picUrls, GoodInfoActivity.this);
                        }

                    }

                    @Override
                    public void onFailure(Call<BaseDataModel<GoodsBean>> call, Throwable t) {
                        t.printStackTrace();
                    }
                });

        // The config list is stored, but only the user type decides the VIP panel: type 5 hides
        // it, other types get the upgrade text. The upgrade button opens chat with a preset
        // message either way.
        ApiClient.apiService().getProductConfig()
                .enqueue(new Callback<BaseDataModel<List<ProductConfigBean>>>() {
                    @Override
                    public void onResponse(Call<BaseDataModel<List<ProductConfigBean>>> call, Response<BaseDataModel<List<ProductConfigBean>>> response) {
                        if (response.code() != 200) {
                            return;
                        }
                        BaseDataModel<List<ProductConfigBean>> body = response.body();
                        if (body == null || body.status != 200) { return; }
                        productConfigs = body.data;
                        TextView tvVipName = (TextView) findViewById(R.id.y3);
                        TextView tvVipDesc = (TextView) findViewById(R.id.yq);
                        TextView tvVipUpBtn = (TextView) findViewById(R.id.xn);
                        if (AppUtils.getUserType() == 5) {
                            findViewById(R.id.l6).setVisibility(View.GONE);
                        } else {
                            tvVipName.setText("VIP定制版");
                            tvVipDesc.setText("升级VIP定制版,即可享受超多专属特权！");
                        }
                        tvVipUpBtn.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                AppUtils.openChatWithMessage(activity, "我要升级");
                            }
                        });
                    }

                    @Override
                    public void onFailure(Call<BaseDataModel<List<ProductConfigBean>>> call, Throwable t) {

                    }
                });

        // Opens the SKU dialog over skuList; this button is hidden further down when the skus JSON
        // parses to an empty list.
        findViewById(R.id.i7).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SkuSelectDialog(GoodInfoActivity.this).show();
            }
        });
        TextView tvCollect = (TextView) findViewById(R.id.h3);


        // The request is chosen from collected before the call. The icon is also picked from the
        // pre-toggle state, so kk shows after a successful add and kj after a delete, and then the
        // flag flips. kk is the same icon the status check uses for collected goods.
        tvCollect.setOnClickListener(v -> {
            Call<BaseDataModel<Object>> call = collected ?
                    ApiClient.apiService().deleteCollection("1",
                            String.valueOf(goods.getId())) :
                    ApiClient.apiService().addCollection("1",
                            String.valueOf(goods.getId()));
            // The loading dialog is dismissed on every path, success or failure, before anything
            // else happens.
            Dialog submitDialog = DialogUtils.showLoading(activity);
            call
                    .enqueue(new Callback<BaseDataModel<Object>>() {
                        @Override
                        public void onResponse(Call<BaseDataModel<Object>> call, Response<BaseDataModel<Object>> response) {
                            activity.dismissDialog(submitDialog);
                            if (response.code() != 200) {
                                // A non-200 HTTP code takes the same path as a network failure:
                                // dialog dismissed and a network-error toast.
                                onFailure(call, new Throwable(""));
                                return;
                            }
                            BaseDataModel<Object> body = response.body();
                            if (body.status == 200) {
                                Drawable icon = ContextCompat.getDrawable(activity,
                                        collected ? R.drawable.kj : R.drawable.kk);
                                tvCollect.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                                collected = !collected;
                            } else {
                                DialogUtils.showTip(activity, body.message);
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseDataModel<Object>> call, Throwable t) {
                            activity.dismissDialog(submitDialog);
                            ToastUtil.showToast(activity, "网络异常！");
                        }
                    });
        });
        // Fetches whether this goods is already collected. Any non-null data list counts as
        // collected and switches the icon to kk; a null list leaves the uncollected default.
        Dialog loadingDialog = DialogUtils.showLoading(activity);
        ApiClient.apiService().getCollections("1",
                String.valueOf(goods.getId())).enqueue(new Callback<BaseDataModel<List<GoodsBean>>>() {

            @Override
            public void onResponse(Call<BaseDataModel<List<GoodsBean>>> call, Response<BaseDataModel<List<GoodsBean>>> response) {
                activity.dismissDialog(loadingDialog);
                if (response.code() != 200) {
                    onFailure(call, new Throwable(""));
                    return;
                }
                BaseDataModel<List<GoodsBean>> body = response.body();
                if (body.status == 200) {
                    if (body.data != null) {
                        Drawable icon = ContextCompat.getDrawable(activity,
                                R.drawable.kk);
                        tvCollect.setCompoundDrawablesWithIntrinsicBounds(null, icon, null, null);
                        collected = true;
                    }
                } else {
                    DialogUtils.showTip(activity, body.message);
                }
            }

            @Override
            public void onFailure(Call<BaseDataModel<List<GoodsBean>>> call, Throwable t) {
                activity.dismissDialog(loadingDialog);
                ToastUtil.showToast(activity, "网络异常！");
            }
        });
        // Users of type 0 are only offered an upgrade through chat. Everyone else sees a payment
        // prompt with the cost price. The first runnable starts the payment step and then opens
        // the delivery form; the second opens the form directly. Both pass GOOD_ID and PRICE.
        findViewById(R.id.fj).setOnClickListener(v1 -> {
            int userType = AppUtils.getUserType();
            if (userType == 0) {
                DialogUtils.showConfirm(activity, "体验用户不支持一件代发，请升级",
                        new Runnable() {
                            @Override
                            public void run() {
                                AppUtils.openChat(activity);
                            }
                        });
                return;
            }
            DialogUtils.showConfirmFull(activity, "请支付" + goods.getCostPrice() + "元，并截图支付凭证",
                    "去支付", "已付款", new Runnable() {
                        @Override
                        public void run() {
                            AppUtils.startAlipayPayment(activity);
                            startActivity(new Intent(activity, AddDeliveryActivity.class)
                                    .putExtra("GOOD_ID", String.valueOf(goods.getId()))
                                    .putExtra("PRICE", goods.getCostPrice())
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        }
                    },
                    new Runnable() {
                        @Override
                        public void run() {
                            startActivity(new Intent(activity, AddDeliveryActivity.class)
                                    .putExtra("GOOD_ID", String.valueOf(goods.getId()))
                                    .putExtra("PRICE", goods.getCostPrice())
                                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        }
                    });
        });
        // Groups the skus by property name. For example, [{color, red}, {color, blue}, {size, L}]
        // gives a color entry built from red and then blue via setValue, plus a size entry with L.
        List<PropsBean> skus = GsonUtils.fromJson(goods.getSkus(), new com.google.gson.reflect.TypeToken<List<PropsBean>>() {
        }.getType());
        if (skus != null) {
            for (PropsBean propsBean : skus) {
                SkuBean skuBean = null;
                boolean hasCommon = false;
                for (SkuBean sku : skuList) {
                    if (TextUtils.equals(propsBean.getPropName(), sku.getKey())) {
                        skuBean = sku;
                        hasCommon = true;
                        break;
                    }
                }
                String valueName = propsBean.getValueName();
                if (hasCommon) {
                    skuBean.setValue(valueName);
                } else {
                    skuList.add(new SkuBean(propsBean.getPropName(), valueName));
                }
            }
            // Only an empty parsed list hides the SKU button; a null parse result (no skus) leaves
            // it visible.
            if (skus.isEmpty()) {
                findViewById(R.id.i7).setVisibility(View.GONE);
            }
        }
        List<PropsBean> propsBeans = GsonUtils.fromJson(goods.getProps(), new com.google.gson.reflect.TypeToken<List<PropsBean>>() {
        }.getType());
        // Goods without props parse to null and show an empty props list.
        if (propsBeans == null) propsBeans = new ArrayList<>();
        // Joins values that share a property name with a space, so two material entries, cotton
        // and linen, become one row with "cotton linen". The first PropsBean of each name is
        // changed in place; names in mergedProps stay unique, so at most one merge happens per
        // input.
        List<PropsBean> mergedProps = new ArrayList<>();
        for (PropsBean propsBean : propsBeans) {
            boolean hasCommon = false;
            for (PropsBean merged : mergedProps) {
                if (TextUtils.equals(merged.getPropName(), propsBean.getPropName())) {
                    merged.setValueName(merged.getValueName() + " " + propsBean.getValueName());
                    hasCommon = true;
                }
            }
            if (!hasCommon) {
                mergedProps.add(propsBean);
            }
        }
        // The adapter reads mergedProps, which is fully built before this point and never changes
        // afterwards.
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return mergedProps.size();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(GoodInfoActivity.this)
                        .inflate(R.layout.bw, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                TextView tvKey = holder.itemView.findViewById(R.id.k6);
                TextView tvValue = holder.itemView.findViewById(R.id.y0);
                tvKey.setText(mergedProps.get(position).getPropName());
                tvValue.setText(mergedProps.get(position).getValueName());
            }
        });
        tvTitle.setText(UiHelper.createIndentedText(this, 36, goods.getName()));
        // Copies the goods name to the clipboard with a toast and forced haptic feedback;
        // returning false leaves the long-press unconsumed.
        tvTitle.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                ClipboardUtils.copyText(goods.getName());
                ToastUtil.showToast(activity, "已复制标题。");
                v.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS,
                        HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING);
                return false;
            }
        });
        tvPrice.setText("￥" + goods.getCostPrice());
        tvPriceOri.setText("建议零售价：" + "￥" + goods.getSalesPrice());
        tvCount.setText("铺货量：" + goods.getDeliveryVolume());

        // JavaScript is needed for the injected onload script that styles images and calls the
        // bridge.
        webView.getSettings()
                .setJavaScriptEnabled(true);
        ImageJsBridge imageJsBridge = new ImageJsBridge();
        // The bridge is registered as java_obj, the name the injected script calls. The
        // description HTML below also has its newlines removed, and numeric width and height
        // attributes are rewritten; for example, width="750" becomes width="100%".
        webView.addJavascriptInterface(imageJsBridge, "java_obj");
        // Stretch images to the page width and open them in the photo viewer when tapped
        String data = "<script type='text/javascript'> window.onload = function() {"
                + "var $img = document.getElementsByTagName('img');"
                + "for(var p in " + " $img){"
                + "$img[p].style.width = '100%'; $img[p].style.height ='auto';"
                + "$img[p].onclick=function(){"
                + "window.java_obj.openImg(this.src);" + "};" + "}" + "}</script>"
                + goods.getContent()
                .replaceAll("\n", "")
                .replaceAll("width=\"\\d+\"", "width=\"100%\"")
                .replaceAll("height=\"\\d+\"", "height=\"auto\"");
        // Loaded as plain text, so a # or % in the description is not read as URL encoding.
        webView.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);

        // Adds this goods to the shared cart and opens the release screen, reusing an existing
        // instance if one is on the stack.
        findViewById(R.id.qr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoodsCart.addGoods(goods);
                startActivity(new Intent(GoodInfoActivity.this, ReleaseGoodsActivity.class)
                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
        findViewById(R.id.bk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.openChat(GoodInfoActivity.this);
            }
        });

        // Selecting a tab here selects the same index on the sticky row. Tab 0 shows the
        // description WebView and tab 1 hides it, and both reset the scroll to the top. The
        // mirrored call lands on a tab that is already selected, so it fires onTabReselected (a
        // no-op) and the two listeners stop after one round.
        topTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    stickyTabLayout.selectTab(stickyTabLayout.getTabAt(0));
                    webView.setVisibility(View.VISIBLE);
                } else {
                    stickyTabLayout.selectTab(stickyTabLayout.getTabAt(1));
                    webView.setVisibility(View.GONE);
                }
                nestedScrollView.scrollTo(0, 0);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // This listener mirrors the one on topTabLayout with the roles swapped; both must keep the
        // same index-to-visibility mapping.
        stickyTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                if (tab.getPosition() == 0) {
                    topTabLayout.selectTab(topTabLayout.getTabAt(0));
                    webView.setVisibility(View.VISIBLE);
                } else {
                    topTabLayout.selectTab(topTabLayout.getTabAt(1));
                    webView.setVisibility(View.GONE);
                }
                nestedScrollView.scrollTo(0, 0);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    /**
     * The guide dialog waits for window focus and is shown once per activity instance.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus && !hasShownPrompt) {
            DialogUtils.showGuideDialog(this);
            hasShownPrompt = true;
        }
    }

    /**
     * Runs on a plain thread because Future.get blocks until Glide delivers each bitmap. URLs are
     * fetched one after another. A failed image marks the result as failed but does not stop the
     * remaining saves, and only the final toast and the dialog dismissal are posted back to the UI
     * thread. If picUrls is still empty, the loop does nothing and the success text is shown.
     */
    private void savePicturesToAlbum() {
        Dialog dialog = DialogUtils.showLoading(activity);
        new Thread() {
            @Override
            public void run() {
                super.run();
                boolean saved = true;
                for (String url : picUrls) {
                    Future<Bitmap> future = com.bumptech.glide.Glide.with(activity)
                            .asBitmap()
                            .load(url)
                            .submit();

                    try {
                        Bitmap bitmap = future.get();
                        com.blankj.utilcode.util.ImageUtils.save2Album(bitmap, Bitmap.CompressFormat.JPEG);
                    } catch (ExecutionException e) {
                        e.printStackTrace();
                        saved = false;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        saved = false;
                    }
                }
                String message = saved ? "已保存到相册" : "保存失败";
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        activity.dismissDialog(dialog);
                        ToastUtil.showToast(activity, message);
                    }
                });
            }
        }.start();
    }

    /**
     * Restores the top-of-page look: the left and center icons get the hu tint with the c4
     * background, the title is cleared, and the center icon is made visible.
     */
    private void setupHeader() {
        ImageUtils.setTintedDrawable(activity, iconLeft, R.drawable.kf,
                R.color.hu);
        iconLeft.setBackgroundResource(R.drawable.c4);
        setTitle("");
        iconCenter.setVisibility(View.VISIBLE);
        ImageUtils.setTintedDrawable(activity, iconCenter, R.drawable.kw,
                R.color.hu);
        iconCenter.setBackgroundResource(R.drawable.c4);
    }

    /**
     * Opens the full-screen photo viewer for one image, reusing an existing viewer instance if one
     * is on the stack.
     */
    private void startPhotoActivity(String src) {
        startActivity(new Intent(activity, PhotoActivity.class)
                .putExtra(PhotoActivity.EXTRA_SRC_KEY, src).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
    }

    /**
     * Its methods are invoked from the page's script, not from the UI thread.
     */
    public final class ImageJsBridge {
        @JavascriptInterface
        public void openImg(String url) {
            // Sources without "http" in them, such as inline data images, are ignored and no
            // viewer opens.
            if (!url.contains("http")) {return;}
            startPhotoActivity(url);
        }
    }

    /**
     * An inner (non-static) dialog, so it reads goods and skuList from the activity. It shows the
     * thumbnail, the cost price and one row per SKU key with a nested list of that key's values.
     */
    public class SkuSelectDialog extends AlertDialog {
        public SkuSelectDialog(@NonNull Context context) {
            super(context, R.style.fb);
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.bg);
            ImageView iv = (ImageView) findViewById(R.id.i4);
            TextView tvPrice = (TextView) findViewById(R.id.i2);
            findViewById(R.id.sg).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Closing goes through the activity's dismissDialog helper rather than
                    // dismiss() directly.
                    GoodInfoActivity.this.dismissDialog(SkuSelectDialog.this);
                }
            });
            ImageUtils.loadImageWithPlaceholder(GoodInfoActivity.this, goods.getThumb(), iv);
            tvPrice.setText(goods.getCostPrice());
            ((RecyclerView) findViewById(R.id.si)).setAdapter(new RecyclerView.Adapter() {
                @NonNull
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                    return new RecyclerView.ViewHolder(LayoutInflater.from(GoodInfoActivity.this)
                            .inflate(R.layout.c9, parent, false)) {
                    };
                }

                @Override
                public int getItemCount() {
                    return skuList.size();
                }

                @Override
                public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int keyIndex) {
                    TextView tvKey = holder.itemView.findViewById(R.id.k);
                    tvKey.setText(skuList.get(keyIndex).getKey());
                    RecyclerView rvValue = holder.itemView.findViewById(R.id.pa);
                    rvValue.setAdapter(new RecyclerView.Adapter() {
                        @NonNull
                        @Override
                        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                            return new RecyclerView.ViewHolder(LayoutInflater.from(GoodInfoActivity.this)
                                    .inflate(R.layout.c7, parent, false)) {
                            };
                        }

                        @Override
                        public int getItemCount() {
                            return skuList.get(keyIndex).getValue().size();
                        }

                        @Override
                        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int valueIndex) {
                            TextView tvValue = holder.itemView.findViewById(R.id.pb);
                            tvValue.setText(skuList.get(keyIndex).getValue()
                                    .get(valueIndex));
                        }
                    });
                }
            });
            // Docks the dialog to the bottom edge at full width with no decor padding, so it spans
            // the screen like a bottom sheet.
            Window dialogWindow = this.getWindow();
            dialogWindow.setGravity(Gravity.BOTTOM);
            dialogWindow.getDecorView()
                    .setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogWindow.setAttributes(lp);
            // An empty BitmapDrawable replaces the window's default background, leaving only the
            // layout's own background visible.
            dialogWindow.setBackgroundDrawable(new BitmapDrawable());
        }
    }
}
