/*
 * Base for the app's activities: it stores itself in activity, inflates the subclass layout, and
 * wires an optional title view and back button by fixed ids. Fragment swaps always go onto the
 * back stack, which the back key pops before finishing. On attach it paints the decor background
 * and, from API 23, pads for the status bar. Dialog show and dismiss are posted to the UI thread.
 */
package com.lansavo.dianboss.base;

import android.app.Dialog;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.lansavo.dianboss.global.MyApplication;
import com.wlh18410866902.chb.R;

public abstract class BaseActivity extends AppCompatActivity {

    public BaseActivity activity;
    public TextView titleView;

    public abstract int getLayoutId();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        // Set before super.onCreate so it is already non-null for any work the superclass
        // triggers.
        activity = this;

        super.onCreate(savedInstanceState);

        setContentView(getLayoutId());

        initViews();
    }

    private void initViews() {

        // Both views are optional; titleView stays null when the layout lacks it, which setTitle
        // tolerates.
        titleView = (TextView) findViewById(R.id.vq);

        final View backView = findViewById(R.id.vl);

        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.finish();
                }
            });
        }
    }

    public void replaceFragment(int id, Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(id, fragment);
        // Every transaction joins the back stack, so after one replaceFragment the first back
        // press only removes that fragment.
        transaction.addToBackStack(null)
                .commit();
    }

    public void addFragment(int id, Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(id, fragment);
        transaction.addToBackStack(null)
                .commit();
    }

    @Override
    public void onBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else {
            super.onBackPressed();
            finish();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(activity, R.color.hu));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int resourceId;
            Resources resources = MyApplication.getInstance().getResources();
            // The system status_bar_height dimen is used as top padding so content starts below
            // the bar that LAYOUT_FULLSCREEN lets it draw under.
            resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
            int statusBarHeight = resources.getDimensionPixelSize(resourceId);
            getWindow().getDecorView().getRootView().setPadding(0, statusBarHeight, 0, 0);
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    // Lets subclasses skip this class's status bar handling
    public void callAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void showDialog(final Dialog dialog) {
        // Null dialogs and calls made once the activity is finishing are ignored.
        if (dialog == null || isFinishing())
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.show();
            }
        });
    }

    public void dismissDialog(final Dialog dialog) {
        if (dialog == null || isFinishing())
            return;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
            }
        });
    }

    /**
     * Text goes only to the layout's title view and is dropped when there is none.
     */
    @Override
    public void setTitle(CharSequence title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
