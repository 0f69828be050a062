/*
 * Covers drop-shipping orders: the add form with two image uploads and its local checks, the list
 * split by status tabs, and the detail page where the courier number is copied. It also covers
 * goods lookup by number and the Alipay payment entry. openForm starts the form directly with
 * GOOD_ID and PRICE extras from any activity, and fill types the three recipient fields. Tests
 * that only need the submit skip uploading by setting voucherUrl and specificationUrl to uploads/
 * paths themselves. Server refusals show as a TipDialog and HTTP errors as a toast; in both cases
 * the form stays open.
 */
package com.lansavo.dianboss.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.widget.EditText;

import com.lansavo.dianboss.AppTestCase;
import com.lansavo.dianboss.http.bean.GoodsBean;
import com.lansavo.dianboss.mine.delivery.AddDeliveryActivity;
import com.lansavo.dianboss.mine.delivery.DeliveryInfoActivity;
import com.lansavo.dianboss.mine.delivery.DeliveryListActivity;
import com.lansavo.dianboss.supply.GoodInfoActivity;
import com.wlh18410866902.chb.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.sytarex.DialogUtils;

public class DeliveryTest extends AppTestCase {

    /**
     * GOOD_ID 1001 ends up in goodsIdInput; PRICE is passed as a string.
     */
    private static AddDeliveryActivity openForm(Activity from) {
        return Robolectric.buildActivity(AddDeliveryActivity.class, new Intent(from, AddDeliveryActivity.class)
                .putExtra("GOOD_ID", "1001").putExtra("PRICE", "31.92")).setup().get();
    }

    private static void fill(AddDeliveryActivity form) {
        form.recipientNameInput.setText("王五");
        form.recipientMobileInput.setText("13900003333");
        form.recipientAddressInput.setText("杭州市西湖区文三路1号");
    }

    /** The form uploads both images, submits, and the new order is listed as waiting. */
    @Test
    public void addOrderWithImagesThenListed() throws Exception {
        login("token-vip");
        // The list is opened only to give the form an activity to start from.
        AddDeliveryActivity form = openForm(Robolectric.setupActivity(DeliveryListActivity.class));
        assertEquals("1001", form.goodsIdInput.getText().toString());
        fill(form);
        pickImage(form, R.id.np);
        // Each picked image is uploaded separately. Its form field holds the server path, which
        // starts with uploads/ once that upload is done.
        waitUntil(() -> form.voucherUrl.startsWith("uploads/"));
        pickImage(form, R.id.sh);
        waitUntil(() -> form.specificationUrl.startsWith("uploads/"));
        click(form, R.id.ef);
        // A successful submit finishes the form and shows 提交成功.
        waitUntil(form::isFinishing);
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

        DeliveryListActivity list = Robolectric.setupActivity(DeliveryListActivity.class);
        // The list had 1 order; the new one makes 2 and is shown first, in row 0.
        waitUntil(() -> list.deliveryList.size() == 2);
        assertEquals("王五", text(row(list.recyclerView, 0), R.id.fo));
    }

