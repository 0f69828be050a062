/*
 * Shows a fixed list of three course cards. Each of positions 0 to 2 gets its own background,
 * title and subtitle text, and a click handler that opens the course video screen with a fixed
 * course id. The stored activity is used for inflating, resolving colors and launching, so it must
 * be assigned before the RecyclerView creates or binds any holder.
 */
package com.lansavo.dianboss.base.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lansavo.dianboss.base.BaseActivity;
import com.lansavo.dianboss.training.CourseVideoActivity;
import com.wlh18410866902.chb.R;

public class StudyVideoAdapter extends RecyclerView.Adapter {

    /**
     * Public so that it can be assigned after using the no-argument constructor, which leaves it
     * null.
     */
    public BaseActivity activity;

    public StudyVideoAdapter() {
    }

    public StudyVideoAdapter(BaseActivity activity) {
        this.activity = activity;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is created. Views
        // are looked up again on every bind rather than cached in the holder.
        return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.c_, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        LinearLayout llContainer = holder.itemView.findViewById(R.id.p4);
        TextView tvTitle = holder.itemView.findViewById(R.id.p6);
        TextView tvSubtitle = holder.itemView.findViewById(R.id.p5);
        // Cases 0 to 2 each set the background, both colors, both texts and the listener,
        // overwriting whatever a recycled holder carried from an earlier position.
        switch (position) {
            case 0:
                llContainer.setBackgroundResource(R.drawable.bm);
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.gy));
                tvSubtitle.setTextColor(ContextCompat.getColor(activity, R.color.gy));
                tvTitle.setText("入学典礼");
                tvSubtitle.setText("入学典礼");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Course ids are passed as strings: position 0 maps to "4", position 1 to
                        // "5", and position 2 to "6".
                        CourseVideoActivity.startCourseVideo(activity, "4");
                    }
                });
                break;
            case 1:
                llContainer.setBackgroundResource(R.drawable.bn);
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.gy));
                tvSubtitle.setTextColor(ContextCompat.getColor(activity, R.color.gy));
                tvTitle.setText("防骗指南");
                tvSubtitle.setText("防骗指南");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CourseVideoActivity.startCourseVideo(activity, "5");
                    }
                });
                break;
            case 2:
                llContainer.setBackgroundResource(R.drawable.bo);
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.gy));
                tvSubtitle.setTextColor(ContextCompat.getColor(activity, R.color.gy));
                tvTitle.setText("高效学习");
                tvSubtitle.setText("高效学习");
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CourseVideoActivity.startCourseVideo(activity, "6");
                    }
                });
                break;
            // Not reached while getItemCount returns 3. This branch clears the background and
            // switches colors but leaves the text and click listener from any earlier bind.
            default:
                llContainer.setBackground(null);
                tvTitle.setTextColor(ContextCompat.getColor(activity, R.color.gt));
                tvSubtitle.setTextColor(ContextCompat.getColor(activity, R.color.gv));
                break;
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at three to match the cases in onBindViewHolder. Raising it would send the extra
        // positions to the default branch.
        return 3;
    }
}
