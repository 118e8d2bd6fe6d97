/*
 * Drives the shop cart screen and the order confirmation screen through Robolectric against a
 * local test server. The server is reset and a member is logged in before each test, so every test
 * starts from the same two-row cart of shop 1. Helpers open screens, wait for asynchronous
 * replies, pick delivery and address, and run payment; they must follow the screen's order: load,
 * delivery, address, price, pay. Totals are checked both on screen and in the server's tables.
 */
package com.caldania.buyears;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.caldania.buyears.activity.CityAddressActivity;
import com.caldania.buyears.activity.ConfirmOrderActivity;
import com.caldania.buyears.activity.MainActivity;
import com.caldania.buyears.activity.OrderDetailsActivity;
import com.caldania.buyears.activity.ProductionDetailsActivity;
import com.caldania.buyears.activity.SelectAddressActivity;
import com.caldania.buyears.activity.ShoppingCarListActivity;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.bean.OrderCeartSubmitListEntity;
import com.google.gson.Gson;
import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;

import java.nio.charset.StandardCharsets;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/** The cart of a shop, confirming an order from it or from buy-now, its pricing and payment. */
@RunWith(RobolectricTestRunner.class)
public class CartCheckoutTest {

    /**
     * Positions in the three-row delivery popup, passed to deliver as the row to click.
     */
    private static final int EXPRESS = 0, PICKUP = 1, SAME_CITY = 2; // rows of shop 1's delivery list

    @Before
    public void setUp() {
        // Resetting after start gives each test a fresh cart and order table, so results from one
        // test cannot leak into the next.
        ShopServer.startForTests();
        ShopServer.reset();
        Members.logIn();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Shop 1's cart: 2 x 6.00 (pros_id 1) and 1 x 7.50 (pros_id 2). */
    private static ShoppingCarListActivity cart() {
        // The shop id travels as the string "1", not an int.
        return TestSupport.open(ShoppingCarListActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ShoppingCarListActivity.class).putExtra(ShoppingCarListActivity.SHOP_ID_KEY, "1"));
    }

    private static RecyclerView list(Activity activity) {
        return (RecyclerView) activity.findViewById(R.id.recycle);
    }

    private static void confirmDialog() {
        // Clicks OK on the newest dialog, which is the confirmation shown by delete and clear-all.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
    }

    /** Buy-now of n x product 1 (6.00 each) of shop 1, as the product page starts it. */
    private static ConfirmOrderActivity buyNow(int n) {
        // The cart list is sent as JSON of one entry holding quantity n at unit price "6.00", so
        // the goods total is n times 6.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConfirmOrderActivity.class)
                .putExtra("SHOPID", "1").putExtra("PRODUCTIONETYPE", 1).putExtra("ORDERCEARTLIST",
                        new Gson().toJson(Collections.singletonList(new OrderCeartSubmitListEntity(1, 1, 1, n, "6.00"))));
        return loaded(TestSupport.open(ConfirmOrderActivity.class, intent));
    }

    private static ConfirmOrderActivity loaded(ConfirmOrderActivity confirm) {
        // The shop name appears only once the order data has loaded, and later steps need that
        // data.
        TestSupport.waitFor(() -> text(confirm, R.id.shop_name).equals("果香园"));
        return confirm;
    }

    private static void deliver(ConfirmOrderActivity confirm, int method) {
        confirm.findViewById(R.id.rel_peisong).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup is fetched as the newest one, so it must be read right after the click that
        // opened it.
        TestSupport.row((RecyclerView) popup.getContentView().findViewById(R.id.v_recy), 3, method).performClick();
    }

    /** The picker the address row starts, its choice of the first row handed back. */
    private static void chooseAddress(ConfirmOrderActivity confirm, Class<? extends Activity> picker, int rows) {
        confirm.findViewById(R.id.rel_select_address).performClick();
        // getNextStartedActivityForResult consumes the request, so its intent is kept to both open
        // the picker and route the result back.
        IntentForResult started = shadowOf(confirm).getNextStartedActivityForResult();
        Activity chooser = TestSupport.open(picker, started.intent);
        TestSupport.row(list(chooser), rows, 0).performClick();
        assertTrue(chooser.isFinishing());
        // Feeding the picker's result code and intent back plays the return path the framework
        // would take after the picker finished.
        shadowOf(confirm).receiveResult(started.intent, shadowOf(chooser).getResultCode(), shadowOf(chooser).getResultIntent());
    }

