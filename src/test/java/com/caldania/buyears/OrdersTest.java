/*
 * Drives the order screens under Robolectric against the local ShopServer, and checks each outcome
 * both on screen and by querying the server directly over HTTP. setUp starts and resets the server
 * and stores member 1 before each test, so the seeded order ids mean the same orders in every
 * test. tearDown restores ApiUrls.baseUrl, which one test points at port 1. Helpers open screens,
 * wait for lists to fill, tap row buttons as the adapter binds them, and answer popups, dialogs
 * and the photo picker. The server, status and listed helpers read the server's own view,
 * confirming that an action changed an order or left it alone.
 */
package com.caldania.buyears;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.caldania.buyears.activity.AppealRightsActivity;
import com.caldania.buyears.activity.ComplaintActivity;
import com.caldania.buyears.activity.EvaluateActivity;
import com.caldania.buyears.activity.MainActivity;
import com.caldania.buyears.activity.MyOrderAllActivity;
import com.caldania.buyears.activity.OrderDetailsActivity;
import com.caldania.buyears.activity.PeopleEvaluateActivity;
import com.caldania.buyears.activity.RefundDetailsActivity;
import com.caldania.buyears.activity.ReturnProductionActivity;
import com.caldania.buyears.activity.ShopsDetailsActivity;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.bean.ChatAfferentEntity;
import com.caldania.buyears.bean.OrderEntity;
import com.caldania.buyears.orders.OrderListFragment;
import com.caldania.buyears.util.IntentHelper;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pingplusplus.android.PaymentActivity;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/** My orders, order details, evaluation, refunds, appeal and complaint, on the seed member's orders. */
@RunWith(RobolectricTestRunner.class)
public class OrdersTest {

    /** Member 1's seeded order of each status. */
    private static final Map<Integer, Integer> ORDER_OF_STATUS = Map.of(1, 1, 2, 2, 3, 3, 4, 4, 6, 5, 7, 6,
            11, 7, 14, 8, 15, 9);

    /**
     * ApiUrls.baseUrl is static, but this field is read when each test instance is built. tearDown
     * can therefore put back the address a test replaced; without it, every later test would keep
     * calling port 1.
     */
    private final String baseUrl = ApiUrls.baseUrl;

    @Before
    public void setUp() {
        // Resetting before each test matters because tests cancel, delete, confirm and evaluate
        // the same seeded ids, and each test expects them in their seeded status.
        ShopServer.startForTests();
        ShopServer.reset();
        // Member 1 is the member whose orders the ids in these tests refer to.
        // anotherMembersOrderIsNeitherShownNorChanged switches to member 2 with the same call to
        // read order 14 as its owner.
        Members.store(1);
    }

    @After
    public void tearDown() {
        ApiUrls.baseUrl = baseUrl;
    }

