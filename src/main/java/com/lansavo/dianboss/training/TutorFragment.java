/*
 * Tutor introduction screen: sets one text view to "讲师介绍", hides the bottom_line view taken from
 * the picture library's R, and loads no data.
 */
package com.lansavo.dianboss.training;

import android.view.View;
import android.widget.TextView;

import com.lansavo.dianboss.base.BaseFragment;
import com.wlh18410866902.chb.R;

/*
 * 讲师介绍页面
 */
public class TutorFragment extends BaseFragment {

    @Override
    public int getLayoutId() {
        return R.layout.bo;
    }

    @Override
    public void initView() {
        TextView textView = rootView.findViewById(R.id.vq);
        textView.setText("讲师介绍");
        rootView.findViewById(com.luck.picture.lib.R.id.bottom_line).setVisibility(View.GONE);
    }

    @Override
    public void initData() {
    }
}
