/*
 * Expands or collapses one course group by splicing its children into the activity's row list
 * right after the group's position, then notifying the list. The toggle state lives in the
 * adapter's expandedState, keyed by course id. Example: a group at position 2 with 3 children puts
 * them at 3, 4 and 5, and collapsing it removes position 3 three times.
 */
package com.lansavo.dianboss.training;

import static com.lansavo.dianboss.training.CourseVideoActivity.getCourseBeans;
import static com.lansavo.dianboss.training.CourseVideoActivity.getRecyclerView;

import android.view.View;

public class ExpandClickListener implements View.OnClickListener {

    private final CourseAdapter adapter;
    private final long id;
    private final int position;

    public ExpandClickListener(CourseAdapter adapter, long id, int position) {
        this.adapter = adapter;
        this.id = id;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // An id not yet in the map counts as collapsed, so the first click sets it to true.
        if (adapter.expandedState.containsKey(id)) {
            adapter.expandedState.put(id, !adapter.expandedState.get(id));
        } else {
            adapter.expandedState.put(id, true);
        }

        if (adapter.expandedState.get(id)) {
            // The child objects themselves are inserted, and they show as leaf rows because they
            // have no children of their own.
            getCourseBeans(adapter.activity).addAll(position + 1, getCourseBeans(adapter.activity).get(position).getChildren());

            getRecyclerView(adapter.activity).getAdapter().notifyItemRangeInserted(position + 1, getCourseBeans(adapter.activity).get(position).getChildren().size());
        } else {
            int count = getCourseBeans(adapter.activity).get(position).getChildren().size();
            for (int i = 0; i < count; i++) {
                // Each removal shifts the following rows down, so position + 1 is removed count
                // times.
                getCourseBeans(adapter.activity).remove(position + 1);
            }

            getRecyclerView(adapter.activity).getAdapter().notifyItemRangeRemoved(position + 1, getCourseBeans(adapter.activity).get(position).getChildren().size());
        }

        getRecyclerView(adapter.activity).getAdapter().notifyDataSetChanged();
    }
}
