/*
 * Inflates the subclass layout, runs initView then initData, and only then applies title bar, back
 * button and title from fields set beforehand. It keeps the host BaseActivity from onAttach.
 * Hidden changes, pause and resume, and visible-hint changes are turned into onUserVisible and
 * onUserInvisible calls.
 */
package com.lansavo.dianboss.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.wlh18410866902.chb.R;

public abstract class BaseFragment extends Fragment {

    /**
     * Read only in bindViews during onCreateView, so the chained setters must be called before the
     * view is created.
     */
    public boolean titleBarVisible;
    public String title;
    public boolean showBack;

    public BaseFragment setTitle(String title) {
        this.title = title;
        return this;
    }

    public boolean visible;
    public String tag = getClass().getSimpleName();
    public View rootView;
    public BaseActivity activity;

    public abstract void initData();

    public abstract void initView();

    public abstract int getLayoutId();

    /**
     * Returns false when the fragment manager's back stack is empty, leaving back handling to the
     * caller.
     */
    public boolean handleBack() {

        if (getFragmentManager().getBackStackEntryCount() > 0) {
            getFragmentManager().popBackStack();
            return true;
        } else {
            return false;
        }

    }

    private void bindViews() {
        View topBar = rootView.findViewById(R.id.au);

        if (topBar != null){
            topBar.setVisibility(titleBarVisible ? View.VISIBLE : View.GONE);
        }

        final View backView = rootView.findViewById(R.id.vl);
        if (backView != null) {
            backView.setVisibility(showBack ? View.VISIBLE : View.GONE);
            if (showBack) {
                backView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // This finishes the whole activity rather than popping the fragment.
                        activity.finish();
                    }
                });
            }
        }

        TextView titleView = rootView.findViewById(R.id.vq);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The cast throws if the host is not a BaseActivity.
        activity = (BaseActivity) context;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(),container,false);
        initView();
        initData();
        // Runs after initView and initData, so title or flags those hooks assign still take
        // effect.
        bindViews();
        return rootView;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // visible tracks only hidden state, not pause, resume or the visible hint.
        visible = !hidden;
        if (hidden) {
            onUserInvisible();
        } else {
            onUserVisible();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only a fragment that is both hint-visible and not hidden reports the change.
        if (getUserVisibleHint() && !isHidden()) {
            onUserInvisible();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getUserVisibleHint() && !isHidden()) {
            onUserVisible();
        }
    }

    public void onUserVisible() {
    }

    public void onUserInvisible() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Compared against the old hint before super updates it. A change from false to true while
        // resumed calls onUserVisible, while the same change before resume does nothing here and
        // is left to onResume.
        boolean visibleChange = isVisibleToUser != getUserVisibleHint();
        super.setUserVisibleHint(isVisibleToUser);
        if (isResumed() && visibleChange) {
            if (getUserVisibleHint()) {
                onUserVisible();
            } else {
                onUserInvisible();
            }
        }
    }

    public BaseFragment setTitleBarVisible(boolean visible) {
        this.titleBarVisible = visible;
        return this;
    }

    public BaseFragment setShowBack(boolean showBack) {
        this.showBack = showBack;
        return this;
    }
}
