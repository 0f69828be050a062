/*
 * Shows a message screen with four custom-view tabs over one RecyclerView, putting a new adapter
 * in place whenever a tab is selected. initView finds both views and calls bindViews, which builds
 * the tabs, styles the first one by hand, registers the selection listener and fills the list with
 * the chat entry. The tab listener and the four setup methods share the recyclerView field, and
 * each setup replaces whatever adapter was there before, so no list state survives a tab switch.
 * All list content is fixed in code: one chat row, three notices, one call row, and an empty list
 * for the second tab.
 */
package com.lansavo.dianboss.message;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.ui.ImageUtils;
import app.sytarex.AppUtils;

import com.google.android.material.tabs.TabLayout;
import com.lansavo.dianboss.base.BaseFragment;
import com.wlh18410866902.chb.R;

import java.text.SimpleDateFormat;

public class MessageFragment extends BaseFragment {
    public TabLayout tabLayout;
    public RecyclerView recyclerView;
    /**
     * Tab order matters: the position of each title is the case number the selection listener
     * switches on, so reordering this array changes which list each title opens.
     */
    public String tabTitles[] = new String[]{"聊天", "推送", "通知", "投诉"};

    @Override
    public int getLayoutId() {
        return R.layout.bk;
    }

    @Override
    public void initView() {
        // Top padding equal to the status bar height keeps the tabs from being drawn under it.
        rootView.setPadding(0, AppUtils.getStatusBarHeight(), 0, 0);
        tabLayout = rootView.findViewById(R.id.lf);
        recyclerView = rootView.findViewById(R.id.lc);
        // bindViews needs tabLayout and recyclerView assigned first, since it adds tabs and sets
        // the first adapter right away.
        bindViews();

    }

    @Override
    public void initData() {

    }


    private void bindViews() {
        for (int i = 0; i < tabTitles.length; i++) {
            // Each tab gets its own inflated custom view, and its TextView is what the selection
            // callbacks restyle, so the listener relies on every tab having this layout.
            final TabLayout.Tab tab = tabLayout.newTab().setCustomView(R.layout.f0);
            tabLayout.addTab(tab);
            final TextView tv = tab.getCustomView().findViewById(R.id.ld);
            tv.setText(tabTitles[i]);
        }
        // TabLayout selects the first tab as it is added, before the listener below exists, so
        // onTabSelected never runs for it; its selected look is applied here by hand instead.
        final TextView tv = tabLayout.getTabAt(0).getCustomView().findViewById(R.id.ld);
        tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        tv.setTextColor(ContextCompat.getColor(activity, com.mobile.auth.R.color.colorPrimary));
        // Selected and unselected text both use 16sp, so only weight and colour mark the current
        // tab.
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                TextView tv = tab.getCustomView().findViewById(R.id.ld);
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv.setTextColor(ContextCompat.getColor(activity, com.mobile.auth.R.color.colorPrimary));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                // Position 1 maps to the empty list and position 3 to the call row; a position
                // outside 0..3 leaves the current adapter in place.
                switch (tab.getPosition()) {
                    case 0:
                        setupChatList();
                        break;
                    case 1:
                        setupEmptyList();
                        break;
                    case 2:
                        setupNoticeList();
                        break;
                    case 3:
                        setupDialList();
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tv = tab.getCustomView().findViewById(R.id.ld);
                tv.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                tv.setTextColor(ContextCompat.getColor(activity, R.color.gt));
                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            }

            // Tapping the tab already shown does nothing, so the list is not rebuilt.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Fills the list for the initially selected first tab, matching the styling applied above.
        setupChatList();
    }

    /**
     * 聊天列表
     */
    private void setupChatList() {
        // A fresh anonymous adapter is created on every call, so each selection of the chat tab
        // rebuilds the list from scratch.
        recyclerView.setAdapter(new RecyclerView.Adapter() {


            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.c0, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final ImageView ivHeader = holder.itemView.findViewById(R.id.c3);
                ImageUtils.loadCircleImage(activity, R.drawable.k2, ivHeader);
                final TextView tvTime = holder.itemView.findViewById(R.id.ve);
                // The time shown is the moment the row is bound, not a stored message time, so it
                // changes every time the row is rebound.
                tvTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(System.currentTimeMillis()));
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AppUtils.openChat(activity);
                    }
                });
            }

            @Override
            public int getItemCount() {
                // Exactly one row, always at position 0.
                return 1;
            }
        });

    }

    private void setupDialList() {
        recyclerView.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.c1, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @SuppressLint("MissingPermission")
                    @Override
                    public void onClick(View v) {
                        // ACTION_DIAL only opens the dialer with the number filled in; the user
                        // still has to place the call.
                        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        // startActivity here is the fragment's own method, so the fragment must be
                        // attached for this click to work.
                        startActivity(intent);
                    }
                });
            }

            @Override
            public int getItemCount() {
                return 1;
            }
        });
    }

    private void setupNoticeList() {
        recyclerView.setAdapter(new RecyclerView.Adapter() {


            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(activity).inflate(R.layout.c2, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                final ImageView ivHeader = holder.itemView.findViewById(R.id.c3);
                ImageUtils.loadCircleImage(activity, R.drawable.k2, ivHeader);
                final TextView tvTime = holder.itemView.findViewById(R.id.ve);
                final TextView tvContent = holder.itemView.findViewById(R.id.fp);
                // Each position has its own fixed time and text, and the cases cover 0..2 to match
                // the count of 3 below; raising the count without adding a case leaves the extra
                // rows with whatever text their views already held.
                switch (position) {
                    case 0:
                        // The l suffix is required because the millisecond value is beyond int
                        // range; DateFormat formats a Number as milliseconds since the epoch.
                        tvTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(1588289134000l));
                        tvContent.setText("五一劳动节快乐，做个快乐开店人！");
                        break;
                    case 1:
                        tvTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(1601506804000l));
                        tvContent.setText("十一国庆节快乐，做个快乐开店人！");
                        break;
                    case 2:
                        tvTime.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(1605024000000l));
                        tvContent.setText("双十一购物节快乐，做个快乐开店人！");
                        break;
                }
            }

            @Override
            public int getItemCount() {
                return 3;
            }
        });

    }

    private void setupEmptyList() {
        recyclerView.setAdapter(new RecyclerView.Adapter() {


            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // With getItemCount returning 0 the RecyclerView never asks for a view holder, so
                // this method is not reached and the tab shows a blank list.
                return null;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

            }

            @Override
            public int getItemCount() {
                return 0;
            }
        });
    }
}
