/*
 * Plain row holder that also keeps the adapter that created it; rows look up their views at bind
 * time.
 */
package com.lansavo.dianboss.training;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ViewHolder extends RecyclerView.ViewHolder {

    public final CourseAdapter adapter;
    public ViewHolder(CourseAdapter adapter,@NonNull View itemView) {
        super(itemView);
        this.adapter = adapter;
    }
}