    /** The server's answer to url (query parameters extra appended), read directly. */
    private static JsonObject server(String url, String extra) {
        try {
            // extra is appended verbatim to url. Action keys end in "order_id=" or "order_no=", so
            // appending the id completes the query.
            HttpURLConnection c = (HttpURLConnection) new URL(url + extra).openConnection();
            // Answers with code 400 and above are read from the error stream, so a refused action
            // still yields its JSON body rather than an exception.
            try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
                return JsonParser.parseString(new String(in.readAllBytes(), "UTF-8")).getAsJsonObject();
            }
        } catch (Exception e) {
            // Any connection or parse failure is rethrown unchecked so the test fails at that
            // call.
            throw new IllegalStateException(e);
        }
    }

    private static boolean succeeded(JsonObject answer) {
        // An answer counts as succeeded when it has no status object at all, or when
        // status.succeed is 1. {"status":{"succeed":0}} fails, while a bare {"data":...} passes.
        return !answer.has("status") || answer.getAsJsonObject("status").get("succeed").getAsInt() == 1;
    }

    /** The order's status as its owner sees it, or 0 when the server has no such order of the member. */
    private static int status(int orderId) {
        // A deleted order, or one owned by another member, comes back unsucceeded and reads as 0.
        // Tests use 0 to mean that the order is gone for this member.
        JsonObject answer = server(ApiUrls.orderInfoUrl("" + orderId), "");
        return succeeded(answer) ? answer.getAsJsonObject("data").get("order_status").getAsInt() : 0;
    }

    private static List<Integer> listed(int orderStatus) {
        List<Integer> ids = new ArrayList<>();
        // The status, "1" and "100" are passed as strings, and each element of the answer's data
        // array contributes its order_id to the result.
        for (JsonElement e : server(ApiUrls.differentStatusOrderUrl("" + orderStatus, "1", "100"), "").getAsJsonArray("data")) {
            ids.add(e.getAsJsonObject().get("order_id").getAsInt());
        }
        return ids;
    }

    private static OrderDetailsActivity details(int orderId, int status) {
        // The status is passed separately from the id, so a test can open an order under a status
        // it no longer has. cancellingAShippedOrderIsRefused opens shipped order 4 as status 2
        // this way.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderDetailsActivity.class)
                .putExtra("ORDERID", "" + orderId).putExtra("ORDERSATUS", status);
        OrderDetailsActivity screen = TestSupport.open(OrderDetailsActivity.class, intent);
        // order_no is filled only once the details have loaded, so the helper returns a populated
        // screen.
        TestSupport.waitFor(() -> !text(screen, R.id.order_no).isEmpty());
        return screen;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The order list of tab, once it holds count rows. */
    private static ListView tab(MyOrderAllActivity screen, int tab, int count) {
        ((ViewPager) screen.findViewById(R.id.viewpager)).setCurrentItem(tab);
        // Idling the main looper lets the pager create and attach the fragment of the new page
        // before page() looks it up.
        shadowOf(Looper.getMainLooper()).idle();
        ListView list = (ListView) page(screen, tab).getView().findViewById(R.id.recycle);
        // The wait needs the exact count, so each caller states how many rows the tab must end
        // with, which doubles as an assertion.
        TestSupport.waitFor(() -> list.getAdapter().getCount() == count);
        return list;
    }

    private static OrderEntity order(ListView list, int position) {
        return (OrderEntity) list.getAdapter().getItem(position);
    }

    private static int position(ListView list, int orderId) {
        // A linear scan that returns -1 when the id is absent. Callers use it to find a row and,
        // as position < 0, to wait for a row to disappear.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (order(list, i).getOrder_id() == orderId) {
                return i;
            }
        }
        return -1;
    }

    /** Taps button id in the row of orderId, as the list binds it. */
    private static void tapRow(ListView list, int orderId, int id) {
        int at = position(list, orderId);
        assertTrue("order " + orderId + " listed", at >= 0);
        // A freshly bound row is built from the adapter rather than taken from the ListView's
        // children, so it exists even though the list was never laid out.
        View row = list.getAdapter().getView(at, null, list);
        View button = row.findViewById(id);
        // Every view from the button up through its parents must be VISIBLE. The tap then only
        // counts if the adapter really shows that button for the order's status.
        for (View v = button; v != null; v = (View) v.getParent()) {
            assertEquals(View.VISIBLE, v.getVisibility());
        }
        button.performClick();
        // Idling runs the work the click posted, such as starting an activity or showing a popup,
        // before the caller inspects it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void confirmPopDialog() {
        // Confirms the prompt shown by delete and confirm-receipt buttons by tapping its tv_ok
        // button.
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.tv_ok).performClick();
    }

    /** Picks the first reason of the cancel popup. */
    private static void pickCancelReason() {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView reasons = (RecyclerView) pop.getContentView().findViewById(R.id.recycle);
        // The popup's RecyclerView has no children until it is measured and laid out by hand. The
        // exact 1000 by 2000 size gives room for child 0 to exist. Callers then wait on the
        // result, so that single tap is expected to send the cancellation.
        reasons.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        reasons.layout(0, 0, 1000, 2000);
        reasons.getChildAt(0).performClick();
    }

    private static Intent next(Activity screen) {
        // Each call consumes one intent from the shadow's queue and returns null when nothing
        // further was started.
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Taps the add-picture cell of the photo grid and answers the picker with one picture file. */
    private static void addPicture(Activity screen) throws Exception {
        RecyclerView grid = (RecyclerView) screen.findViewById(R.id.recycler_view);
        // The grid is laid out at 900 by 900 so a touch at (20, 20) lands in its first cell, the
        // add-picture cell. Down and up 50 ms apart make a tap.
        grid.measure(View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(900, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 900, 900);
        long now = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 20, 20, 0));
        grid.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 20, 20, 0));
        // The picker is started for result, and its request intent is needed to route the answer
        // back.
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        File picture = File.createTempFile("picked", ".jpg");
        // Three bytes are enough for the file to exist and be uploaded as the one picked picture.
        Files.write(picture.toPath(), new byte[]{1, 2, 3});
        ArrayList<String> paths = new ArrayList<>(List.of(picture.getPath()));
        // The result carries the file's path in SELECTED_PHOTOS, as if the picker returned one
        // chosen photo.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putStringArrayListExtra("SELECTED_PHOTOS", paths));
    }

    /** What MainActivity's entry titled title starts. */
    private static Intent fromMain(int title) {
        // A fresh MainActivity is built for each call. Every ll_entries child whose text equals
        // the title string is clicked, and the first activity started is returned, or null when no
        // entry matched.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewGroup entries = (ViewGroup) main.findViewById(R.id.ll_entries);
        for (int i = 0; i < entries.getChildCount(); i++) {
            if (((TextView) entries.getChildAt(i)).getText().toString().equals(main.getString(title))) {
                entries.getChildAt(i).performClick();
            }
        }
        return next(main);
    }

    @Test
    public void myOrdersPageOnAndEachRowOpensItsScreen() {
        ActivityController<MyOrderAllActivity> orders = Robolectric.buildActivity(MyOrderAllActivity.class,
                fromMain(R.string.action_myorder)).setup();
        MyOrderAllActivity screen = orders.get();
        ListView all = tab(screen, MyOrderAllActivity.TAB_ALL, 10);
        // Loading more takes the all tab from its first page of 10 rows to 12.
        page(screen, MyOrderAllActivity.TAB_ALL).onBGARefreshLayoutBeginLoadingMore(null);
        TestSupport.waitFor(() -> all.getAdapter().getCount() == 12);
        // Pausing and resuming makes the list reload from the first page, dropping back to 10
        // rows. The taps below use this reloaded page.
        orders.pause().resume();
        TestSupport.waitFor(() -> all.getAdapter().getCount() == 10);

        // Order 1 is unpaid. Its pay button starts a screen with the id as a string and the status
        // as an int, the same extras details() uses.
        tapRow(all, 1, R.id.dfk_payment);
        Intent pay = next(screen);
        assertEquals("1", pay.getStringExtra("ORDERID"));
        assertEquals(1, pay.getIntExtra("ORDERSATUS", 0));
        tapRow(all, 4, R.id.dsh_cnfirm_receipt);
        assertEquals(4, next(screen).getIntExtra("ORDERSATUS", 0));
        // The evaluate button passes the whole OrderEntity rather than an id, so the row's order 5
        // arrives intact.
        tapRow(all, 5, R.id.dpj_evaluate);
        assertEquals(5, ((OrderEntity) next(screen).getSerializableExtra(EvaluateActivity.orderDetailsExtra)).getOrder_id());
        // Order 4's message button and its shop header both carry its shop, id 3.
        tapRow(all, 4, R.id.button_message);
        assertEquals("3", ((ChatAfferentEntity) next(screen).getSerializableExtra(IntentHelper.EXTRA_ENTITY)).getShop_id());
        tapRow(all, 4, R.id.shop_rel);
        assertEquals("3", next(screen).getStringExtra(ShopsDetailsActivity.SHOP_ID_EXTRA));
        // Tapping the row of order 7 itself, not one of its buttons, opens shop 7.
        all.performItemClick(null, position(all, 7), 0);
        assertEquals("7", next(screen).getStringExtra(ShopsDetailsActivity.SHOP_ID_EXTRA));
    }

    @Test
    public void aFailedLoadMoreIsAskedForAgain() {
        MyOrderAllActivity screen = TestSupport.open(MyOrderAllActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderAllActivity.class));
        ListView all = tab(screen, MyOrderAllActivity.TAB_ALL, 10);
        OrderListFragment orders = page(screen, MyOrderAllActivity.TAB_ALL);
        // The first load-more runs through TestSupport.whileUnreachable and the second through
        // TestSupport.answered. Ending at 12 rows, the count one successful load-more gives, shows
        // the second call fetched the page the first did not add.
        TestSupport.whileUnreachable(() -> orders.onBGARefreshLayoutBeginLoadingMore(null));
        TestSupport.answered(() -> orders.onBGARefreshLayoutBeginLoadingMore(null));
        assertEquals(12, all.getAdapter().getCount());
    }

    @Test
    public void tappingTheItemsOfARatedOrderOpensItsDetails() {
        MyOrderAllActivity screen = TestSupport.open(MyOrderAllActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderAllActivity.class));
        ListView all = tab(screen, MyOrderAllActivity.TAB_ALL, 10);
        // Order 8 is seeded at status 14. Its row holds a nested shop_list of items, and the first
        // item is tapped.
        ListView items = (ListView) all.getAdapter().getView(position(all, 8), null, all).findViewById(R.id.shop_list);
        items.performItemClick(null, 0, 0);
        Intent details = next(screen);
        assertEquals(14, details.getIntExtra("ORDERSATUS", 0));
        OrderDetailsActivity opened = TestSupport.open(OrderDetailsActivity.class, details);
        TestSupport.waitFor(() -> !text(opened, R.id.order_no).isEmpty());
        // Details must show the server's own order_no after its label, so the screen loaded order
        // 8 itself.
        assertEquals("订单编号：" + server(ApiUrls.orderInfoUrl("8"), "").getAsJsonObject("data").get("order_no").getAsString(),
                text(opened, R.id.order_no));
    }

    private static OrderListFragment page(MyOrderAllActivity screen, int tab) {
        // The tag follows the "android:switcher:" + pager id + ":" + position format of
        // FragmentPagerAdapter pages. The lookup finds a page only after the pager has created it,
        // which tab() ensures by idling first.
        return (OrderListFragment) screen.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab);
    }

    @Test
    public void listCancelsAwaitingOrderAndDropsUnpaidOneAndDeletesFinishedOne() {
        MyOrderAllActivity screen = TestSupport.open(MyOrderAllActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderAllActivity.class));
        ListView all = tab(screen, MyOrderAllActivity.TAB_ALL, 10);
        // Order 2 awaits shipment. After a reason is picked, its row stays but shows status 7,
        // matching the server.
        tapRow(all, 2, R.id.dfh_cnfirm_receipt);
        pickCancelReason();
        TestSupport.waitFor(() -> order(all, position(all, 2)).getOrder_status() == 7);
        assertEquals(7, status(2));
        // Cancelling unpaid order 1 removes its row instead of changing its status.
        tapRow(all, 1, R.id.dfk_cacle_order);
        pickCancelReason();
        TestSupport.waitFor(() -> position(all, 1) < 0);
        tapRow(all, 5, R.id.dpj_del_order);
        confirmPopDialog();
        TestSupport.waitFor(() -> position(all, 5) < 0);
        // Both orders read 0, meaning the server no longer has them for this member. Summing lets
        // one assertion cover both.
        assertEquals(0, status(1) + status(5));
        for (int s : new int[]{0, 6}) {
            assertFalse(listed(s).contains(5));
        }
        // With order 5 deleted, the evaluate tab holds a single row, order 12.
        ListView toReview = tab(screen, MyOrderAllActivity.TAB_EVALUATE, 1);
        assertEquals(12, order(toReview, 0).getOrder_id());
    }

    @Test
    public void tabsShowOnlyTheirStatusAndOnlyTheMembersOrders() {
        MyOrderAllActivity screen = TestSupport.open(MyOrderAllActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderAllActivity.class));
        // Each entry holds a tab, the status every row in it must have, and the row count it must
        // reach.
        int[][] tabs = {{MyOrderAllActivity.TAB_PAYMENT, 1, 2}, {MyOrderAllActivity.TAB_DELIVERY, 2, 1},
                {MyOrderAllActivity.TAB_RECEIPT, 4, 2}, {MyOrderAllActivity.TAB_EVALUATE, 6, 2}};
        for (int[] t : tabs) {
            ListView list = tab(screen, t[0], t[2]);
            for (int i = 0; i < t[2]; i++) {
                assertEquals(t[1], order(list, i).getOrder_status());
                assertEquals(1, order(list, i).getMember_id());
            }
        }
        // Orders 13 and 14 must not appear in member 1's status-0 list. Order 14 is shown by
        // another test to be member 2's order.
        assertFalse(listed(0).contains(13) || listed(0).contains(14));
    }

    @Test
    public void orderDetailsShowTheOrderAndConfirmReceipt() {
        OrderDetailsActivity screen = details(4, 4);
        // The amount shown is the server's pay_true after a ¥ sign.
        assertEquals("¥" + server(ApiUrls.orderInfoUrl("4"), "").getAsJsonObject("data").get("pay_true").getAsString(),
                text(screen, R.id.actual_payment));
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.recycle)).getAdapter().getItemCount());
        screen.findViewById(R.id.button_copy).performClick();
        assertEquals("已复制到粘贴板", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.msg_btn).performClick();
        ChatAfferentEntity chat = (ChatAfferentEntity) next(screen).getSerializableExtra(IntentHelper.EXTRA_ENTITY);
        assertEquals("3", chat.getShop_id());
        screen.findViewById(R.id.rel_shop).performClick();
        assertEquals("3", next(screen).getStringExtra(ShopsDetailsActivity.SHOP_ID_EXTRA));
        // The call button opens a dialog whose text begins with the shop phone label.
        screen.findViewById(R.id.bodadianhua).performClick();
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.pop_context)).getText().toString().startsWith("商家电话："));

        // On a status-4 order the bottom button confirms receipt. Once the prompt is confirmed,
        // the screen closes and the order moves to status 6.
        screen.findViewById(R.id.button_confirm_receipt).performClick();
        confirmPopDialog();
        TestSupport.waitFor(screen::isFinishing);
        assertEquals(6, status(4));
    }

    @Test
    public void detailsThatFailedToLoadLeaveCopyAndEvaluateIdle() {
        // Port 1 on the loopback address answers no request, so the screen never loads the order.
        // tearDown puts the address back.
        ApiUrls.baseUrl = "http://127.0.0.1:1";
        OrderDetailsActivity screen = TestSupport.open(OrderDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                OrderDetailsActivity.class).putExtra("ORDERID", "5").putExtra("ORDERSATUS", 6));
        TestSupport.waitForAnswers();
        // With nothing loaded, copy and the bottom button, which evaluates at status 6, must start
        // nothing and leave the screen open.
        screen.findViewById(R.id.button_copy).performClick();
        screen.findViewById(R.id.button_confirm_receipt).performClick();
        assertNull(next(screen));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void payingGoesToPingppWhichLeavesTheOrderUnpaid() {
        OrderDetailsActivity screen = details(1, 1);
        // On an unpaid order the bottom button offers a list of payment methods. Choosing the
        // first one requests a charge and starts the payment screen for result.
        screen.findViewById(R.id.button_confirm_receipt).performClick();
        AlertDialog methods = (AlertDialog) ShadowDialog.getLatestDialog();
        methods.getListView().performItemClick(null, 0, 0);
        TestSupport.waitFor(() -> shadowOf(screen).peekNextStartedActivityForResult() != null);
        Intent charge = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertTrue(charge.getStringExtra("charge").contains("\"order_no\""));
        // PaymentActivity is run as built, and its result code and intent are fed back to the
        // details screen. The screen must then show the expected toast, and the order stays unpaid
        // at status 1.
        Activity payment = Robolectric.buildActivity(PaymentActivity.class, charge).setup().get();
        shadowOf(screen).receiveResult(charge, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
        assertEquals("取消支付！", ShadowToast.getTextOfLatestToast());
        assertEquals(1, status(1));
    }

    @Test
    public void detailsCancelAwaitingOrderAndDeleteClosedOne() {
        // At status 2 the bottom button cancels the order, which then reads status 7.
        OrderDetailsActivity awaiting = details(2, 2);
        awaiting.findViewById(R.id.button_confirm_receipt).performClick();
        pickCancelReason();
        TestSupport.waitFor(awaiting::isFinishing);
        assertEquals(7, status(2));
        // Order 6 is seeded closed at status 7. There the bottom button deletes after the prompt,
        // and the order then reads 0.
        OrderDetailsActivity closed = details(6, 7);
        closed.findViewById(R.id.button_confirm_receipt).performClick();
        confirmPopDialog();
        TestSupport.waitFor(closed::isFinishing);
        assertEquals(0, status(6));
    }

    @Test
    public void evaluationFromDetailsShowsOnTheProduct() {
        OrderDetailsActivity screen = details(5, 6);
        // At status 6 the bottom button opens EvaluateActivity for order 5, which lists its one
        // product.
        screen.findViewById(R.id.button_confirm_receipt).performClick();
        EvaluateActivity evaluate = TestSupport.open(EvaluateActivity.class, next(screen));
        assertEquals(1, ((RecyclerView) evaluate.findViewById(R.id.recycle)).getAdapter().getItemCount());
        ((ViewGroup) evaluate.findViewById(R.id.ratingBar)).getChildAt(2).performClick();
        evaluate.findViewById(R.id.submit_evaluat).performClick();
        TestSupport.waitFor(evaluate::isFinishing);
        // A submitted evaluation moves the order to status 14.
        assertEquals(14, status(5));
        PeopleEvaluateActivity product = TestSupport.open(PeopleEvaluateActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PeopleEvaluateActivity.class).putExtra("production_id", "17"));
        RecyclerView list = (RecyclerView) product.findViewById(R.id.recycle);
        // Product 17 must end with two evaluations. The list is measured and laid out so its first
        // child exists, and that child's RatingBar must read the 3 stars just given.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 2);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        assertEquals(3, ((RatingBar) list.getChildAt(0).findViewById(R.id.rating)).getRating(), 0);
    }

    /** Opens screen from the button of orderId's row in My orders, adds a picture, gives reason and submits. */
    private static <T extends Activity> T submitFromRow(int orderId, int button, Class<T> screen, String reason) throws Exception {
        MyOrderAllActivity orders = TestSupport.open(MyOrderAllActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderAllActivity.class));
        tapRow(tab(orders, MyOrderAllActivity.TAB_ALL, 10), orderId, button);
        T form = TestSupport.open(screen, next(orders));
        addPicture(form);
        // The grid then holds the picked picture alongside the add-picture cell, hence 2.
        assertEquals(2, ((RecyclerView) form.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        ((TextView) form.findViewById(R.id.tuikuan_shuoming)).setText(reason);
        form.findViewById(R.id.submit).performClick();
        // The form closes only after a successful submit, so the caller may go straight to
        // checking the server.
        TestSupport.waitFor(form::isFinishing);
        return form;
    }

    @Test
    public void refundRequestWithPicturePutsOrderInRefund() throws Exception {
        ReturnProductionActivity refund = submitFromRow(5, R.id.dpj_return, ReturnProductionActivity.class, "少了一件");
        JsonObject order = server(ApiUrls.orderInfoUrl("5"), "").getAsJsonObject("data");
        // The refund form shows the server's pay_true after a ¥ sign as the refund amount.
        assertEquals("¥" + order.get("pay_true").getAsString(), text(refund, R.id.tuikuanjine));
        // The refund request moves order 5 to status 15, the status seeded order 9 has while
        // refunding.
        assertEquals(15, order.get("order_status").getAsInt());
        JsonObject record = server(ApiUrls.returnMoneyInfoUrl("5"), "").getAsJsonObject("data");
        // The refund record keeps the typed reason and the one uploaded picture.
        assertEquals("少了一件", record.get("refund_content").getAsString());
        assertEquals(1, record.getAsJsonArray("pictures").size());
    }

    @Test
    public void refundDetailsOpenFromTheRefundingOrder() {
        MyOrderAllActivity orders = TestSupport.open(MyOrderAllActivity.class, new Intent(RuntimeEnvironment.getApplication(), MyOrderAllActivity.class));
        // Order 9 is seeded in refund, and its tk_tkz button opens the refund details.
        tapRow(tab(orders, MyOrderAllActivity.TAB_ALL, 10), 9, R.id.tk_tkz);
        RefundDetailsActivity details = TestSupport.open(RefundDetailsActivity.class, next(orders));
        TestSupport.waitFor(() -> !text(details, R.id.tk_explain).isEmpty());
        // The explanation must equal the seeded refund text. The refund number starts with R, the
        // time is filled, the two amount fields agree, and the seeded record has two pictures.
        assertEquals("水果有破损", text(details, R.id.tk_explain));
        assertTrue(text(details, R.id.tk_bianhao).startsWith("R"));
        assertFalse(text(details, R.id.sqtime).isEmpty());
        assertEquals(text(details, R.id.tk_money), text(details, R.id.tk_jine));
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.recycle)).getAdapter().getItemCount());
    }

    @Test
    public void appealIsKeptAgainstTheOrder() throws Exception {
        submitFromRow(8, R.id.dpj_appeal, AppealRightsActivity.class, "商品与描述不符");
        // An appeal marks order 8 with arbitrate_status 1 and leaves the order itself in place.
        assertEquals(1, server(ApiUrls.orderInfoUrl("8"), "").getAsJsonObject("data").get("arbitrate_status").getAsInt());
    }

    @Test
    public void complaintCentreOpensFromMainAndClosesWithBack() {
        ComplaintActivity complaint = TestSupport.open(ComplaintActivity.class, fromMain(R.string.action_complaint));
        // The complaint screen opened from the main entry shows the same title string as that
        // entry.
        assertEquals(complaint.getString(R.string.action_complaint), text(complaint, R.id.center_title));
        complaint.findViewById(R.id.nav_left_text).performClick();
        assertTrue(complaint.isFinishing());
    }

    /** Each action succeeds exactly in the statuses whose screens offer it, for the member's own orders only. */
    @Test
    public void actionsOnlyInTheStatusesTheScreensOfferThem() {
        // Keys are action URLs ending in the parameter that takes the order, and values are the
        // statuses where the action must succeed. A cancel on status 4 (order 4) must fail, and on
        // status 2 (order 2) must succeed.
        Map<String, Set<Integer>> allowed = new HashMap<>();
        allowed.put(ApiUrls.payOrderUrl() + "&pay_method=2&pay_true=1&order_id=", Set.of(1));
        allowed.put(ApiUrls.cancelOrderUrl("") + "&order_id=", Set.of(2));
        allowed.put(ApiUrls.confirmOrderUrl() + "&member_id=1&order_id=", Set.of(4));
        allowed.put(ApiUrls.deleteOrderUrl("") + "&order_id=", Set.of(1, 6, 7, 11, 14));
        allowed.put(ApiUrls.createAssessUrl("", "4") + "&order_id=", Set.of(6));
        allowed.put(ApiUrls.returnMoneyUrl() + "&member_id=1&refund_content=x&order_no=", Set.of(6, 14));
        allowed.put(ApiUrls.createArbitrateUrl() + "&member_id=1&agree_content=x&order_id=", Set.of(6, 14));
        for (Map.Entry<String, Set<Integer>> action : allowed.entrySet()) {
            for (Map.Entry<Integer, Integer> seeded : ORDER_OF_STATUS.entrySet()) {
                // Resetting before each case keeps an earlier successful action from changing the
                // order a later case uses.
                ShopServer.reset();
                // Only the refund action ends in order_no=, so it gets the order's number read
                // from the server. Every other action gets the plain id.
                String id = action.getKey().endsWith("order_no=")
                        ? server(ApiUrls.orderInfoUrl("" + seeded.getValue()), "").getAsJsonObject("data").get("order_no").getAsString()
                        : "" + seeded.getValue();
                // Success must match set membership exactly, so an action both fails where it
                // isn't offered and succeeds where it is.
                assertEquals(action.getKey() + " on status " + seeded.getKey(), action.getValue().contains(seeded.getKey()),
                        succeeded(server(action.getKey(), id)));
            }
        }
    }

    @Test
    public void anotherMembersOrderIsNeitherShownNorChanged() {
        OrderDetailsActivity screen = Robolectric.buildActivity(OrderDetailsActivity.class,
                new Intent().putExtra("ORDERID", "14").putExtra("ORDERSATUS", 4)).setup().get();
        // order_no never fills for another member's order, so the wait is instead for the latest
        // dialog to exist and no longer be showing.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        assertEquals("", text(screen, R.id.order_no));
        // Confirming receipt as member 1 must be refused for member 2's order.
        assertFalse(succeeded(server(ApiUrls.confirmOrderUrl(), "&member_id=1&order_id=14")));
        Members.store(2);
        // Read as its owner, order 14 is still status 4, so neither the screen nor the refused
        // call changed it.
        assertEquals(4, status(14));
    }

    @Test
    public void cancellingAShippedOrderIsRefused() {
        // Order 4 is shipped but opened as status 2, so the screen offers cancel and the server
        // decides.
        OrderDetailsActivity screen = details(4, 2);
        screen.findViewById(R.id.button_confirm_receipt).performClick();
        pickCancelReason();
        // The refusal shows as the server's toast, the screen stays open, and the order keeps
        // status 4.
        TestSupport.waitFor(() -> "当前订单状态不能进行此操作".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(screen.isFinishing());
        assertEquals(4, status(4));
    }
}
