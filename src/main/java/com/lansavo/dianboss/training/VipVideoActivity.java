/*
 * Lists VIP courses by category. Three of the four tabs restyle the tab row and call loadCourses
 * with tag "1", "2" or "3", and the fourth only shows a toast. loadCourses shows a loading dialog,
 * fetches the courses for the tag and dismisses the dialog on either outcome. On success it swaps
 * the courses field and refreshes courseRecycler, whose adapter reads that field for every count
 * and bind. The first load starts in onCreate before courseRecycler is assigned, so its callback
 * relies on arriving after that assignment.
 */
package com.lansavo.dianboss.training;

import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ImageUtils;
import app.api.ApiClient;
import app.sytarex.DialogUtils;
import app.sytarex.DisplayUtils;
import app.sytarex.ToastUtil;

import com.lansavo.dianboss.base.BaseActivity;
import com.lansavo.dianboss.http.bean.BaseDataModel;
import com.lansavo.dianboss.http.bean.CourseBean;
import com.wlh18410866902.chb.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

/**
 * VIP课程页面
 */
public class VipVideoActivity extends BaseActivity {

    /**
     * Assigned at the end of onCreate; loadCourses callbacks refresh its adapter.
     */
    public RecyclerView courseRecycler;

    /**
     * Replaced as a whole by each successful loadCourses. It starts empty, so the list shows
     * nothing until the first response.
     */
    public List<CourseBean> courses = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.aq;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("VIP进阶");

        TextView shopDianTv = findViewById(R.id.p_);
        TextView pinduoduoTv = findViewById(R.id.d9);
        TextView oceanTv = findViewById(R.id.bf);
        TextView articleTv = findViewById(R.id.kn);

