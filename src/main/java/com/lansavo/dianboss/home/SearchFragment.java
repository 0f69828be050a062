/*
 * A BaseFragment subclass whose setup hooks do nothing and whose layout id is 0.
 */
package com.lansavo.dianboss.home;

import com.lansavo.dianboss.base.BaseFragment;

public class SearchFragment extends BaseFragment {

  @Override
  public void initView() {

  }

  @Override
  public void initData() {

  }

  @Override
  public int getLayoutId() {
    return 0;
  }
}
