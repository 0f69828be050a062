/*
 * Shows a SupplyFragment under a search box that starts out holding the name extra from the
 * launching intent. When the keyboard's search action fires, the activity hides the keyboard,
 * stores the typed text back into its own intent under the same extra, and then replaces the
 * fragment with a fresh SupplyFragment.
 */
package com.lansavo.dianboss.home;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.sytarex.AppUtils;

import com.lansavo.dianboss.base.BaseActivity;
import com.lansavo.dianboss.supply.SupplyFragment;
import com.wlh18410866902.chb.R;

public class SearchActivity extends BaseActivity {

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    replaceFragment(R.id.hs,new SupplyFragment());
    EditText editText = findViewById(R.id.rq);
    editText.setText(getIntent().getStringExtra(SupplyFragment.nameExtra));
    editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
          AppUtils.hideKeyboard(SearchActivity.this);
          // The query reaches the new fragment only through the activity's intent, because the
          // fragment is built with no arguments, so this write must come before the replace.
          getIntent().putExtra(SupplyFragment.nameExtra,editText.getText().toString());
          replaceFragment(R.id.hs,new SupplyFragment());
          return true;
        }
        // Other editor actions are not consumed and get the default handling.
        return false;
      }
    });

  }

  @Override
  public int getLayoutId() {
    return R.layout.al;
  }

  @Override
  public void onBackPressed() {
    super.onBackPressed();
    finish();
  }
}
