/*
 * Handles a tap on one sort row. It maps the row position to the fragment's sortKey, moves the
 * highlight, closes the filter panels, copies the row's text to the header label, then reloads the
 * goods from page 1.
 */
package com.lansavo.dianboss.supply;

import android.view.View;
import android.widget.TextView;

public class SortClickListener implements View.OnClickListener {
    private final TextView label;
    private final int position;
    private final SortAdapter adapter;

    public SortClickListener(SortAdapter adapter, int position, TextView label) {
        this.adapter = adapter;
        this.position = position;
        this.label = label;
    }

    @Override
    public void onClick(View v) {
        // Positions outside 0 to 2 leave sortKey unchanged.
        if (position == 0) {
            adapter.fragment.sortKey = "";
        } else if (position == 1) {
            adapter.fragment.sortKey = "browse";
        } else if (position == 2) {
            adapter.fragment.sortKey = "delivery_volume";
        }

        adapter.selectedSort = position;
        // Rebinds all three rows, so the old highlight is cleared.
        adapter.notifyDataSetChanged();

        // sortKey is set before loading. clearGoods empties the list before page is reset, so
        // loadGoods starts from page 1 with its loading dialog.
        adapter.fragment.hideAllPanels();

        adapter.fragment.sortLabel.setText(label.getText());

        adapter.fragment.clearGoods();
        adapter.fragment.page = 1;
        adapter.fragment.loadGoods();
    }
}
