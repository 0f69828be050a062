/*
 * Supplies eight text labels to a RecyclerView by repeating the first four strings of the given
 * array twice. The labels at positions 0-3 and 4-7 are therefore identical. The label whose
 * position modulo 4 equals selectedPosition is highlighted in both copies with the selected
 * background and text color, and the others use the normal pair. Tapping any item calls
 * AppUtils.restartToSplash.
 */
package com.lansavo.dianboss.home.looppagerecyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.sytarex.AppUtils;

import com.lansavo.dianboss.base.BaseActivity;
import com.wlh18410866902.chb.R;

import java.util.ArrayList;

public class LoopLabelAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<String> items;
    public int selectedViewType = 1;
    public int normalViewType = 2;
    public int selectedPosition;

    public LoopLabelAdapter(Context context,String[] data,int selectedPosition) {
        items = new ArrayList<>();
        // data must hold at least four entries or data[index%4] throws, and entries after index 3
        // are never read; for example, {A,B,C,D} yields A,B,C,D,A,B,C,D.
        for (int index=0;index<8;index++){
            items.add(index,data[index%4]);
        }
        this.selectedPosition = selectedPosition;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        LabelViewHolder viewHolder = (LabelViewHolder) holder;
        viewHolder.textView.setText(items.get(position));
        // Because the check uses position%4, selectedPosition 1 highlights both position 1 and
        // position 5, and a value outside 0-3 highlights nothing.
        if (position%4==selectedPosition){
          viewHolder.textView.setBackgroundResource(R.drawable.bd);
          viewHolder.textView.setTextColor(ContextCompat.getColor(context, R.color.hu));
        }else {
          viewHolder.textView.setBackgroundResource(R.drawable.aj);
          viewHolder.textView.setTextColor(ContextCompat.getColor(context, R.color.gt));
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cast requires the adapter to be built with a BaseActivity as its context;
                // any other Context throws ClassCastException on tap.
                AppUtils.restartToSplash((BaseActivity)context);
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored, so every item is inflated from the same layout.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bq, parent, false);
        return new LabelViewHolder(view);
    }


    public class LabelViewHolder extends RecyclerView.ViewHolder {
        public TextView textView;

        public LabelViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.d0);
        }
    }
}
