/*
 * Lists delivery records in a RecyclerView filtered by the selected tab, opens
 * DeliveryInfoActivity for a tapped row, and offers an "添加" action that opens a dialog to look up
 * goods by number. The adapter reads deliveryList directly, so loadDeliveries has to change that
 * list and notify the adapter in the same callback. Selecting a tab sets statusFilter and then
 * reloads; onCreate also loads once and shows a guide dialog. The dialog fetches goods detail and,
 * on success, starts GoodInfoActivity with the returned GoodsBean.
 */
package com.lansavo.dianboss.mine.delivery;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ImageUtils;
import app.api.ApiClient;
import app.sytarex.AppUtils;
import app.sytarex.DialogUtils;
import app.sytarex.ToastUtil;

import com.google.android.material.tabs.TabLayout;
import com.lansavo.dianboss.base.BaseActivity;
import com.lansavo.dianboss.http.bean.BaseDataModel;
import com.lansavo.dianboss.http.bean.DeliveryBean;
import com.lansavo.dianboss.http.bean.GoodsBean;
import com.lansavo.dianboss.supply.GoodInfoActivity;
import com.wlh18410866902.chb.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class DeliveryListActivity extends BaseActivity {
    public RecyclerView recyclerView;
    public TabLayout tabLayout;
    /**
     * Starts at 1 to match tab 0, which is selected at launch. Tabs map to filters as 0→1, 1→2 and
     * 2→-1, and the value is sent unchanged to getAgentDeliveries.
     */
    public int statusFilter = 1;
    /**
     * This is the adapter's only data source. It is never reassigned, only cleared and refilled,
     * so the adapter always reads the same list object.
     */
    public List<DeliveryBean> deliveryList = new ArrayList<>();

    @Override public int getLayoutId() {
        return R.layout.a_;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("代发列表");
        recyclerView = findViewById(R.id.qn);
        tabLayout = findViewById(R.id.ub);
        // The title bar's right-hand text is shown and labelled here; each tap builds a new
        // GoodsSearchDialog instead of reusing one.
        TextView right = findViewById(R.id.vo);
        right.setVisibility(View.VISIBLE);
        right.setText("添加");
        right.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                GoodsSearchDialog dialog = new GoodsSearchDialog(activity);
                activity.showDialog(dialog);
            }
        });
        // The anonymous adapter keeps no view references in its holder, so every bind looks the
        // four child views up again with findViewById.
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override public int getItemCount() {
                return deliveryList.size();
            }

            @NonNull
            @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed
                // just to wrap the inflated row.
                return new RecyclerView.ViewHolder(
                    LayoutInflater.from(activity).inflate(R.layout.bv, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageView imageView = holder.itemView.findViewById(R.id.i4);
                TextView nameView = holder.itemView.findViewById(R.id.fo);
                TextView goodsIdView = holder.itemView.findViewById(R.id.i3);
                TextView agentNoView = holder.itemView.findViewById(R.id.fi);
                ImageUtils.loadImageWithPlaceholder(activity,
                    deliveryList.get(position).getUrlBase() + deliveryList.get(position).getSpecificationUrl(),
                    imageView);
                nameView.setText(deliveryList.get(position).getRecipientName());
                goodsIdView.setText("商品编号：" + deliveryList.get(position).getGoodsId());
                agentNoView.setText("代发编号：" + deliveryList.get(position).getAgentNo());
                // A click passes this row's id as the "id" extra, which DeliveryInfoActivity reads
                // to fetch the record. The flags reuse an instance already in the task and clear
                // the activities above it, instead of stacking another copy.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        startActivity(new Intent(activity, DeliveryInfoActivity.class).putExtra("id",
                            deliveryList.get(position).getId())
                            .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    }
                });
            }
        });
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        statusFilter = 1;
                        break;
                    case 1:
                        statusFilter = 2;
                        break;
                    case 2:
                        statusFilter = -1;
                        break;
                    // Any other position leaves statusFilter unchanged but still reloads; for
                    // example, a tab at position 3 would refetch with the previous filter.
                    default:
                        break;
                }
                loadDeliveries();
            }

            @Override public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Reselecting the current tab does nothing, so tapping it again does not refresh the
            // list.
            @Override public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // The tab listener fires only on later changes, so this call loads the tab that is already
        // selected at launch, using its filter value of 1.
        loadDeliveries();
        DialogUtils.showGuideDialog(activity);
    }

    /**
     * Fetches the list for the current statusFilter and replaces deliveryList completely on
     * success; on failure the list is emptied and the network message shown. It is called at start
     * and on every tab change.
     */
    private void loadDeliveries() {
        ApiClient.apiService().getAgentDeliveries(statusFilter).enqueue(new Callback<BaseDataModel<List<DeliveryBean>>>() {
            @Override public void onResponse(Call<BaseDataModel<List<DeliveryBean>>> call, Response<BaseDataModel<List<DeliveryBean>>> response) {
                if (response.code() != 200) {
                    onFailure(call, new Throwable());
                    return;
                }
                BaseDataModel<List<DeliveryBean>> deliveryBeanListBaseModel = response.body();
                // When the body status is not 200, the previous rows stay on screen unchanged,
                // unlike onFailure, which empties them.
                if (deliveryBeanListBaseModel.status == 200) {
                    // The removal notice uses the old size before the list is cleared; for
                    // example, 5 shown rows send the range (0, 5).
                    recyclerView.getAdapter()
                        .notifyItemRangeRemoved(0,
                        deliveryList.size());
                    deliveryList.clear();
                    deliveryList.addAll(deliveryBeanListBaseModel.data);
                    recyclerView.getAdapter().notifyDataSetChanged();
                }
            }

            @Override public void onFailure(Call<BaseDataModel<List<DeliveryBean>>> call, Throwable t) {
                // Emptying the list on failure keeps rows from the previous filter from showing
                // under the newly selected tab.
                deliveryList.clear();
                recyclerView.getAdapter().notifyDataSetChanged();
                ToastUtil.showToast(activity, "网络异常！");
            }
        });
    }

    /**
     * The dialog is an inner, non-static class so it can call the outer activity's startActivity
     * and use its activity field after it has been dismissed.
     */
    public class GoodsSearchDialog extends AlertDialog {
        public GoodsSearchDialog(@NonNull Context context) {
            super(context);
        }

        @Override public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.bd);
            // lets the soft keyboard show for the input inside the dialog
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            EditText searchInput = findViewById(R.id.gr);
            searchInput.setHint("请输入商品编号");
            AppUtils.showKeyboard(searchInput);
            // The view with id d5 closes the dialog without sending any request.
            findViewById(R.id.d5).setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    dismiss();
                }
            });
            TextView confirmTV = findViewById(R.id.gn);
            confirmTV.setText("确定");
            confirmTV.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The input text is sent exactly as typed, with no trimming or check.
                    ApiClient.apiService().getGoodsDetail(searchInput.getText().toString()).enqueue(new Callback<BaseDataModel<GoodsBean>>() {
                        @Override
                        public void onResponse(Call<BaseDataModel<GoodsBean>> call, Response<BaseDataModel<GoodsBean>> response) {
                            if (response.code() != 200) {
                                onFailure(call, new Throwable());
                                return;
                            }
                            BaseDataModel<GoodsBean> goodsBeanBaseModel = response.body();
                            // A null body or a body status other than 200 ends quietly, with no
                            // navigation and no toast.
                            if (goodsBeanBaseModel != null) {
                                if (goodsBeanBaseModel.status == 200) {
                                    // The bean goes under the key "GoodsBean", the class's simple
                                    // name, so GoodInfoActivity must read it with that same key;
                                    // this putExtra overload requires GoodsBean to be Serializable
                                    // or Parcelable.
                                    startActivity(new Intent(activity, GoodInfoActivity.class)
                                        .putExtra(GoodsBean.class.getSimpleName(), goodsBeanBaseModel.data)
                                        .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                                }
                            }
                        }

                        @Override public void onFailure(Call<BaseDataModel<GoodsBean>> call, Throwable t) {
                            ToastUtil.showToast(activity, "网络异常！");
                        }
                    });
                    // The dialog closes right after the request is queued, before any reply; the
                    // callback still navigates because it goes through the outer activity.
                    dismiss();
                }
            });
            // A BitmapDrawable with no bitmap draws nothing, so the default dialog window
            // background is replaced and only the layout's own background shows.
            getWindow().setBackgroundDrawable(new BitmapDrawable());
        }
    }
}
