/*
 * Backs the three-row sort panel in SupplyFragment. Rows 0 to 2 are the default, browse and
 * delivery-volume orders, and the row whose index equals selectedSort is drawn in the primary
 * colour. Each bound row gets a SortClickListener, which writes the fragment's sort key and
 * reloads the goods.
 */
package com.lansavo.dianboss.supply;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.wlh18410866902.chb.R;

public class SortAdapter extends RecyclerView.Adapter {
    /**
     * The highlighted row index. It is copied once from fragment.sortIndex, so that field must be
     * set before this adapter is built, and afterwards only SortClickListener changes it.
     */
    public int selectedSort;
    final SupplyFragment fragment;

    public SortAdapter(SupplyFragment fragment) {
        this.fragment = fragment;
        selectedSort = fragment.sortIndex;
    }

    @Override
    public int getItemCount() {
        return 3;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TextView textView = holder.itemView.findViewById(R.id.u6);
        // The third row hides the g3 view and the first two show it.
        if (position == 0) {
            textView.setText("排序");
            holder.itemView.findViewById(R.id.g3).setVisibility(View.VISIBLE);
        } else if (position == 1) {
            textView.setText("浏览量");
            holder.itemView.findViewById(R.id.g3).setVisibility(View.VISIBLE);
        } else {
            textView.setText("铺货量");
            holder.itemView.findViewById(R.id.g3).setVisibility(View.GONE);
        }
        if (position == selectedSort) {
            textView.setTextColor(ContextCompat.getColor(fragment.getHostActivity(), com.mobile.auth.R.color.colorPrimary));
        } else {
            textView.setTextColor(ContextCompat.getColor(fragment.getHostActivity(), R.color.gt));
        }
        // A new listener is attached on every bind, so it captures this row's position and its
        // label view.
        holder.itemView.setOnClickListener(new SortClickListener(this, position, textView));
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new SortViewHolder(this, LayoutInflater.from(fragment.getHostActivity())
                .inflate(R.layout.cd, parent, false));
    }


}
