/*
 * Shows a four-tab strip above one RecyclerView and swaps the list's adapter as the user changes
 * tab. initView looks up both views and then calls bindViews. bindViews creates a custom tab view
 * per title, styles the first tab as selected, and registers a listener that restyles tabs and may
 * replace the adapter by position. It then installs the clickable list as the default. Each
 * adapter is a fresh anonymous instance with a fixed two rows, so switching tabs rebuilds the list
 * from scratch.
 */
package com.lansavo.dianboss.message;

import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ImageUtils;

import com.google.android.material.tabs.TabLayout;
import com.lansavo.dianboss.base.BaseFragment;
import com.wlh18410866902.chb.R;

public class ChatFragment extends BaseFragment {

    /**
     * Both views are assigned in initView and stay null until it runs; bindViews uses them without
     * null checks.
     */
    public TabLayout tabLayout;
    public RecyclerView recyclerView;
    /**
     * Each title's array index becomes its tab position, which is the value the listener's switch
     * tests.
     */
    public String[] tabTitles = new String[]{"聊天", "推送", "通知", "投诉"};


    @Override
    public int getLayoutId() {
        return R.layout.bk;
    }

    @Override
    public void initView() {
        // These lookups must come before bindViews, which dereferences both fields straight away.
        tabLayout = rootView.findViewById(R.id.lf);
        recyclerView = rootView.findViewById(R.id.lc);
        bindViews();
    }

    @Override
    public void initData() {
    }


    private void clearState() {
    }

    private void bindViews() {
        // 初始化标签页
        for (int i = 0; i < tabTitles.length; i++) {
            // Each tab inflates its own copy of the custom layout, so the text view found on the
            // next lines belongs only to this tab.
            TabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.f0);
            tabLayout.addTab(tab);
            ((TextView) tab.getCustomView().findViewById(R.id.ld)).setText(tabTitles[i]);
        }
        //默认选中第一页
        TextView tvTitle = ((TextView) tabLayout.getTabAt(0).getCustomView().findViewById(R.id.ld));
        // TabLayout selects the first tab added, but the listener is registered only after the
        // loop, so it never fires for that selection; the selected style is applied here by hand
        // to match onTabSelected.
        tvTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tvTitle.setTextColor(ContextCompat.getColor(activity, com.mobile.auth.R.color.colorPrimary));
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Selection and unselection restyle only the tab's own text view, and the size stays 16sp
        // in both states, so only weight and colour change.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tvSel = (TextView) tab.getCustomView().findViewById(R.id.ld);
                tvSel.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvSel.setTextColor(ContextCompat.getColor(activity, com.mobile.auth.R.color.colorPrimary));
                tvSel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

                // Positions follow tabTitles: choosing position 2 installs the plain list, and
                // returning to position 0 builds a new clickable list adapter.
                switch (tab.getPosition()) {
                    case 0: // 聊天
                        setupClickableList();
                        break;
                    case 1: // 推送消息
                        break;
                    case 2: // 通知消息
                        setupPlainList();
                        break;
                    case 3: // 投诉消息
                        showComplaintList();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tvUnsel = (TextView) tab.getCustomView().findViewById(R.id.ld);
                tvUnsel.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tvUnsel.setTextColor(ContextCompat.getColor(activity, R.color.gt));
                tvUnsel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });

        // 默认初始化聊天列表
        setupClickableList();
    }

    /**
     * Replaces whatever adapter is set with one that shows the launcher icon in each row and
     * attaches no click handling.
     */
    private void setupPlainList() {
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                // Passing parent with false takes layout params from the RecyclerView without
                // attaching the row, which RecyclerView does itself.
                View view = LayoutInflater.from(activity).inflate(R.layout.c2, parent, false);
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is enough to
                // wrap the inflated row.
                return new RecyclerView.ViewHolder(view) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageView img = holder.itemView.findViewById(R.id.c3);
                ImageUtils.loadImage(activity, R.drawable.ic_launcher, img);
            }

            @Override
            public int getItemCount() {
                // The count is constant, so the list always has two rows, and both show the same
                // icon whatever their position.
                return 2;
            }
        });
    }

    /**
     * Builds the same kind of list as setupPlainList but inflates a different row layout and gives
     * each row a click listener.
     */
    private void setupClickableList() {
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(activity).inflate(R.layout.c0, parent, false);
                return new RecyclerView.ViewHolder(view) {};
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                ImageView img = holder.itemView.findViewById(R.id.c3);
                ImageUtils.loadImage(activity, R.drawable.ic_launcher, img);
                // Set during binding, so a new listener object is created each time a row is bound
                // or rebound while scrolling.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
            }

            @Override
            public int getItemCount() {
                return 2;
            }
        });
    }

    private void showComplaintList() {
    }


}
