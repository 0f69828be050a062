/*
 * Shows a course list in a RecyclerView with two row kinds: group rows for courses that have
 * children, with a lesson count and an arrow, and leaf rows for playable sections, with a duration
 * and a highlight when it is the video now playing. The list itself belongs to the activity and is
 * read through its static accessors on every call. ExpandClickListener splices children into that
 * list and flips expandedState, and VideoClickListener handles leaf taps.
 */
package com.lansavo.dianboss.training;

import static com.lansavo.dianboss.training.CourseVideoActivity.getCourseBeans;
import static com.lansavo.dianboss.training.CourseVideoActivity.getCurrentIndex;
import static com.lansavo.dianboss.training.CourseVideoActivity.getVideoItems;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.lansavo.dianboss.http.bean.CourseBean;
import com.wlh18410866902.chb.R;

import java.util.HashMap;
import java.util.Map;

public class CourseAdapter extends RecyclerView.Adapter<ViewHolder> {
    public final CourseVideoActivity activity;
    /**
     * Course id to expanded flag, shared with ExpandClickListener; an id not in the map counts as
     * collapsed.
     */
    public Map<Long, Boolean> expandedState = new HashMap<>();

    public CourseAdapter(CourseVideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return getCourseBeans(activity).size();
    }

    @Override
    public int getItemViewType(int position) {
        // Type 0 is a group (non-empty children) and type 1 a leaf, so getChildren must not return
        // null; a course with 3 children is type 0 and shows "3课".
        return getCourseBeans(activity).get(position).getChildren().isEmpty() ? 1 : 0;
    }

    @SuppressLint("ObjectAnimatorBinding")
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        if (holder.getItemViewType() == 0) {
            TextView title = holder.itemView.findViewById(androidx.loader.R.id.title);
            TextView count = holder.itemView.findViewById(R.id.ez);
            title.setText(getCourseBeans(activity).get(position).getCourseName());
            count.setText(getCourseBeans(activity).get(position).getChildren().size() + "课");

            long key = getCourseBeans(activity).get(position).getId();
            // The containsKey check comes first so that a missing id is never unboxed from a null
            // Boolean.
            if (expandedState.containsKey(key) && expandedState.get(key)) {
                count.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity,
                        R.drawable.lz), null);
            } else {
                count.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(activity,
                        R.drawable.ly), null);
            }

            // The position captured here is where the children get inserted (just after it), so it
            // must still be this group's index when the row is tapped.
            holder.itemView.setOnClickListener(new ExpandClickListener(this, key, position));
        } else {
            CourseBean item = getCourseBeans(activity).get(position);
            TextView title = holder.itemView.findViewById(androidx.loader.R.id.title);
            title.setText(item.getCourseName());
            TextView time = holder.itemView.findViewById(R.id.ve);
            time.setText(item.getVideoTime());

            // The row's video is compared with the item at the activity's currentIndex, so only
            // leaves carrying the playing video string get the primary color; TextUtils.equals
            // also accepts nulls.
            int color = TextUtils.equals(getVideoItems(activity).get(getCurrentIndex(activity)).getVideo(), item.getVideo()) ? com.mobile.auth.R.color.colorPrimary : R.color.gv;
            title.setTextColor(ContextCompat.getColor(activity, color));

            holder.itemView.setOnClickListener(new VideoClickListener(this, item));
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // viewType 0 inflates the group layout and any other value inflates the leaf layout,
        // matching getItemViewType.
        return new ViewHolder(this, LayoutInflater.from(activity).inflate(viewType == 0 ? R.layout.ch : R.layout.cg,
                parent, false));
    }
}