    private static void priced(ConfirmOrderActivity confirm, String total, String freight) {
        // The total waits for the server's reply and is shown with one decimal, for example
        // "27.5".
        TestSupport.waitFor(() -> text(confirm, R.id.txt_zongjia).equals("总价：¥" + total));
        assertEquals("¥" + total, text(confirm, R.id.shifu));
        assertEquals("¥" + freight, text(confirm, R.id.pro_yunfei));
    }

    /** Pays by Alipay; the Ping++ stand-in answers, its result handed back. */
    private static void pay(ConfirmOrderActivity confirm) {
        confirm.findViewById(R.id.fukuan).performClick();
        // The first item of the payment-method dialog is chosen.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // The order is created asynchronously, so the test polls until an activity is started with
        // the Ping++ payment request code.
        TestSupport.waitFor(() -> {
            IntentForResult last = shadowOf(confirm).peekNextStartedActivityForResult();
            return last != null && last.requestCode == Pingpp.REQUEST_CODE_PAYMENT;
        });
        IntentForResult payment = shadowOf(confirm).getNextStartedActivityForResult();
        // The payment screen's result depends on setNextPayResultForTest; with none set,
        // checkoutFromCart shows the cancel toast.
        PaymentActivity answer = TestSupport.open(PaymentActivity.class, payment.intent);
        shadowOf(confirm).receiveResult(payment.intent, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
    }

    @Test
    public void cartRowsQuantitiesSelectionDeleteAndEmpty() {
        ShoppingCarListActivity cart = cart();
        RecyclerView rows = list(cart);
        // Adding to the first row makes it 3 x 6.00 + 7.50 = 25.50.
        TestSupport.row(rows, 2, 0).findViewById(R.id.product_add).performClick();
        TestSupport.waitFor(() -> text(cart, R.id.order_price).equals("¥25.50"));
        assertEquals("3", ((TextView) TestSupport.row(rows, 2, 0).findViewById(R.id.product_number)).getText().toString());
        // Unchecking the second row drops its 7.50, leaving 18.00.
        TestSupport.row(rows, 2, 1).findViewById(R.id.check_product).performClick();
        TestSupport.waitFor(() -> text(cart, R.id.order_price).equals("¥18.00"));

        cart.findViewById(R.id.go_shop).performClick();
        Intent checkout = shadowOf(cart).getNextStartedActivity();
        assertEquals(ConfirmOrderActivity.class.getName(), checkout.getComponent().getClassName());
        // Only the checked first row goes to checkout, with its new quantity 3 in the JSON list.
        assertArrayEquals(new int[]{1}, checkout.getIntArrayExtra("SHOPPINGS"));
        assertTrue(checkout.getStringExtra("ORDERCEARTLIST").contains("\"production_num\":3"));
        // Tapping a row body, not a button, opens that product's page.
        TestSupport.row(rows, 2, 0).performClick();
        assertEquals(1, shadowOf(cart).getNextStartedActivity().getIntExtra("PRODUCTIONID", 0));

        cart.findViewById(R.id.del_product).performClick();
        confirmDialog();
        // Waiting for a single row confirms the delete reached the server and the list reloaded.
        TestSupport.row(rows, 1, 0);
        TestSupport.waitFor(() -> text(cart, R.id.order_price).equals("¥7.50")); // the reload selects all again

        // The right title button clears the whole cart after confirmation.
        cart.findViewById(R.id.nav_right_text_button).performClick();
        confirmDialog();
        TestSupport.waitFor(() -> cart.findViewById(R.id.is_null).getVisibility() == View.VISIBLE);
        assertEquals(0, rows.getAdapter().getItemCount());
        assertEquals("¥0.00", text(cart, R.id.order_price));
        assertEquals("[]", ShopServer.table("cart"));
    }

    @Test
    public void quantityOfZeroRemovesTheRow() {
        ShoppingCarListActivity cart = cart();
        // Reducing the second row from 1 to 0 deletes it instead of keeping a zero row, leaving 2
        // x 6.00 = 12.00.
        TestSupport.row(list(cart), 2, 1).findViewById(R.id.product_reduce).performClick();
        TestSupport.row(list(cart), 1, 0);
        assertEquals("¥12.00", text(cart, R.id.order_price));
        assertTrue(ShopServer.table("cart").matches("\\[\\{\"pros_id\":1,[^}]*}]"));
    }

    @Test
    public void checkoutFromCartCreatesTheOrderPricesExpressAndLeavesItUnpaid() {
        ShoppingCarListActivity cart = cart();
        // Waiting for both rows makes sure checkout sends the loaded cart.
        TestSupport.row(list(cart), 2, 0);
        cart.findViewById(R.id.go_shop).performClick();
        ConfirmOrderActivity confirm = loaded(TestSupport.open(ConfirmOrderActivity.class, shadowOf(cart).getNextStartedActivity()));
        assertEquals(2, list(confirm).getAdapter().getItemCount());
        assertEquals("x3", text(confirm, R.id.pro_zongshu));
        // The server's cart is already empty once the order page has loaded.
        assertEquals("[]", ShopServer.table("cart"));

        deliver(confirm, EXPRESS);
        chooseAddress(confirm, SelectAddressActivity.class, 2);
        assertEquals("收货人：小明", text(confirm, R.id.shouhuoren));
        // 2 x 6.00 + 7.50 = 19.50, below the 50 threshold, plus 8 freight gives 27.5.
        priced(confirm, "27.5", "8.0"); // 19.50 of goods, no reduction under 50, freight 8

        pay(confirm);
        assertEquals("取消支付！", ShadowToast.getTextOfLatestToast());
        Intent details = shadowOf(confirm).getNextStartedActivity();
        assertEquals(OrderDetailsActivity.class.getName(), details.getComponent().getClassName());
        // A cancelled payment still opens order details with status 1, and the server order shows
        // the same status.
        assertEquals(1, details.getIntExtra("ORDERSATUS", 0));
        assertTrue(confirm.isFinishing());
        assertTrue(new String(Members.fetch(ApiUrls.orderInfoUrl(details.getStringExtra("ORDERID"))), StandardCharsets.UTF_8)
                .contains("\"order_status\":1,"));
    }

    @Test
    public void paidBuyNowLeadsBackToMain() {
        ConfirmOrderActivity confirm = buyNow(2);
        deliver(confirm, PICKUP);
        priced(confirm, "12.0", "0.0");
        // Preset success makes pay end at the success dialog rather than order details.
        Pingpp.setNextPayResultForTest("success");
        pay(confirm);
        Dialog success = ShadowDialog.getLatestDialog();
        success.findViewById(R.id.btn_liulan).performClick();
        Intent main = shadowOf(confirm).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void totalIsGoodsLessFullReductionPlusFreightAndPickupIsFree() {
        ConfirmOrderActivity confirm = buyNow(10);
        assertEquals("满50减5", text(confirm, R.id.manjian_shuoming));
        deliver(confirm, EXPRESS);
        chooseAddress(confirm, SelectAddressActivity.class, 2);
        // 10 x 6.00 = 60 reaches 50, so 60 - 5 + 8 freight = 63.0.
        priced(confirm, "63.0", "8.0");
        deliver(confirm, PICKUP);
        confirm.findViewById(R.id.fukuan).performClick(); // before the new price has come back
        // Switching delivery asks for a new price, and paying before it arrives is refused with
        // the server error toast.
        assertEquals(confirm.getString(R.string.error_server), ShadowToast.getTextOfLatestToast());
        // Pickup has no freight, so the total is 55.0.
        priced(confirm, "55.0", "0.0");
    }

    @Test
    public void freightIsFreeOverTheShopsThreshold() {
        ConfirmOrderActivity confirm = buyNow(15);
        assertEquals("满88包邮", text(confirm, R.id.manyou_shuoming));
        deliver(confirm, SAME_CITY);
        // Same-city delivery uses the city address picker, whose list has one row.
        chooseAddress(confirm, CityAddressActivity.class, 1);
        // 15 x 6.00 = 90 reaches the 88 threshold, so freight is 0.
        priced(confirm, "85.0", "0.0"); // 90 less 5
    }

    @Test
    public void expressWithoutAddressAndPaymentBeforePricingAreStopped() {
        ConfirmOrderActivity confirm = buyNow(1);
        // The checks run in order: no delivery chosen, then express with no address, then pickup
        // while the price is still pending.
        confirm.findViewById(R.id.fukuan).performClick();
        assertEquals(confirm.getString(R.string.select_peisongfangshi), ShadowToast.getTextOfLatestToast());
        deliver(confirm, EXPRESS);
        confirm.findViewById(R.id.fukuan).performClick();
        assertEquals(confirm.getString(R.string.select_xuanzepeisongdizhi), ShadowToast.getTextOfLatestToast());
        deliver(confirm, PICKUP);
        confirm.findViewById(R.id.fukuan).performClick(); // before the price has come back
        assertEquals(confirm.getString(R.string.error_server), ShadowToast.getTextOfLatestToast());
    }
}
