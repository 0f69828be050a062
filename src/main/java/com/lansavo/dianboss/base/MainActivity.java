/*
 * Hosts five tab fragments in the container R.id.hr and switches between them from a bottom bar.
 * Each of the five tab click handlers restyles every icon and label, then calls selectTab, which
 * finds or creates the fragment for that index, hides the others and shows it. selectTab also
 * stores currentIndex, which initViews reads to pick the status-bar flags. onCreate selects the
 * home tab by simulating its click, starts an endless pulse animation and runs a one-time
 * registration upload guarded by an MMKV flag. Each onResume refreshes the user info and consumes
 * any pending notification payload stored in MMKV, routing it to a tab or the browser.
 */
package com.lansavo.dianboss.base;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.ImageUtils;
import app.api.ApiClient;
import app.sytarex.AppUtils;
import app.sytarex.DialogUtils;
import app.sytarex.ToastUtil;
import app.sytarex.TrackStore;

import com.blankj.utilcode.util.GsonUtils;
import com.blankj.utilcode.util.BarUtils;
import com.google.gson.JsonObject;

import cn.jzvd.Jzvd;

import com.lansavo.dianboss.home.HomeFragment;
import com.lansavo.dianboss.http.bean.BaseDataModel;
import com.lansavo.dianboss.http.bean.UserBean;
import com.lansavo.dianboss.message.MessageFragment;
import com.lansavo.dianboss.mine.MineFragment;
import com.lansavo.dianboss.supply.SupplyFragment;
import com.lansavo.dianboss.training.TrainingFragment;
import com.tencent.mmkv.MMKV;
import com.wlh18410866902.chb.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MainActivity extends BaseActivity {

    /**
     * Indexed by tab position 0–4, and selectTab and hideOtherFragments look fragments up by these
     * tags. The order must match the cases in createFragment and the indices passed by the click
     * handlers.
     */
    public static final String[] fragmentTags = new String[]{
            "home_fragment",
            "supply_fragment",
            "message_fragment",
            "training_fragment",
            "mine_fragment"
    };

    /**
     * Set by selectTab before it calls initViews, so initViews always sees the tab just chosen.
     */
    public int currentIndex = 0;

    /**
     * Called only when selectTab finds no fragment under the tag. Any index outside 1–4, including
     * 0, yields HomeFragment.
     */
    private Fragment createFragment(int index) {
        switch (index) {
            case 1:
                return new SupplyFragment();
            case 2:
                return new MessageFragment();
            case 3:
                return new TrainingFragment();
            case 4:
                return new MineFragment();
            default:
                return new HomeFragment();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.ag;
    }

    /**
     * setSystemUiVisibility replaces all flags at once, so each branch passes its full set. On API
     * 23+, tab 4 lays out fullscreen without the light-status-bar flag, while every other tab adds
     * it.
     */
    private void initViews() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (currentIndex == 4) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            } else {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            }
        } else {
            // The light-status-bar flag needs API 23. Older devices get BarUtils.setStatusBarColor with R.color.gh
            // instead.
            BarUtils.setStatusBarColor(MainActivity.this, ContextCompat.getColor(MainActivity.this, R.color.gh));
        }
    }

    /**
     * The transaction goes on the back stack with no name, so onBackPressed pops it before it ever
     * offers the exit dialog.
     */
    @Override
    public void replaceFragment(int id, Fragment fragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(id, fragment);
        fragmentTransaction.addToBackStack(null).commit();
    }

    /**
     * index must be 0–4, or fragmentTags[index] throws ArrayIndexOutOfBoundsException. The avatar
     * is hidden on tabs 2 and 4 and shown on the rest.
     */
    public void selectTab(int index) {
        currentIndex = index;
        if (index == 2 || index == 4) {
            setAvatarVisible(false);
        } else {
            setAvatarVisible(true);
        }
        String tag = fragmentTags[index];
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Reusing the tagged fragment keeps its state across tab switches, so the fragment is only
        // added, under its tag, on the first visit.
        Fragment fragment = fragmentManager.findFragmentByTag(tag);
        if (fragment == null) {
            fragment = createFragment(index);
            fragmentTransaction.add(R.id.hr, fragment, tag);
        }
        // Hides the other fragments in the same transaction, so the hide and the show apply
        // together.
        hideOtherFragments(index, fragmentTransaction, fragmentManager);
        // commitAllowingStateLoss avoids an IllegalStateException if a tab is selected after the
        // state has been saved, at the cost that this transaction may not be restored.
        fragmentTransaction.show(fragment).commitAllowingStateLoss();
        // Runs after currentIndex is updated, so the flags match the new tab.
        initViews();
        // Only non-home tabs touch the bar. For example, selectTab(2) makes R.id.l1 INVISIBLE,
        // while selectTab(0) leaves its visibility as it was.
        if (index != 0) {
            setBottomBarVisible(false);
        }
    }

    @Override
    public void onAttachedToWindow() {
        // Re-applies the status-bar flags. onWindowFocusChanged also routes here whenever focus
        // returns.
        super.callAttachedToWindow();
        initViews();
    }

    @Override
    public void onBackPressed() {
        // Back handling runs in order: the video player first, when Jzvd.backPress reports it
        // consumed the press, then the fragment back stack from replaceFragment, and only then the
        // exit confirmation, which finishes the activity.
        if (Jzvd.backPress()) {
            return;
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            DialogUtils.showConfirm(MainActivity.this, "确定退出应用？", new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            });
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the activity is recreated from saved state, it opens SplashActivity and returns,
        // skipping all the tab wiring below.
        if (savedInstanceState != null) {
            AppUtils.openActivity(MainActivity.this, SplashActivity.class);
            return;
        }
        ImageView homeIcon = findViewById(R.id.im);
        ImageView supplyIcon = findViewById(R.id.tz);
        ImageView messageIcon = findViewById(R.id.la);
        ImageView trainingIcon = findViewById(R.id.w7);
        ImageView mineIcon = findViewById(R.id.ml);
        TextView homeLabel = findViewById(R.id.io);
        TextView supplyLabel = findViewById(R.id.u9);
        TextView messageLabel = findViewById(R.id.le);
        TextView trainingLabel = findViewById(R.id.w9);
        TextView mineLabel = findViewById(R.id.mn);
        // Each tab handler follows one pattern: clear every icon background, put R.drawable.b6
        // behind the chosen icon, tint the others with R.color.gt, colour the chosen label
        // colorPrimary and the rest R.color.gt, then call selectTab. The home handler sets
        // R.drawable.kp untinted, where the other handlers tint their chosen icon with R.color.hu.
        findViewById(R.id.in).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeIcon.setBackgroundResource(R.drawable.b6);
                supplyIcon.setBackground(null);
                messageIcon.setBackground(null);
                trainingIcon.setBackground(null);
                mineIcon.setBackground(null);
                homeIcon.setImageResource(R.drawable.kp);
                ImageUtils.setTintedDrawable(activity, supplyIcon, R.drawable.la, R.color.gt);
                ImageUtils.setTintedDrawable(activity, messageIcon, R.drawable.kt, R.color.gt);
                ImageUtils.setTintedDrawable(activity, trainingIcon, R.drawable.lm, R.color.gt);
                ImageUtils.setTintedDrawable(activity, mineIcon, R.drawable.kx, R.color.gt);
                homeLabel.setTextColor(ContextCompat.getColor(MainActivity.this, com.mobile.auth.R.color.colorPrimary));
                supplyLabel.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gt));
                messageLabel.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gt));
                trainingLabel.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gt));
                mineLabel.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gt));
                selectTab(0);
            }
        });
        // The simulated click selects tab 0 at startup with full styling. It must come after the
        // listener above is set.
        findViewById(R.id.in).callOnClick();
        findViewById(R.id.u0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeIcon.setBackground(null);
                supplyIcon.setBackgroundResource(R.drawable.b6);
                messageIcon.setBackground(null);
                trainingIcon.setBackground(null);
                mineIcon.setBackground(null);
                ImageUtils.setTintedDrawable(activity, homeIcon, R.drawable.km, R.color.gt);
                ImageUtils.setTintedDrawable(activity, supplyIcon, R.drawable.la, R.color.hu);
                ImageUtils.setTintedDrawable(activity, messageIcon, R.drawable.kt, R.color.gt);
                ImageUtils.setTintedDrawable(activity, trainingIcon, R.drawable.lm, R.color.gt);
                ImageUtils.setTintedDrawable(activity, mineIcon, R.drawable.kx, R.color.gt);
                homeLabel.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gt));
                supplyLabel.setTextColor(ContextCompat.getColor(MainActivity.this, com.mobile.auth.R.color.colorPrimary));
                messageLabel.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gt));
                trainingLabel.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gt));
                mineLabel.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gt));
                selectTab(1);
            }
        });
        findViewById(R.id.lb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeIcon.setBackground(null);
                supplyIcon.setBackground(null);
                messageIcon.setBackgroundResource(R.drawable.b6);
                trainingIcon.setBackground(null);
                mineIcon.setBackground(null);
                ImageUtils.setTintedDrawable(activity, homeIcon, R.drawable.km, R.color.gt);
                ImageUtils.setTintedDrawable(activity, supplyIcon, R.drawable.la, R.color.gt);
                ImageUtils.setTintedDrawable(activity, messageIcon, R.drawable.kt, R.color.hu);
                ImageUtils.setTintedDrawable(activity, trainingIcon, R.drawable.lm, R.color.gt);
                ImageUtils.setTintedDrawable(activity, mineIcon, R.drawable.kx, R.color.gt);
                homeLabel.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gt));
                supplyLabel.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gt));
                messageLabel.setTextColor(ContextCompat.getColor(MainActivity.this, com.mobile.auth.R.color.colorPrimary));
                trainingLabel.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gt));
                mineLabel.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gt));
                selectTab(2);
            }
        });
        // Same pattern as the other tab handlers, written as a lambda, for tab 3.
        findViewById(R.id.w8).setOnClickListener(v -> {
            homeIcon.setBackground(null);
            supplyIcon.setBackground(null);
            messageIcon.setBackground(null);
            trainingIcon.setBackgroundResource(R.drawable.b6);
            mineIcon.setBackground(null);
            ImageUtils.setTintedDrawable(activity, homeIcon, R.drawable.km, R.color.gt);
            ImageUtils.setTintedDrawable(activity, supplyIcon, R.drawable.la, R.color.gt);
            ImageUtils.setTintedDrawable(activity, messageIcon, R.drawable.kt, R.color.gt);
            ImageUtils.setTintedDrawable(activity, trainingIcon, R.drawable.lm, R.color.hu);
            ImageUtils.setTintedDrawable(activity, mineIcon, R.drawable.kx, R.color.gt);
            homeLabel.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gt));
            supplyLabel.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gt));
            messageLabel.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gt));
            trainingLabel.setTextColor(ContextCompat.getColor(MainActivity.this, com.mobile.auth.R.color.colorPrimary));
            mineLabel.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gt));
            selectTab(3);
        });
        findViewById(R.id.mm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                homeIcon.setBackground(null);
                supplyIcon.setBackground(null);
                messageIcon.setBackground(null);
                trainingIcon.setBackground(null);
                mineIcon.setBackgroundResource(R.drawable.b6);
                ImageUtils.setTintedDrawable(activity, homeIcon, R.drawable.km, R.color.gt);
                ImageUtils.setTintedDrawable(activity, supplyIcon, R.drawable.la, R.color.gt);
                ImageUtils.setTintedDrawable(activity, messageIcon, R.drawable.kt, R.color.gt);
                ImageUtils.setTintedDrawable(activity, trainingIcon, R.drawable.lm, R.color.gt);
                ImageUtils.setTintedDrawable(activity, mineIcon, R.drawable.kx, R.color.hu);
                homeLabel.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gt));
                supplyLabel.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gt));
                messageLabel.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gt));
                trainingLabel.setTextColor(ContextCompat.getColor(MainActivity.this, R.color.gt));
                mineLabel.setTextColor(ContextCompat.getColor(MainActivity.this, com.mobile.auth.R.color.colorPrimary));
                selectTab(4);
            }
        });
        // Tapping the avatar restarts the app through the splash screen.
        findViewById(R.id.l0).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.restartToSplash(MainActivity.this);
            }
        });
        // 循环播放的缩放与透明度动画
        final PropertyValuesHolder holderAlpha = PropertyValuesHolder.ofFloat("alpha",
                1f, 0.9f, 0.9f, 0.91f, 0.92f, 0.93f, 0.94f, 0.95f, 0.96f, 0.97f, 0.98f, 0.99f, 1f);
        final PropertyValuesHolder holderX = PropertyValuesHolder.ofFloat("scaleX",
                1f, 0.9f, 0.9f, 0.91f, 0.92f, 0.93f, 0.94f, 0.95f, 0.96f, 0.97f, 0.98f, 0.99f, 1f);
        final PropertyValuesHolder holderY = PropertyValuesHolder.ofFloat("scaleY",
                1f, 0.9f, 0.9f, 0.91f, 0.92f, 0.93f, 0.94f, 0.95f, 0.96f, 0.97f, 0.98f, 0.99f, 1f);
        // Thirteen values over 200 ms give steps of about 16.7 ms (200 / 12). The view drops to
        // 0.9 at once, holds one step, then climbs back to 1 in 0.01 steps, and repeats without
        // end.
        final ObjectAnimator objectAnimator = ObjectAnimator
                .ofPropertyValuesHolder(findViewById(R.id.l_), holderAlpha, holderX, holderY)
                .setDuration(200);
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.start();
        // MMKV's decodeInt returns 0 when the key is absent, so the dialog also shows when no user
        // type has been stored yet.
        if (MMKV.defaultMMKV().decodeInt("KEY_USER_TYPE") == 0) {
            new ShopTipDialog(MainActivity.this).show();
        }
        // 用户注册
        MMKV mmkv = MMKV.defaultMMKV();
        // The flag is set even when the callback is empty, so the upload is attempted at most once
        // while the MMKV data persists.
        if (!mmkv.decodeBool("HAS_RESGITER")) {
            String callback = TrackStore.getCallback();
            if (!callback.isEmpty()) {
                TrackStore.uploadActivation(1, callback);
                TrackStore.uploadTrack(1, callback);
            }
            mmkv.encode("HAS_RESGITER", true);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops every Jzvd player so no video keeps playing while the activity is paused.
        Jzvd.releaseAllVideos(); //在页面onPause时处理播放状态
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume. Retrofit's enqueue delivers these callbacks on the Android main
        // thread, so touching views here is allowed.
        ApiClient.apiService().getUserInfo().enqueue(new Callback<BaseDataModel<UserBean>>() {
            @Override
            public void onResponse(Call<BaseDataModel<UserBean>> call, Response<BaseDataModel<UserBean>> response) {
                // A non-200 HTTP code goes through onFailure, which shows a toast and logs out.
                if (response.code() != 200) {
                    onFailure(call, new Throwable("网络异常！"));
                    return;
                }
                BaseDataModel<UserBean> baseDataModel = response.body();
                // The body carries its own status separate from the HTTP code, and only 200 saves
                // the user.
                if (baseDataModel.status == 200) {
                    AppUtils.saveUserInfo(baseDataModel.data);
                    ImageView avatar = findViewById(R.id.l0);
                    // User type 0 gets avatar R.drawable.l5, and every other type gets l4.
                    if (baseDataModel.data.getUserType() == 0) {
                        avatar.setImageResource(R.drawable.l5);
                    } else {
                        avatar.setImageResource(R.drawable.l4);
                    }
                } else if (baseDataModel.status == 401) {
                    // Status 401 logs out and shows the server's message. Every other status logs
                    // out without a toast.
                    AppUtils.logout(MainActivity.this);
                    ToastUtil.showToast(MainActivity.this, baseDataModel.message);
                } else {
                    AppUtils.logout(MainActivity.this);
                }
            }

            @Override
            public void onFailure(Call<BaseDataModel<UserBean>> call, Throwable throwable) {
                // Any network failure, or a non-200 code forwarded from onResponse, ends in
                // logout.
                ToastUtil.showToast(MainActivity.this, "网络超时，请重试。");
                AppUtils.logout(MainActivity.this);
            }
        });
        MMKV mmkv = MMKV.defaultMMKV();
        String notificationExtras = mmkv.decodeString("NOTIFICATION_EXTRAS", "");
        if (!notificationExtras.isEmpty()) {
            JsonObject jsonNode = GsonUtils.fromJson(notificationExtras, JsonObject.class);
            int type = jsonNode.get("type").getAsInt();
            final String content = jsonNode.get("content").getAsString();
            final String expand = jsonNode.get("expand").getAsString();
            // Type 1 asks for confirmation, and then expand chooses the action: "3" opens the
            // supply tab, "2" opens content in the browser, "4" opens the training tab, and
            // anything else does nothing. Types 2, 3 and 4 act at once, and other types are
            // ignored.
            if (type == 1) {
                DialogUtils.showConfirm(activity, content, new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(expand, "3")) {
                            // Simulating the tab click reuses the full icon styling as well as
                            // selectTab.
                            findViewById(R.id.u0).callOnClick();
                        } else if (TextUtils.equals(expand, "2")) {
                            AppUtils.openInBrowser(activity, content);
                        } else if (TextUtils.equals(expand, "4")) {
                            findViewById(R.id.w8).callOnClick();
                        }
                    }
                });
            } else if (type == 2) {
                AppUtils.openInBrowser(activity, content);
            } else if (type == 3) {
                findViewById(R.id.u0).callOnClick();
            } else if (type == 4) {
                findViewById(R.id.w8).callOnClick();
            }
            // Clearing the payload stops the next resume from replaying the same notification.
            mmkv.encode("NOTIFICATION_EXTRAS", "");
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Regaining focus, for example after a dialog closes, re-applies the status-bar flags.
        if (hasFocus) {
            this.onAttachedToWindow();
        }
    }

    /**
     * Only fragments already added under their tags can be hidden. Tabs never visited yet have
     * none and are skipped.
     */
    private void hideOtherFragments(int index, FragmentTransaction transaction, FragmentManager fragmentManager) {
        for (int i = 0; i < fragmentTags.length; i++) {
            if (i != index) {
                Fragment fragment = fragmentManager.findFragmentByTag(fragmentTags[i]);
                if (fragment != null) {
                    transaction.hide(fragment);
                }
            }
        }
    }

    public void setBottomBarVisible(boolean visible) {
        // INVISIBLE keeps the bar's layout space, unlike the GONE used for the avatar.
        findViewById(R.id.l1).setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
    }

    private void setAvatarVisible(boolean visible) {
        findViewById(R.id.l0).setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * An inner, non-static class, so its listeners can reach the activity through
     * MainActivity.this.
     */
    public class ShopTipDialog extends AlertDialog {

        public ShopTipDialog(@NonNull Context context) {
            super(context);
        }

        @Override
        public void onBackPressed() {
            // Dismisses after the default back handling, which also triggers the dismiss listener
            // set in onCreate.
            super.onBackPressed();
            dismiss();
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            this.setContentView(R.layout.be);
            // This button restarts through the splash screen and then dismisses the dialog.
            // R.id.e_ below only dismisses.
            this.findViewById(R.id.qu).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppUtils.restartToSplash(MainActivity.this);
                    getOuterActivity().dismissDialog(ShopTipDialog.this);
                }
            });
            this.findViewById(R.id.e_).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getOuterActivity().dismissDialog(ShopTipDialog.this);
                }
            });
            // The message view is looked up by com.mobile.auth.R.id.message, not by an id from
            // this app's R.
            TextView textView = findViewById(com.mobile.auth.R.id.message);
            String content = "你好亲亲！开网店可以<font color=\"#ff4a00\">【创业】</font>也可以<font color=\"#ff4a00\">【兼职副业】</font>，请您留下<font color=\"#ff4a00\">【联系方式】</font>，给您提供开店赚钱秘籍！！！";
            // Html.fromHtml turns the font tags into spans, so the bracketed phrases render in
            // #ff4a00.
            textView.setText(Html.fromHtml(content));
            // Swaps the dialog window's default background for an empty drawable, so only the
            // layout's own background shows.
            this.getWindow().setBackgroundDrawable(new BitmapDrawable());
            // Runs on every dismissal, whether from back, either button or the restart path, so
            // the chat always opens after the dialog closes.
            this.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    AppUtils.openChatWithOptions(MainActivity.this, "", true);
                }
            });
        }

        /**
         * Inside the anonymous listeners a bare this means the listener, so this returns the
         * enclosing activity for dismissDialog.
         */
        final MainActivity getOuterActivity() {
            return MainActivity.this;
        }
    }
}
