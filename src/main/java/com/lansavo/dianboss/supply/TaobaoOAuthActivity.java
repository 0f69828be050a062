/*
 * Shows the current shop-binding state from the intent extras and runs an authorisation page in an
 * embedded WebView. The start button reveals the WebView and loads the channel URL, and the
 * WebViewClient checks every navigation for a code query parameter. When one appears, the WebView
 * is hidden and the code goes to submitCode. Only a successful server answer closes the activity.
 */
package com.lansavo.dianboss.supply;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import app.api.ApiClient;
import app.sytarex.ToastUtil;
import app.ui.ImageUtils;

import com.lansavo.dianboss.base.BaseActivity;
import com.lansavo.dianboss.http.bean.TaobaoAuthCheckBean;
import com.wlh18410866902.chb.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.util.Map;

/**
 * Shop binding. Shows the binding state from the TaobaoAuthCheckBean extra (AppUtils.openTaobaoAuth)
 * and opens its channelUrl in the page below; the page the authorisation redirects to carries the
 * code in its "code" query parameter, which goes to ApiService.taobaoAuth.
 */
public class TaobaoOAuthActivity extends BaseActivity {

    /**
     * Intent key of the hint text shown above the binding state.
     */
    public static String EXTRA_HINT = "EXTRA_HINT";

    public WebView webView;

    @Override
    public int getLayoutId() {
        return R.layout.activity_taobao_oauth;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("店铺绑定");
        // The bean extra is keyed by its class's simple name and must be present, since its
        // avatar, nick and channel URL are read without a check.
        TaobaoAuthCheckBean authBean = getIntent().getParcelableExtra(TaobaoAuthCheckBean.class.getSimpleName());
        ((TextView) findViewById(R.id.oauth_hint)).setText(getIntent().getStringExtra(EXTRA_HINT));
        ImageUtils.loadCircleImage(activity, authBean.getAvatar(), (ImageView) findViewById(R.id.oauth_avatar));
        TextView nickView = findViewById(R.id.oauth_nick);
        TextView stateView = findViewById(R.id.oauth_state);
        // An empty or null nick means no shop is bound. The expiry line then keeps the layout's
        // own text.
        if (TextUtils.isEmpty(authBean.getNick())) {
            nickView.setText("未绑定店铺");
        } else {
            nickView.setText(authBean.getNick());
            stateView.setText("授权到期：" + authBean.getSessionEndTime());
        }

        webView = findViewById(R.id.yu);
        // JavaScript is turned on for the authorisation page loaded by the start button.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any navigation whose URL carries a code parameter is taken as the redirect, e.g.
                // ...?code=abc&state=1 yields abc.
                String code = Uri.parse(url).getQueryParameter("code");
                if (code == null) {
                    // Returning false lets the WebView load the URL itself.
                    return false;
                }
                webView.setVisibility(View.GONE);
                submitCode(code);
                // Returning true keeps the WebView from loading the redirect page.
                return true;
            }
        });
        findViewById(R.id.oauth_start).setOnClickListener(v -> {
            webView.setVisibility(View.VISIBLE);
            webView.loadUrl(authBean.getChannelUrl());
        });
    }

    private void submitCode(String code) {
        ApiClient.apiService().taobaoAuth(code).enqueue(new Callback<Object>() {
            @Override
            public void onResponse(Call<Object> call, Response<Object> response) {
                // The envelope's status tells a refused code from a bound shop.
                if (response.code() != 200 || ((Number) ((Map<?, ?>) response.body()).get("status")).intValue() != 200) {
                    // Reached on a non-200 HTTP code or an envelope status other than 200. The
                    // body is typed Object, so Gson hands back a map whose numbers are doubles,
                    // which is why status is read through Number.intValue, e.g. 200.0 becomes 200.
                    onFailure(call, new Throwable("网络异常！"));
                    return;
                }
                ToastUtil.showToast(TaobaoOAuthActivity.this, "授权成功");
                // Only success closes the screen. On failure the user stays and can press start
                // again.
                finish();
            }

            @Override
            public void onFailure(Call<Object> call, Throwable t) {
                ToastUtil.showToast(TaobaoOAuthActivity.this, "授权失败，请重试");
            }
        });
    }
}
