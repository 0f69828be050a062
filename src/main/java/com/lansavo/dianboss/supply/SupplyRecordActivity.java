/*
 * Lists the signed-in user's release records in a pull-to-refresh RecyclerView and lets each one
 * be deleted after a confirmation dialog. onCreate wires an inline adapter that reads straight
 * from the shared records list, and both refresh gestures only adjust page before calling load.
 * load appends the answer's list to records, clearing it first only when page is 1, then redraws
 * the whole list. delete removes one bound record from the same list once the server agrees. All
 * list changes happen in Retrofit callbacks, which Retrofit delivers on the main thread on
 * Android.
 */
package com.lansavo.dianboss.supply;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.api.ApiClient;
import app.sytarex.DialogUtils;
import app.sytarex.ToastUtil;
import app.ui.ImageUtils;

import com.google.gson.JsonObject;
import com.lansavo.dianboss.base.BaseActivity;
import com.lansavo.dianboss.http.bean.BaseDataModel;
import com.lansavo.dianboss.http.bean.ListBean;
import com.lansavo.dianboss.http.bean.ReleaseGoodsRecordBean;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.wlh18410866902.chb.R;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * "铺货记录": the user's release records, PAGE_SIZE a page (pull to refresh, load more), each
 * deletable through DELETE /api/release with the body {"id": id}.
 */
public class SupplyRecordActivity extends BaseActivity {

    /**
     * Page size sent with every list request, e.g. on page 3 the call is getReleaseList(3, 20,
     * "").
     */
    public static final int PAGE_SIZE = 20;

    public RefreshLayout refreshLayout;
    public RecyclerView recyclerView;
    /**
     * Backing list the adapter reads. It grows by one page per load-more and is cleared only when
     * a page-1 answer arrives.
     */
    public List<ReleaseGoodsRecordBean> records = new ArrayList<>();
    /**
     * 1-based page of the next request. Refresh resets it to 1, and load-more increments it before
     * load runs.
     */
    public int page = 1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_supply_record;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("铺货记录");
        refreshLayout = findViewById(R.id.record_refresh);
        recyclerView = findViewById(R.id.record_list);
        // Anonymous adapter with no holder class, so each bind looks its views up again in the
        // item_release_goods row.
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return records.size();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Empty anonymous subclass, needed because RecyclerView.ViewHolder is abstract.
                return new RecyclerView.ViewHolder(
                        LayoutInflater.from(activity).inflate(R.layout.item_release_goods, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ReleaseGoodsRecordBean record = records.get(position);
                // Every record must carry a goods entity, because the thumb and name are read from
                // it without a check.
                ImageUtils.loadImageWithPlaceholder(activity, record.getGoodsEntity().getThumb(), (ImageView) holder.itemView.findViewById(R.id.i4));
                ((TextView) holder.itemView.findViewById(R.id.i2)).setText(record.getGoodsEntity().getName());
                ((TextView) holder.itemView.findViewById(R.id.ev)).setText("￥" + record.getPrice());
                TextView stateView = holder.itemView.findViewById(R.id.record_state);
                // Every bound row shows its state line, as the status name, two spaces, then the
                // creation time.
                stateView.setVisibility(View.VISIBLE);
                stateView.setText(record.getStatusName() + "  " + record.getCreateTime());
                TextView deleteView = holder.itemView.findViewById(R.id.item_remove);
                deleteView.setText("删除");
                // Only the confirm action of the dialog calls delete, with the record captured
                // when this row was bound.
                deleteView.setOnClickListener(v -> DialogUtils.showConfirm(activity, "确定删除该铺货记录？", () -> delete(record)));
            }
        });
        // Refresh restarts at page 1. The page-1 answer clears records before adding, so the list
        // is replaced rather than appended.
        refreshLayout.setOnRefreshListener(layout -> {
            page = 1;
            load();
        });
        refreshLayout.setOnLoadMoreListener(layout -> {
            // Load-more moves to the next page before loading, e.g. from page 1 it asks for page 2
            // and the answer is appended after the first 20 records.
            page++;
            load();
        });
        // Initial fetch of page 1 when the screen opens.
        load();
    }

    private void load() {
        ApiClient.apiService().getReleaseList(page, PAGE_SIZE, "").enqueue(new Callback<BaseDataModel<ListBean<ReleaseGoodsRecordBean>>>() {
            @Override
            public void onResponse(Call<BaseDataModel<ListBean<ReleaseGoodsRecordBean>>> call, Response<BaseDataModel<ListBean<ReleaseGoodsRecordBean>>> response) {
                // Both indicators are finished whichever gesture started the request, since load
                // does not know which one did.
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Non-200 HTTP codes go through onFailure, so they show the same timeout toast.
                if (response.code() != 200) {
                    onFailure(call, new Throwable("网络异常！"));
                    return;
                }
                BaseDataModel<ListBean<ReleaseGoodsRecordBean>> dataModel = response.body();
                // The envelope status is checked apart from the HTTP code. A 200 HTTP answer with
                // any other status shows the server message and leaves records untouched.
                if (dataModel.status == 200) {
                    if (page == 1) {
                        records.clear();
                    }
                    records.addAll(dataModel.data.getList());
                    // The whole list is redrawn, whether rows were appended or replaced.
                    recyclerView.getAdapter().notifyDataSetChanged();
                } else {
                    ToastUtil.showToast(activity, dataModel.message);
                }
            }

            @Override
            public void onFailure(Call<BaseDataModel<ListBean<ReleaseGoodsRecordBean>>> call, Throwable t) {
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                ToastUtil.showToast(activity, "网络超时，请重试。");
            }
        });
    }

    private void delete(ReleaseGoodsRecordBean record) {
        JsonObject postData = new JsonObject();
        // The body holds only the record id, e.g. {"id":5}, sent as application/json.
        postData.addProperty("id", record.getId());
        ApiClient.apiService().deleteRelease(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postData.toString()))
                .enqueue(new Callback<BaseDataModel<Object>>() {
                    @Override
                    public void onResponse(Call<BaseDataModel<Object>> call, Response<BaseDataModel<Object>> response) {
                        if (response.code() != 200) {
                            onFailure(call, new Throwable("网络异常！"));
                            return;
                        }
                        BaseDataModel<Object> dataModel = response.body();
                        if (dataModel.status == 200) {
                            // Removes by object through ArrayList.remove(Object) rather than by
                            // position, so the captured record is found even after earlier deletes
                            // shifted the rows.
                            records.remove(record);
                            recyclerView.getAdapter().notifyDataSetChanged();
                        } else {
                            ToastUtil.showToast(activity, dataModel.message);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseDataModel<Object>> call, Throwable t) {
                        // A failed delete leaves records and the list as they were.
                        ToastUtil.showToast(activity, "网络超时，请重试。");
                    }
                });
    }
}
