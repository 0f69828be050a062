/*
 * Shows a single delivery record. onCreate binds the labelled text views and the image view, then
 * requests the record using the "id" intent extra and fills the views when the reply arrives. Each
 * text is a Chinese label followed by the getter's value. The courier name, courier number and
 * delivery time views are hidden when their value is null, and the courier number gets a
 * copy-to-clipboard action. A non-200 HTTP code goes through the same failure path as a network
 * error, so both show one toast.
 */
package com.lansavo.dianboss.mine.delivery;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.ui.ImageUtils;
import app.api.ApiClient;
import app.sytarex.ToastUtil;
import com.blankj.utilcode.util.ClipboardUtils;

import com.lansavo.dianboss.base.BaseActivity;
import com.lansavo.dianboss.http.bean.BaseDataModel;
import com.lansavo.dianboss.http.bean.DeliveryRecordBean;
import com.wlh18410866902.chb.R;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DeliveryInfoActivity extends BaseActivity {
    public TextView agentNoView; //代发编号：
    public TextView courierNameView; //快递公司：
    public TextView courierNoView; //快递单号：
    public TextView createTimeView; //创建时间：
    public TextView deliveryTimeView; //发货时间：
    public TextView goodsIdView; //商品编号：
    public TextView moneyView; //支付金额：
    public TextView recipientAddressView; //收件人地址：
    public TextView recipientMobileView; //收件人手机：
    public TextView recipientNameView; //收件人姓名：
    public TextView remarkView; //备注：
    public TextView statusView; //状态
    public ImageView specificationImageView; //规格图片

    @Override public int getLayoutId() {
        return R.layout.a9;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("代发信息");
        agentNoView = findViewById(R.id.bm);
        courierNameView = findViewById(R.id.ex);
        courierNoView = findViewById(R.id.ey);
        createTimeView = findViewById(R.id.f2);
        deliveryTimeView = findViewById(R.id.fk);
        goodsIdView = findViewById(R.id.i9);
        moneyView = findViewById(R.id.lr);
        recipientAddressView = findViewById(R.id.qj);
        recipientMobileView = findViewById(R.id.qk);
        recipientNameView = findViewById(R.id.ql);
        remarkView = findViewById(R.id.qs);
        statusView = findViewById(R.id.tj);
        specificationImageView = findViewById(R.id.sh);
        // The request is asynchronous, so every view field must be bound above before this call;
        // the callback writes into them when the reply arrives.
        ApiClient.apiService().getDeliveryRecord(getIntent().getStringExtra("id")).enqueue(new Callback<BaseDataModel<DeliveryRecordBean>>() {
            @Override public void onResponse(Call<BaseDataModel<DeliveryRecordBean>> call, Response<BaseDataModel<DeliveryRecordBean>> response) {
                // Routing a non-200 HTTP code into onFailure keeps one error path; for example, a
                // 500 reply shows the same "网络异常！" toast as a dropped connection.
                if (response.code() != 200) {
                    onFailure(call, new Throwable());
                    return;
                }
                BaseDataModel<DeliveryRecordBean> deliveryModel = response.body();
                // This is the body's own status code, separate from the HTTP code; when it is not
                // 200, nothing is filled in and no message is shown, so the views keep their
                // layout contents.
                if (deliveryModel.status == 200) {
                    DeliveryRecordBean deliveryRecordBean = deliveryModel.data;
                    agentNoView.setText("代发编号：" + deliveryRecordBean.getAgentNo());
                    courierNameView.setText("快递公司：" + deliveryRecordBean.getCourierName());
                    // The text is set before this check, and Java concatenation turns null into
                    // "null", so a null name would read "快递公司：null"; hiding the view keeps that
                    // text off screen.
                    if (deliveryRecordBean.getCourierName() == null) {
                        courierNameView.setVisibility(View.GONE);
                    }
                    courierNoView.setText("快递单号：" + deliveryRecordBean.getCourierNo());
                    // With no courier number, the view with id et is hidden together with the
                    // number, so no click can copy anything; otherwise a click on it copies the
                    // bare number without the label.
                    if (deliveryRecordBean.getCourierNo() == null) {
                        courierNoView.setVisibility(View.GONE);
                        findViewById(R.id.et).setVisibility(View.GONE);
                    } else {
                        findViewById(R.id.et).setOnClickListener(new View.OnClickListener() {
                            @Override public void onClick(View v) {
                                ClipboardUtils.copyText(deliveryRecordBean.getCourierNo());
                                ToastUtil.showToast(activity, "已复制到剪切板");
                            }
                        });
                    }
                    createTimeView.setText("创建时间：" + deliveryRecordBean.getCreateTime());
                    deliveryTimeView.setText("发货时间：" + deliveryRecordBean.getDeliveryTime());
                    // Delivery time follows the same rule as the courier fields: the view is
                    // hidden when the value is null.
                    if (deliveryRecordBean.getDeliveryTime() == null) {
                        deliveryTimeView.setVisibility(View.GONE);
                    }
                    goodsIdView.setText("商品编号：" + deliveryRecordBean.getGoodsId());
                    moneyView.setText("支付金额：" + deliveryRecordBean.getMoney());
                    recipientAddressView.setText("收件人地址：" + deliveryRecordBean.getRecipientAddress());
                    recipientMobileView.setText("收件人手机：" + deliveryRecordBean.getRecipientMobile());
                    recipientNameView.setText("收件人姓名：" + deliveryRecordBean.getRecipientName());
                    remarkView.setText("备注：" + deliveryRecordBean.getRemark());
                    statusView.setText(deliveryRecordBean.getStatusName());
                    // The URL is urlBase and specificationUrl joined with no separator, so any
                    // slash between them must already be in one of the two values; 12 is the
                    // corner radius argument.
                    ImageUtils.loadRoundedImageWithRadius(activity,
                        deliveryRecordBean.getUrlBase() + deliveryRecordBean.getSpecificationUrl(),
                        specificationImageView, 12);
                }
            }

            // Only a toast is shown here; the views are left as they are.
            @Override public void onFailure(Call<BaseDataModel<DeliveryRecordBean>> call, Throwable t) {
                ToastUtil.showToast(activity, "网络异常！");
            }
        });
    }
}
