/*
 * Lists the user's favourite goods in a RecyclerView and opens GoodInfoActivity for a tapped item.
 * onResume fetches the list with getCollections on every return to the screen, behind a loading
 * dialog. The adapter reads the goodsList field on every call, so replacing the field and calling
 * notifyDataSetChanged refreshes the list. A reply with null data clears the list and shows a
 * confirm dialog that closes the screen.
 */
package com.lansavo.dianboss.mine;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ImageUtils;
import app.api.ApiClient;
import app.sytarex.DialogUtils;
import app.sytarex.ToastUtil;

import com.lansavo.dianboss.base.BaseActivity;
import com.lansavo.dianboss.base.view.GridItemDecoration;
import com.lansavo.dianboss.http.bean.BaseDataModel;
import com.lansavo.dianboss.http.bean.GoodsBean;
import com.lansavo.dianboss.supply.GoodInfoActivity;
import com.wlh18410866902.chb.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class FavoriteListActivity extends BaseActivity {
    public RecyclerView recyclerView;
    /**
     * Replaced by the server's list on each successful load rather than filled in place; the
     * adapter always reads the current field.
     */
    public List<GoodsBean> goodsList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.ac;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("");
        recyclerView = findViewById(R.id.qn);
        // Without an item animator, each full refresh redraws the rows without change animations.
        recyclerView.setItemAnimator(null);

        recyclerView.addItemDecoration(new GridItemDecoration());

        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return goodsList.size();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Uses an empty anonymous ViewHolder, so every bind looks its child views up again
                // with findViewById.
                return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.c4, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
                CheckBox checkBox = holder.itemView.findViewById(R.id.tx);
                ImageView thumbView = holder.itemView.findViewById(R.id.i4);
                TextView nameView = holder.itemView.findViewById(R.id.i2);
                TextView subNameView = holder.itemView.findViewById(R.id.ev);
                TextView salesPriceView = holder.itemView.findViewById(R.id.rd);
                // Draws the sales price struck through, beside the cost price shown in the
                // sub-name view.
                salesPriceView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                ImageUtils.loadImageWithPlaceholder(activity, goodsList.get(position).getThumb(), thumbView);
                nameView.setText(goodsList.get(position).getName());
                subNameView.setText(goodsList.get(position).getCostPrice() + "");
                salesPriceView.setText(goodsList.get(position).getSalesPrice() + "");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Passes the whole GoodsBean as an extra keyed by its simple class name.
                        // CLEAR_TOP with SINGLE_TOP reuses a detail screen already in the task.
                        // The position is captured at bind time, and every refresh rebinds all
                        // rows, so the index matches the current list.
                        startActivity(new Intent(activity, GoodInfoActivity.class).putExtra(GoodsBean.class.getSimpleName(), goodsList.get(position)).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    }
                });
            }

        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The loading dialog is dismissed first in both callbacks, so it closes on every outcome.
        Dialog loadingDialog = DialogUtils.showLoading(activity);
        ApiClient.apiService().getCollections("", "").enqueue(new Callback<BaseDataModel<List<GoodsBean>>>() {
            @Override
            public void onResponse(Call<BaseDataModel<List<GoodsBean>>> call, Response<BaseDataModel<List<GoodsBean>>> response) {
                activity.dismissDialog(loadingDialog);
                if (response.code() != 200) {
                    onFailure(call, new Throwable(""));
                    return;
                }
                BaseDataModel<List<GoodsBean>> dataModel = response.body();
                if (dataModel.status == 200) {
                    // Non-null data, even an empty list, replaces the list. Null data empties the
                    // list and shows a confirm dialog that finishes the activity when accepted.
                    if (dataModel.data != null) {
                        dataModel = response.body();
                        if (dataModel.status == 200) {
                            goodsList = dataModel.data;
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                    } else {
                        // Notifies the adapter only when there were rows to remove.
                        if (!goodsList.isEmpty()) {
                            goodsList.clear();
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }
                        DialogUtils.showConfirm(activity, "", new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        });
                    }
                } else {
                    // A body status other than 200 leaves the current list in place and shows the
                    // server message as a tip.
                    DialogUtils.showTip(activity, dataModel.message);
                }
            }

            @Override
            public void onFailure(Call<BaseDataModel<List<GoodsBean>>> call, Throwable t) {
                activity.dismissDialog(loadingDialog);
                ToastUtil.showToast(activity, "");
            }
        });
    }
}
