/*
 * Lists decoration records for the tab picked in a TabLayout, fetching them from the server with
 * the tab position and showing each with its image, name and creation time. Selecting a tab stores
 * its position in selectedTab and calls reloadRecords. Each reply first checks that its tab is
 * still the selected one, then replaces records and refreshes the adapter, which reads that field
 * directly. Tapping a row opens PhotoActivity for that record's image. The decorate button passes
 * the single loaded record's name to customer service.
 */
package com.lansavo.dianboss.mine.decoration;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import app.ui.ImageUtils;
import app.sytarex.AppUtils;
import app.sytarex.ToastUtil;
import app.api.ApiClient;

import com.google.android.material.tabs.TabLayout;
import com.lansavo.dianboss.base.BaseActivity;
import com.lansavo.dianboss.http.bean.BaseDataModel;
import com.lansavo.dianboss.message.PhotoActivity;
import com.wlh18410866902.chb.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class DecorationRecordActivity extends BaseActivity {
    public TabLayout tabLayout;
    public RecyclerView recyclerView;
    public View decorateButton;

    /**
     * Position of the current tab, 0 until a tab is selected; reloadRecords sends it as the query,
     * and each callback compares its own captured copy against it.
     */
    public int selectedTab = 0;
    /**
     * Replaced wholesale on each successful load and emptied on a failed one, never appended. The
     * adapter reads this field directly, so it must be reassigned before notifyDataSetChanged is
     * called.
     */
    public List<JsonObject> records = new ArrayList<>();


    @Override
    public int getLayoutId() {
        return R.layout.a8;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitle("装修记录");
        recyclerView = findViewById(R.id.qn);
        tabLayout = findViewById(R.id.ub);
        decorateButton = findViewById(R.id.ef);

        decorateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap does nothing unless exactly one record is loaded, which matches the
                // visibility rule applied after a load; with zero or several records it returns at
                // once.
                if (records.size() != 1) return;
                JsonObject data = records.get(0);
                // The record must carry a string "name"; JsonObject.get returns null for a missing
                // member, so getAsString would then throw.
                String customerMessage = "要装修：" + data.get("name").getAsString();
                AppUtils.openCustomerService(activity, customerMessage);
            }
        });

        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return records.size();
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageView imageView = holder.itemView.findViewById(R.id.je);
                TextView nameTextView = holder.itemView.findViewById(R.id.fo);
                TextView timeTextView = holder.itemView.findViewById(R.id.time);
                // Each record is read for string members imgUrl, name and createTime; the time is
                // shown after a fixed label.
                ImageUtils.loadImageWithPlaceholder(activity, records.get(position).get("imgUrl").getAsString(), imageView);
                nameTextView.setText(records.get(position).get("name").getAsString());
                timeTextView.setText("创建时间：" + records.get(position).get("createTime").getAsString());
                // A new listener is set on every bind, so a recycled row opens the record it now
                // shows, not the one it held before.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // With CLEAR_TOP and SINGLE_TOP, an existing PhotoActivity in the task is
                        // brought forward and given this intent instead of a second copy being
                        // stacked.
                        startActivity(new Intent(activity, PhotoActivity.class)
                                .putExtra(PhotoActivity.EXTRA_SRC_KEY, records.get(position).get("imgUrl").getAsString())
                                .putExtra(PhotoActivity.EXTRA_TITLE_KEY, "查看模板")
                                .putExtra(PhotoActivity.EXTRA_NAME_KEY, records.get(position).get("name").getAsString())
                                .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
                    }
                });
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // attachToRoot is false so the RecyclerView attaches the row itself, while the
                // parent still supplies the layout params.
                View itemView = LayoutInflater.from(activity)
                        .inflate(R.layout.bu, parent, false);
                // ViewHolder is abstract, hence the empty subclass; the child views are looked up
                // on each bind rather than cached here.
                return new RecyclerView.ViewHolder(itemView) {
                };
            }
        });

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Only a new selection reloads; reselecting the current tab leaves the list as it
                // is.
                selectedTab = tab.getPosition();
                reloadRecords();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Initial load uses selectedTab, which is still 0 at this point.
        reloadRecords();
    }

    private void reloadRecords(){
        // Captured per request. For example, if tab 1 is chosen before tab 0's reply arrives, the
        // reply sees tab 0 against selectedTab 1 and is dropped.
        final int tab = selectedTab;
        ApiClient.apiService().getDecorateRecords(tab)
                .enqueue(new Callback<BaseDataModel<List<JsonObject>>>() {
                    @Override
                    public void onResponse(Call<BaseDataModel<List<JsonObject>>> call, Response<BaseDataModel<List<JsonObject>>> response) {
                        // A reply for a tab that is no longer selected is dropped.
                        if (tab != selectedTab) return;
                        // Any code() other than 200 goes to the failure handler. That handler
                        // empties the list, hides the button and shows the network message.
                        if (response.code() != 200) {
                            // Called directly with an empty Throwable; the failure handler repeats
                            // the tab check itself.
                            onFailure(call, new Throwable());
                            return;
                        }
                        BaseDataModel<List<JsonObject>> result = response.body();
                        // status is the server's code inside the body, separate from the HTTP code
                        // checked above.
                        if (result.status == 200) {
                            records = result.data;
                            recyclerView.getAdapter().notifyDataSetChanged();
                            // The button only shows on the first tab when there is exactly one record
                            decorateButton.setVisibility(selectedTab == 0 && records.size() == 1 && AppUtils.getUserType() > 0 ? View.VISIBLE : View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(Call<BaseDataModel<List<JsonObject>>> call, Throwable t) {
                        // A stale failure is ignored so it cannot clear a list already loaded for
                        // a newer tab.
                        if (tab != selectedTab) return;
                        records = new ArrayList<>();
                        recyclerView.getAdapter().notifyDataSetChanged();
                        decorateButton.setVisibility(View.GONE);
                        ToastUtil.showToast(activity, "网络异常！");
                    }
                });
    }
}
