/*
 * Holds one sort row view created by SortAdapter.onCreateViewHolder, together with that adapter.
 */
package com.lansavo.dianboss.supply;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class SortViewHolder extends RecyclerView.ViewHolder {
    private final SortAdapter adapter;

    public SortViewHolder(SortAdapter adapter, View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