        // Tag "1" is loaded at start; no tab drawables are set in code until the first tap.
        loadCourses("1");
        // 切换分类时高亮选中的标签并重新加载课程
        shopDianTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The arguments are left, top, right and bottom: empty BitmapDrawables on the
                // sides, each tab's own icon on top, and bs under the tapped tab with bt under the
                // others.
                shopDianTv.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(),
                        ContextCompat.getDrawable(VipVideoActivity.this, R.drawable.ll),
                        new BitmapDrawable(), ContextCompat.getDrawable(VipVideoActivity.this, R.drawable.bs));
                pinduoduoTv.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(),
                        ContextCompat.getDrawable(VipVideoActivity.this, R.drawable.lh),
                        new BitmapDrawable(), ContextCompat.getDrawable(VipVideoActivity.this, R.drawable.bt));
                oceanTv.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(),
                        ContextCompat.getDrawable(VipVideoActivity.this, R.drawable.lg),
                        new BitmapDrawable(), ContextCompat.getDrawable(VipVideoActivity.this, R.drawable.bt));
                articleTv.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(),
                        ContextCompat.getDrawable(VipVideoActivity.this, R.drawable.lk),
                        new BitmapDrawable(), ContextCompat.getDrawable(VipVideoActivity.this, R.drawable.bt));
                // Each tap sends a new request with its own dialog, even for the tab already
                // shown, and courses ends up holding whichever response arrives last.
                loadCourses("1");
            }
        });
        pinduoduoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shopDianTv.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(),
                        ContextCompat.getDrawable(VipVideoActivity.this, R.drawable.ll),
                        new BitmapDrawable(), ContextCompat.getDrawable(VipVideoActivity.this, R.drawable.bt));
                pinduoduoTv.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(),
                        ContextCompat.getDrawable(VipVideoActivity.this, R.drawable.lh),
                        new BitmapDrawable(), ContextCompat.getDrawable(VipVideoActivity.this, R.drawable.bs));
                oceanTv.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(),
                        ContextCompat.getDrawable(VipVideoActivity.this, R.drawable.lg),
                        new BitmapDrawable(), ContextCompat.getDrawable(VipVideoActivity.this, R.drawable.bt));
                articleTv.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(),
                        ContextCompat.getDrawable(VipVideoActivity.this, R.drawable.lk),
                        new BitmapDrawable(), ContextCompat.getDrawable(VipVideoActivity.this, R.drawable.bt));
                // For example, tapping pinduoduoTv puts bs under it and bt under the other three,
                // then loads tag "2".
                loadCourses("2");
            }
        });
        oceanTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shopDianTv.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(),
                        ContextCompat.getDrawable(VipVideoActivity.this, R.drawable.ll),
                        new BitmapDrawable(), ContextCompat.getDrawable(VipVideoActivity.this, R.drawable.bt));
                pinduoduoTv.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(),
                        ContextCompat.getDrawable(VipVideoActivity.this, R.drawable.lh),
                        new BitmapDrawable(), ContextCompat.getDrawable(VipVideoActivity.this, R.drawable.bt));
                oceanTv.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(),
                        ContextCompat.getDrawable(VipVideoActivity.this, R.drawable.lg),
                        new BitmapDrawable(), ContextCompat.getDrawable(VipVideoActivity.this, R.drawable.bs));
                articleTv.setCompoundDrawablesWithIntrinsicBounds(new BitmapDrawable(),
                        ContextCompat.getDrawable(VipVideoActivity.this, R.drawable.lk),
                        new BitmapDrawable(), ContextCompat.getDrawable(VipVideoActivity.this, R.drawable.bt));
                loadCourses("3");
            }
        });
        // Tapping articleTv only shows a toast: no drawables change and no request is made, so the
        // previous tab's highlight and list remain.
        articleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastUtil.showToast(VipVideoActivity.this, "敬请期待");
            }
        });

        courseRecycler = findViewById(R.id.f0);
        // The adapter holds no copy of the data. getItemCount and onBindViewHolder both read the
        // courses field, so a reassignment shows once notifyDataSetChanged runs.
        courseRecycler.setAdapter(new RecyclerView.Adapter() {
            @Override
            public int getItemCount() {
                return courses.size();
            }

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(VipVideoActivity.this).inflate(R.layout.cj, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageView cover = holder.itemView.findViewById(R.id.je);
                TextView textView = holder.itemView.findViewById(androidx.loader.R.id.title);
                TextView desc = holder.itemView.findViewById(R.id.nr);
                // The cover comes from getImgBase() and the title from getCourseName(). A tap
                // opens CourseVideoActivity with the numeric id as text, so 42 becomes "42".
                CourseBean bean = courses.get(position);
                ImageUtils.loadImage(VipVideoActivity.this, bean.getImgBase(), cover);
                textView.setText(bean.getCourseName());
                // pageView may be null, and then the description is cleared, so a reused row drops
                // the count of the course it showed before.
                if (bean.getPageView() != null) {
                    desc.setText(bean.getPageView() + "人学习");
                } else {
                    desc.setText("");
                }
                // Only the last row gets 12dp vertical and 15dp horizontal padding. Any other row,
                // a reused one included, keeps the layout's padding with none at the bottom.
                if (position == courses.size() - 1) {
                    int padding = DisplayUtils.dpToPx(VipVideoActivity.this, 12);
                    int paddingHorizontal = DisplayUtils.dpToPx(VipVideoActivity.this, 15);
                    holder.itemView.setPadding(paddingHorizontal, padding, paddingHorizontal, padding);
                } else {
                    holder.itemView.setPadding(holder.itemView.getPaddingLeft(), holder.itemView.getPaddingTop(), holder.itemView.getPaddingRight(), 0);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CourseVideoActivity.startCourseVideo(VipVideoActivity.this, String.valueOf(bean.getId()));
                    }
                });
            }
        });
    }

    /**
     * tag picks the category sent to getVideoTypeCourses, and the code here passes only "1", "2"
     * or "3". The dialog is created before the request so both callbacks can dismiss the same
     * instance.
     */
    private void loadCourses(String tag) {
        Dialog dialog = DialogUtils.showLoading(this);
        ApiClient.apiService().getVideoTypeCourses(tag).enqueue(new Callback<BaseDataModel<List<CourseBean>>>() {
            @Override
            public void onResponse(Call<BaseDataModel<List<CourseBean>>> call, Response<BaseDataModel<List<CourseBean>>> response) {
                dismissDialog(dialog);
                // Non-200 HTTP results go to the failure callback below, which also dismisses the
                // dialog and shows the network message.
                if (response.code() != 200) {
                    onFailure(call, new Throwable());
                } else {
                    BaseDataModel<List<CourseBean>> dataModel = response.body();
                    // A body status other than 200 leaves the list as it was and shows the
                    // server's message as a toast.
                    if (dataModel.status == 200) {
                        courses = dataModel.data;
                        courseRecycler.getAdapter().notifyDataSetChanged();
                    } else {
                        ToastUtil.showToast(VipVideoActivity.this, dataModel.message);
                    }
                }
            }

            @Override
            public void onFailure(Call<BaseDataModel<List<CourseBean>>> call, Throwable t) {
                // Reached both for network errors and for non-200 HTTP codes routed from
                // onResponse; the list keeps its old contents.
                dismissDialog(dialog);
                t.getMessage();
                ToastUtil.showToast(VipVideoActivity.this, "网络异常！");
            }
        });
    }
}