    /** Status tabs, detail with courier number copied, goods found by number. */
    @Test
    public void listByStatusDetailCopyAndFindGoods() throws Exception {
        login("token-vip");
        DeliveryListActivity list = Robolectric.setupActivity(DeliveryListActivity.class);
        // Tab 0 shows 1 order, tab 2 shows 2 and tab 1 shows 1, so each tab asks for its own
        // status.
        waitUntil(() -> list.deliveryList.size() == 1);
        assertEquals("赵六", list.deliveryList.get(0).getRecipientName());
        list.tabLayout.selectTab(list.tabLayout.getTabAt(2));
        waitUntil(() -> list.deliveryList.size() == 2);
        list.tabLayout.selectTab(list.tabLayout.getTabAt(1));
        waitUntil(() -> list.deliveryList.size() == 1 && "李四".equals(list.deliveryList.get(0).getRecipientName()));

        row(list.recyclerView, 0).performClick();
        DeliveryInfoActivity info = next(list, DeliveryInfoActivity.class);
        // The detail loads asynchronously. The courier label carries the 快递单号： prefix, while the
        // clipboard gets the bare number.
        waitUntil(() -> info.courierNoView.getText().toString().equals("快递单号：SF1234567890"));
        assertEquals("已发货", info.statusView.getText().toString());
        click(info, R.id.et);
        ClipboardManager clipboard = (ClipboardManager) info.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("SF1234567890", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // Searching 1003 in the list's search dialog opens the goods page with a GoodsBean whose
        // id is 1003.
        click(list, R.id.vo);
        android.app.Dialog search = ShadowDialog.getLatestDialog();
        ((EditText) search.findViewById(R.id.gr)).setText("1003");
        search.findViewById(R.id.gn).performClick();
        GoodInfoActivity goods = next(list, GoodInfoActivity.class);
        assertEquals(1003L, goods.getIntent().<GoodsBean>getParcelableExtra("GoodsBean").getId().longValue());
    }

    /** Form rules: an empty field or a missing image stops the submit; a trial user is refused by the server. */
    @Test
    public void formChecksAndTrialUserRefused() throws Exception {
        login("token-trial");
        AddDeliveryActivity form = openForm(Robolectric.setupActivity(DeliveryListActivity.class));
        // Checks run in order: the empty recipient name is reported first, then, once the fields
        // are filled, the missing payment voucher.
        click(form, R.id.ef);
        assertEquals("收件人姓名不能为空", ShadowToast.getTextOfLatestToast());
        fill(form);
        click(form, R.id.ef);
        assertEquals("请选择支付凭证", ShadowToast.getTextOfLatestToast());
        // Setting both paths directly skips the uploads, so the submit reaches the server. The
        // server refuses the trial user and the form is not finished.
        form.voucherUrl = "uploads/v.jpeg";
        form.specificationUrl = "uploads/s.jpeg";
        click(form, R.id.ef);
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DialogUtils.TipDialog);
        assertEquals("体验用户不支持一件代发，请升级", text(ShadowDialog.getLatestDialog(), com.mobile.auth.R.id.message));
        assertFalse(form.isFinishing());
    }

    /** HTTP errors are reported: a tab whose list fails shows no other tab's orders, a failed submit keeps the form. */
    @Test
    public void serverErrorsReported() throws Exception {
        login("token-vip");
        DeliveryListActivity list = Robolectric.setupActivity(DeliveryListActivity.class);
        waitUntil(() -> list.deliveryList.size() == 1);
        // With the backend failing, switching to tab 2 shows the error toast and an empty list, so
        // tab 0's order is not left on show.
        backend.failWith(500);
        list.tabLayout.selectTab(list.tabLayout.getTabAt(2));
        waitUntil(() -> "网络异常！".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, list.deliveryList.size());

        AddDeliveryActivity form = openForm(list);
        fill(form);
        form.voucherUrl = "uploads/v.jpeg";
        form.specificationUrl = "uploads/s.jpeg";
        // Reset so that the identical toast shown earlier cannot satisfy the wait below.
        ShadowToast.reset();
        click(form, R.id.ef);
        waitUntil(() -> "网络异常！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(form.isFinishing());
    }

    /** With Alipay installed the PAY_WAY code opens Alipay's scanner; without it a message asks to install it. */
    @Test
    public void alipayPaymentEntry() throws Exception {
        login("token-vip");
        AddDeliveryActivity form = openForm(Robolectric.setupActivity(DeliveryListActivity.class));
        // Without the Alipay package installed, R.id.i0 only shows the install prompt.
        click(form, R.id.i0);
        assertEquals("请安装支付宝，才可以付款", ShadowToast.getTextOfLatestToast());

        PackageInfo alipay = new PackageInfo();
        alipay.packageName = "com.eg.android.AlipayGphone";
        // After a PackageInfo with that name is installed, the same click starts an alipays:
        // intent for that package. Its qrcode parameter is the backend's pay/alipay-qr URL.
        shadowOf(form.getPackageManager()).installPackage(alipay);
        click(form, R.id.i0);
        Intent[] started = new Intent[1];
        waitUntil(() -> (started[0] = shadowOf(form).getNextStartedActivity()) != null);
        assertEquals("alipays", started[0].getScheme());
        assertEquals("com.eg.android.AlipayGphone", started[0].getPackage());
        assertEquals(backend.baseUrl() + "pay/alipay-qr", started[0].getData().getQueryParameter("qrcode"));
    }
}
