/*
 * Hosts a SupplyFragment and replaces the base status bar handling with its own.
 */
package com.lansavo.dianboss.base;

import android.os.Build;
import android.os.Bundle;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.blankj.utilcode.util.BarUtils;

import com.lansavo.dianboss.supply.SupplyFragment;
import com.wlh18410866902.chb.R;

public class LayoutActivity extends BaseActivity {
    @Override
    public int getLayoutId() {
        return R.layout.ae;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // replaceFragment adds this to the back stack, but the override below still finishes on
        // the first press.
        replaceFragment(R.id.hs,new SupplyFragment());
    }

    @Override
    public void onAttachedToWindow() {
        // Skips BaseActivity's background colour and padding; below API 23 the status bar is
        // coloured instead.
        super.callAttachedToWindow();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }else {
            BarUtils.setStatusBarColor(this, ContextCompat.getColor(this, R.color.gh));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }
}
