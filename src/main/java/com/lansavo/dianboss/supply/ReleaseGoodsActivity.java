package com.lansavo.dianboss.supply;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.model.GoodsCart;
import app.sytarex.AppUtils;
import app.sytarex.ToastUtil;
import app.ui.ImageUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lansavo.dianboss.base.BaseActivity;
import com.lansavo.dianboss.http.bean.BaseDataModel;
import com.lansavo.dianboss.http.bean.GoodsBean;
import com.wlh18410866902.chb.R;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The goods picked into GoodsCart, each removable, released to the user's shop in one
 * POST /api/release/releaseGoods with the body {"goodsIds":[id, ...]}.
 */
public class ReleaseGoodsActivity extends BaseActivity {

    public RecyclerView recyclerView;
    public TextView countView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_release_goods;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("一键铺货");
        countView = findViewById(R.id.release_count);
        countView.setText("已选：" + GoodsCart.goods.size());
        recyclerView = findViewById(R.id.release_list);
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return GoodsCart.goods.size();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(
                        LayoutInflater.from(activity).inflate(R.layout.item_release_goods, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                GoodsBean goods = GoodsCart.goods.get(position);
                ImageUtils.loadImageWithPlaceholder(activity, goods.getThumb(), (ImageView) holder.itemView.findViewById(R.id.i4));
                ((TextView) holder.itemView.findViewById(R.id.i2)).setText(goods.getName());
                ((TextView) holder.itemView.findViewById(R.id.ev)).setText("￥" + goods.getCostPrice());
                holder.itemView.findViewById(R.id.item_remove).setOnClickListener(v -> {
                    GoodsCart.removeGoods(goods.getId());
                    countView.setText("已选：" + GoodsCart.goods.size());
                    recyclerView.getAdapter().notifyDataSetChanged();
                });
            }
        });

        findViewById(R.id.release_submit).setOnClickListener(v -> {
            if (GoodsCart.goods.isEmpty()) {
                ToastUtil.showToast(activity, "请先选择商品");
                return;
            }
            JsonArray goodsIds = new JsonArray();
            for (GoodsBean goods : GoodsCart.goods) {
                goodsIds.add(goods.getId());
            }
            JsonObject postData = new JsonObject();
            postData.add("goodsIds", goodsIds);
            ApiClient.apiService().releaseGoods(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData.toString()))
                    .enqueue(new Callback<BaseDataModel<Object>>() {
                        @Override
                        public void onResponse(Call<BaseDataModel<Object>> call, Response<BaseDataModel<Object>> response) {
                            if (response.code() != 200) {
                                onFailure(call, new Throwable("网络异常！"));
                                return;
                            }
                            BaseDataModel<Object> dataModel = response.body();
                            if (dataModel.status == 200) {
                                ToastUtil.showToast(activity, "铺货成功");
                                // The released goods leave the cart; SupplyFragment's checkboxes follow through the listener.
                                GoodsCart.goods.clear();
                                GoodsCart.notifyListeners();
                                startActivity(new Intent(activity, SupplyRecordActivity.class));
                                finish();
                            } else if (dataModel.status == 401) {
                                AppUtils.logout(activity);
                            } else {
                                ToastUtil.showToast(activity, dataModel.message);
                            }
                        }

                        @Override
                        public void onFailure(Call<BaseDataModel<Object>> call, Throwable t) {
                            ToastUtil.showToast(activity, "网络超时，请重试。");
                        }
                    });
        });
    }
}
