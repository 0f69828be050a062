/*
 * Builds the account screen: a profile header read from local storage and AppUtils, a membership
 * banner filled from getProductConfig, an edit-profile link, and two grids of icon tiles. Each
 * tile is a TaggedValue holding an icon resource, a label and a callback, and the two anonymous
 * adapters bind them and run the callback on tap. Several tiles check AppUtils.getUserType()
 * before they navigate or call the API. Networked tiles show a loading dialog that each response
 * path dismisses. refreshUserInfo runs at the end of initView, from onResume and from
 * onUserVisible, so the header is re-read whenever the screen comes back.
 */
package com.lansavo.dianboss.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.AppConfig;
import app.ui.ImageUtils;
import app.api.ApiClient;
import app.model.TaggedValue;
import app.sytarex.AppUtils;
import app.sytarex.DialogUtils;
import app.sytarex.ToastUtil;

import com.lansavo.dianboss.base.BaoXiaoDialog;
import com.lansavo.dianboss.base.BaseFragment;
import com.lansavo.dianboss.base.UpgradeDialog;
import com.lansavo.dianboss.http.bean.BaseDataModel;
import com.lansavo.dianboss.http.bean.ProductConfigBean;
import com.lansavo.dianboss.http.bean.TaobaoAuthCheckBean;
import com.lansavo.dianboss.http.bean.UpgradeBean;
import com.lansavo.dianboss.mine.decoration.DecorationActivity;
import com.lansavo.dianboss.mine.decoration.DecorationRecordActivity;
import com.lansavo.dianboss.mine.delivery.DeliveryListActivity;
import com.lansavo.dianboss.supply.SupplyRecordActivity;
import com.tencent.mmkv.MMKV;
import com.wlh18410866902.chb.R;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.bl;
    }

    @Override
    public void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Only refreshes while the user-visible hint is set, so a page that is resumed but not
        // shown skips the lookups; onUserVisible covers the moment it becomes shown.
        if(getUserVisibleHint()) {
            refreshUserInfo();
        }
    }

    /**
     * Re-reads avatar, display name and level badge on every call without caching, so a change
     * stored elsewhere appears on the next refresh.
     */
    private void refreshUserInfo() {
        ImageView iv_icon = rootView.findViewById(R.id.j6);
        ImageUtils.loadImageWithPlaceholderId(activity, AppUtils.getUserAvatar(), R.drawable.k2, iv_icon);
        TextView tv_name = rootView.findViewById(R.id.xs);
        // When no name has been stored under KEY_USER_NAME, MMKV returns the fixed fallback string
        // passed here.
        tv_name.setText(MMKV.defaultMMKV().decodeString("KEY_USER_NAME", "店BOSS用户"));
        TextView tv_level = rootView.findViewById(R.id.xt);
        int type = AppUtils.getUserType();
        // Picks the badge background in pairs: types 0 and 1 share one drawable, 2 and 3 another,
        // 4 and 5 a third. Any other value, such as 6, leaves the background the layout already
        // had, while the text below is still updated.
        switch (type) {
            case 0:
            case 1:
                tv_level.setBackgroundResource(R.drawable.bi);
                break;
            case 2:
            case 3:
                tv_level.setBackgroundResource(R.drawable.aw);
                break;
            case 4:
            case 5:
                tv_level.setBackgroundResource(R.drawable.ax);
                break;
        }
        tv_level.setText(AppUtils.getUserTypeStr());
    }

    @Override
    public void initView() {
        ApiClient.apiService().getProductConfig().enqueue(new Callback<BaseDataModel<List<ProductConfigBean>>>() {
            @Override
            public void onResponse(Call<BaseDataModel<List<ProductConfigBean>>> call, Response<BaseDataModel<List<ProductConfigBean>>> response) {
                // A non-200 HTTP code returns silently, so the banner keeps the layout's default
                // text and the upgrade button gets no click listener.
                if (response.code() != 200) {
                    return;
                }
                BaseDataModel<List<ProductConfigBean>> dataModel = response.body();
                // Both the HTTP code and the body's own status must be 200 before any view is
                // touched; a null body also ends here.
                if (dataModel == null || dataModel.status != 200) {
                    return;
                }
                TextView tv_name = rootView.findViewById(R.id.xu);
                TextView tv_description = rootView.findViewById(R.id.y2);
                TextView tv_upgrade = rootView.findViewById(R.id.xn);
                // Only type 5 hides the upgrade button and shows the product name taken from the
                // fifth entry of the returned list, so that list must hold at least five items for
                // this branch.
                if (AppUtils.getUserType() == 5) {
                    tv_upgrade.setVisibility(View.GONE);
                    tv_name.setText(dataModel.data.get(4).getProductName());
                    tv_description.setText("VIP定制版会员，可尊享全部专属特权");
                } else {
                    tv_name.setText("VIP定制版");
                    tv_description.setText("升级VIP定制版,即可享受超多专属特权！");
                }
                // The listener is attached for every type, but for type 5 the button is already
                // GONE and cannot be tapped.
                tv_upgrade.setOnClickListener(new View.OnClickListener() {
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
        TextView tv_edit = rootView.findViewById(R.id.xq);
        // Tints the edit icon with the theme color before it is placed, so it is drawn in that
        // color rather than its own.
        Drawable drawable_edit = ContextCompat.getDrawable(activity, R.drawable.l2);
        drawable_edit.setTint(ContextCompat.getColor(activity, R.color.hu));
        // setCompoundDrawablesWithIntrinsicBounds takes left, top, right, bottom, so the tinted
        // icon sits to the right of the text; the empty BitmapDrawables fill the other three
        // slots.
        tv_edit.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(), new BitmapDrawable(), drawable_edit, new BitmapDrawable());
        tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity and
                // clears anything above it, instead of stacking a second copy on repeated taps.
                // Every navigation on this screen uses the same pair.
                startActivity(new Intent(activity, EditOwnInfoActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        });
        // Each entry pairs an icon resource id (getValue), a label (getTag) and the action run on
        // tap (getCallback). List order is display order.
        List<TaggedValue<Integer, TaggedValue.Callback>> firstItems = new ArrayList<>();
        firstItems.add(new TaggedValue<Integer, TaggedValue.Callback>(R.drawable.kh, "一件代发", new TaggedValue.Callback() {
            @Override
            public void onFinished() {
                startActivity(new Intent(activity, DeliveryListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        }));
        firstItems.add(new TaggedValue<Integer, TaggedValue.Callback>(R.drawable.lv, "铺货记录", new TaggedValue.Callback() {
            @Override
            public void onFinished() {
                startActivity(new Intent(activity, SupplyRecordActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        }));
        firstItems.add(new TaggedValue<Integer, TaggedValue.Callback>(R.drawable.lp, "店铺装修", new TaggedValue.Callback() {
            @Override
            public void onFinished() {
                activity.startActivity(new Intent(activity, DecorationActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        }));
        firstItems.add(new TaggedValue<Integer, TaggedValue.Callback>(R.drawable.ia, "装修记录", new TaggedValue.Callback() {
            @Override
            public void onFinished() {
                startActivity(new Intent(activity, DecorationRecordActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        }));
        RecyclerView recycler_first = rootView.findViewById(R.id.tl);
        // The adapter reads firstItems directly, so the list must be fully built before it is
        // attached and should not change afterwards without notifying the adapter.
        recycler_first.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return firstItems.size();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // ViewHolder is abstract, hence the empty anonymous subclass; both grids inflate
                // the same tile layout with the same child ids.
                return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.c3, parent, false)){};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageView iv_icon = holder.itemView.findViewById(R.id.ln);
                TextView tv_name = holder.itemView.findViewById(R.id.lo);
                iv_icon.setImageResource(firstItems.get(position).getValue());
                tv_name.setText(firstItems.get(position).getTag());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click runs the callback of the entry at the position captured when
                        // this holder was bound.
                        firstItems.get(position).getCallback().onFinished();
                    }
                });
            }
        });
        List<TaggedValue<Integer, TaggedValue.Callback>> secondItems = new ArrayList<>();
        secondItems.add(new TaggedValue<Integer, TaggedValue.Callback>(R.drawable.ls, "我的收藏", new TaggedValue.Callback() {
            @Override
            public void onFinished() {
                startActivity(new Intent(activity, FavoriteListActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
            }
        }));
        secondItems.add(new TaggedValue<Integer, TaggedValue.Callback>(R.drawable.kl, "服务报销", new TaggedValue.Callback() {
            @Override
            public void onFinished() {
                // Type 6 users get a toast asking them to upgrade; every other type opens the
                // dialog through the activity's showDialog.
                if (AppUtils.getUserType() == 6) {
                    ToastUtil.showToast(activity, "同学，升级版本后，才能使用哦。");
                } else {
                    activity.showDialog(new BaoXiaoDialog(activity));
                }
            }
        }));
        secondItems.add(new TaggedValue<Integer, TaggedValue.Callback>(R.drawable.lu, "在线客服", new TaggedValue.Callback() {
            @Override
            public void onFinished() {
                AppUtils.openChat(activity);
            }
        }));
        secondItems.add(new TaggedValue<Integer, TaggedValue.Callback>(R.drawable.lt, "我的合同", new TaggedValue.Callback() {
            @Override
            public void onFinished() {
                // Type 0 is turned away before any dialog or request is created, so no loading
                // dialog is left open on that path.
                if (AppUtils.getUserType() == 0) {
                    ToastUtil.showToast(activity, "体验用户暂无权限，请联系客服升级");
                    return;
                }
                // The loading dialog is shown before enqueueing and is dismissed in every callback
                // path.
                Dialog dialog = DialogUtils.showLoading(activity);
                ApiClient.apiService().createContract().enqueue(new Callback<BaseDataModel<Object>>() {
                    @Override
                    public void onResponse(Call<BaseDataModel<Object>> call, Response<BaseDataModel<Object>> response) {
                        activity.dismissDialog(dialog);
                        if (response.code() != 200) {
                            // A non-200 HTTP code is routed into onFailure to reuse its toast;
                            // that call runs dismissDialog a second time on the same dialog.
                            onFailure(call, new Throwable(""));
                            return;
                        }
                        BaseDataModel<Object> dataModel = response.body();
                        // Status 200 means data holds a URL string, which is cast and passed with
                        // a fixed title to the viewer. Status 410 opens AddContractActivity
                        // instead. Any other status shows the server's message as a tip.
                        if (dataModel.status == 200) {
                            startActivity(new Intent(activity, ContractContentActivity.class)
                                    .putExtra("url", (String) dataModel.data).putExtra("title", "查看合同").addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        } else if (dataModel.status == 410) {
                            startActivity(new Intent(activity, AddContractActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                        } else {
                            DialogUtils.showTip(activity, dataModel.message);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseDataModel<Object>> call, Throwable t) {
                        activity.dismissDialog(dialog);
                        ToastUtil.showToast(activity, "网络异常！");
                    }
                });
            }
        }));
        secondItems.add(new TaggedValue<Integer, TaggedValue.Callback>(R.drawable.lr, "店铺绑定", new TaggedValue.Callback() {
            @Override
            public void onFinished() {
                // Type 0 and type 6 are refused with different toasts; the authorization check
                // runs only for the remaining types.
                if (AppUtils.getUserType() == 0) {
                    ToastUtil.showToast(activity, "体验用户暂无权限，请联系客服升级");
                } else if (AppUtils.getUserType() == 6) {
                    ToastUtil.showToast(activity, "同学，升级版本后，才能使用哦。");
                } else {
                    Dialog dialog = DialogUtils.showLoading(activity);
                    ApiClient.apiService().checkTaobaoAuth().enqueue(new Callback<BaseDataModel<TaobaoAuthCheckBean>>() {
                        @Override
                        public void onResponse(Call<BaseDataModel<TaobaoAuthCheckBean>> call, Response<BaseDataModel<TaobaoAuthCheckBean>> response) {
                            activity.dismissDialog(dialog);
                            BaseDataModel<TaobaoAuthCheckBean> dataModel = response.body();
                            // error responses carry no body
                            if (dataModel == null) {
                                ToastUtil.showToast(activity, "网络错误，请重试");
                                return;
                            }
                            // 401 logs the user out; 403 shows the server message first and opens
                            // the chat one second later.
                            if (dataModel.status == 401) {
                                AppUtils.logout(activity);
                            } else if (dataModel.status == 403) {
                                ToastUtil.showToast(activity, dataModel.message);
                                // Posting on the decor view runs the delayed chat launch on the
                                // main thread after 1000 ms, giving the toast time to appear
                                // before the chat screen covers it.
                                activity.getWindow().getDecorView().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        AppUtils.openChat(activity);
                                    }
                                }, 1000);
                            } else if (dataModel.status == 409 || dataModel.status == 200) {
                                AppUtils.openTaobaoAuth(activity, dataModel.data, "");
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseDataModel<TaobaoAuthCheckBean>> call, Throwable t) {
                            activity.dismissDialog(dialog);
                            ToastUtil.showToast(activity, "网络错误，请重试");
                        }
                    });
                }
            }
        }));
        secondItems.add(new TaggedValue<Integer, TaggedValue.Callback>(R.drawable.lw, "版本升级", new TaggedValue.Callback() {
            @Override
            public void onFinished() {
                Dialog dialog = DialogUtils.showLoading(activity);
                ApiClient.apiService().getAppVersion().enqueue(new Callback<BaseDataModel<UpgradeBean>>() {
                    @Override
                    public void onResponse(Call<BaseDataModel<UpgradeBean>> call, Response<BaseDataModel<UpgradeBean>> response) {
                        activity.dismissDialog(dialog);
                        // As with the contract tile, a non-200 HTTP code falls through to
                        // onFailure, which dismisses the dialog again and shows the network toast.
                        if (response.code() != 200) {
                            onFailure(call, new Throwable(""));
                            return;
                        }
                        BaseDataModel<UpgradeBean> dataModel = response.body();
                        // A body status other than 200 shows nothing beyond closing the loading
                        // dialog.
                        if (dataModel.status == 200) {
                            // Stores the audit switch from the response in MMKV, where other code
                            // can read it later; the switch is unboxed, so a null value would
                            // throw here.
                            MMKV.defaultMMKV().encode("KEY_IS_AUDIT_SWITCH_OPENED", dataModel.data.getAuditSwitch().booleanValue());
                            // Compares strings, not version order: the trimmed server version must
                            // equal VERSION_NAME exactly. For example, "2.1.0 " trims to "2.1.0"
                            // and matches "2.1.0", which shows the up-to-date tip. Any difference,
                            // older or newer, opens the upgrade dialog.
                            if (!TextUtils.equals(dataModel.data.getVersion().trim(), AppConfig.VERSION_NAME)) {
                                    UpgradeDialog upgradeDialog = new UpgradeDialog(activity, dataModel.data, null);
                                    activity.showDialog(upgradeDialog);
                            } else {
                                DialogUtils.showTip(activity, "已经是最新版本了");
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseDataModel<UpgradeBean>> call, Throwable t) {
                        activity.dismissDialog(dialog);
                        ToastUtil.showToast(activity, "网络异常！");
                    }
                });
            }
        }));

        RecyclerView recycler_second = rootView.findViewById(R.id.s8);
        // Mirrors the first grid's adapter over secondItems, with the same tile layout and tap
        // handling.
        recycler_second.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return secondItems.size();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.c3, parent, false)){};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageView iv_icon = holder.itemView.findViewById(R.id.ln);
                TextView tv_name = holder.itemView.findViewById(R.id.lo);
                iv_icon.setImageResource(secondItems.get(position).getValue());
                tv_name.setText(secondItems.get(position).getTag());
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        secondItems.get(position).getCallback().onFinished();
                    }
                });
            }
        });
        // Fills the header once during view setup, so it is populated before the first onResume or
        // visibility callback.
        refreshUserInfo();
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        refreshUserInfo();
    }
}
