/*
 * Walks the browsing screens in Robolectric against ShopServer. It covers category and search
 * lists with price sorting and paging, hot search words, product and shop pages with cart,
 * collection, chat, phone and share actions, shop badges, new products, hot sellers, promotions
 * and evaluations. setUp starts and resets the server and stores member 1 before each test. When a
 * test points ApiUrls.baseUrl at a closed port, tearDown restores it. Lists are measured and laid
 * out at a fixed size so their row views exist, and prices are parsed from row text to check the
 * order.
 */
package com.caldania.buyears;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldania.buyears.activity.BusinessStoryActivity;
import com.caldania.buyears.activity.ClassShopActivity;
import com.caldania.buyears.activity.FullCutActivity;
import com.caldania.buyears.activity.HotSeachActivity;
import com.caldania.buyears.activity.LoginActivity;
import com.caldania.buyears.activity.ShopInformationActivity;
import com.caldania.buyears.activity.TodayNewProductsActivity;
import com.caldania.buyears.activity.ConfirmOrderActivity;
import com.caldania.buyears.activity.ProductionDetailsActivity;
import com.caldania.buyears.activity.ShoppingCarListActivity;
import com.caldania.buyears.activity.hxchat.ChatActivity;
import com.caldania.buyears.activity.PeopleEvaluateActivity;
import com.caldania.buyears.activity.SearchActivity;
import com.caldania.buyears.activity.SearchListPageActivity;
import com.caldania.buyears.activity.ShopsDetailsActivity;
import com.caldania.buyears.adapter.PromotionShopAdapter;
import com.caldania.buyears.adapter.SearchShopAdapter;
import com.caldania.buyears.adapter.ShopProductAdapter;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.app.Application;
import com.caldania.buyears.bean.ChatAfferentEntity;
import com.caldania.buyears.bean.FoodSecondClassEntity;
import com.caldania.buyears.bean.ManManEntity;
import com.caldania.buyears.bean.SearchShopEntity;
import com.caldania.buyears.bean.ShopDetailsEntity;
import com.caldania.buyears.util.IntentHelper;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class BrowsingTest {

    /**
     * Read when the test instance is created, before any test changes the static URL, so tearDown
     * can put it back.
     */
    private final String baseUrl = ApiUrls.baseUrl;

    @Before
    public void setUp() {
        ShopServer.startForTests();
        ShopServer.reset();
        Members.store(1);
    }

    @After
    public void tearDown() {
        // Restores the URL even when a test fails after pointing it elsewhere.
        ApiUrls.baseUrl = baseUrl;
    }

    /**
     * Chooses the putExtra overload by runtime type: an Integer as int, a String as String and
     * anything else as Serializable. A null value adds no extra.
     */
    private static <T extends Activity> T open(Class<T> screen, String key, Object value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (value instanceof Integer) {
            intent.putExtra(key, (Integer) value);
        } else if (value != null) {
            intent.putExtra(key, value instanceof String ? (String) value : (java.io.Serializable) value);
        }
        return TestSupport.open(screen, intent);
    }

    /** The list once it holds the given number of rows, laid out. */
    private static RecyclerView rows(Activity activity, int id, int count) {
        RecyclerView list = (RecyclerView) activity.findViewById(id);
        // Polls because the rows come from the server after the screen opens.
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == count);
        return laidOut(list);
    }

    /**
     * Measures and lays the list out at exactly 1000 by 20000 pixels, so the rows these tests read
     * have child views and getChildAt indexes them from 0 without scrolling.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 20000);
        return list;
    }

    /**
     * Collects each child's text. An id of 0 means the child itself is the TextView, as in the hot
     * word groups.
     */
    private static List<String> texts(ViewGroup list, int id) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = id == 0 ? list.getChildAt(i) : list.getChildAt(i).findViewById(id);
            texts.add(((TextView) v).getText().toString());
        }
        return texts;
    }

    private static List<Double> prices(RecyclerView list) {
        List<Double> prices = new ArrayList<>();
        // Drops the first character, the currency sign, so ¥6.00 parses as 6.0.
        texts(list, R.id.product_price).forEach(p -> prices.add(Double.valueOf(p.substring(1))));
        return prices;
    }

    /**
     * direction 1 checks ascending order and -1 descending. With 6, 8, 7 and direction 1, the step
     * from 8 to 7 gives -1, below 0, so the result is false. Equal neighbours pass either way.
     */
    private static boolean sorted(List<Double> values, int direction) {
        for (int i = 1; i < values.size(); i++) {
            if (Double.compare(values.get(i), values.get(i - 1)) * direction < 0) {
                return false;
            }
        }
        return true;
    }

    private static Intent next(Activity activity, Class<?> screen) {
        // Takes the next started intent off the queue and fails unless it targets the expected
        // screen.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Runs the action and waits for the list's next data change. */
    private static void changed(RecyclerView list, Runnable action) {
        // A one-element array, so the anonymous observer can set the flag that the wait reads.
        boolean[] changed = {false};
        // Only onChanged is watched, so the action must end in notifyDataSetChanged; range
        // notifications would not end the wait.
        RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                changed[0] = true;
            }
        };
        // Registering before the action means a change made synchronously by it is not missed.
        list.getAdapter().registerAdapterDataObserver(observer);
        action.run();
        TestSupport.waitFor(() -> changed[0]);
        list.getAdapter().unregisterAdapterDataObserver(observer);
    }

    private static void pick(int option) {
        // Clicks an option inside the popup window the application showed last, such as the search
        // type menu.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(option).performClick();
    }

    /** The apples category's products, once both of the screen's opening answers are in. */
    private static ClassShopActivity apples() {
        // A second-level category with type_id 11 and name 苹果, built from JSON to pass as the
        // listTwoClass extra.
        FoodSecondClassEntity.TypelistBean apples = new Gson().fromJson("{\"type_id\":11,\"type_name\":\"苹果\"}",
                FoodSecondClassEntity.TypelistBean.class);
        ClassShopActivity screen = open(ClassShopActivity.class, "listTwoClass", apples);
        TestSupport.waitForAnswers(); // the screen asks for its first page twice as it opens
        return screen;
    }

    @Test
    public void categoryProductsSortByPriceAndOpenTheirShop() {
        ClassShopActivity screen = apples();
        assertEquals("苹果", ((TextView) screen.findViewById(R.id.center_title)).getText().toString());
        // Calling the load-more callback directly with null loads page two: 10 rows become 12.
        screen.onBGARefreshLayoutBeginLoadingMore(null);
        rows(screen, R.id.recycle_text, 12);
        // The first price click sorts ascending and restarts at page one, so the count is back to
        // 10 with 6.0 first.
        screen.findViewById(R.id.price_layout).performClick();
        TestSupport.waitFor(() -> sorted(prices(rows(screen, R.id.recycle_text, 10)), 1));
        assertEquals(6.0, prices(rows(screen, R.id.recycle_text, 10)).get(0), 0);
        // A second click reverses to descending order.
        screen.findViewById(R.id.price_layout).performClick();
        TestSupport.waitFor(() -> sorted(prices(rows(screen, R.id.recycle_text, 10)), -1));
        rows(screen, R.id.recycle_text, 10).getChildAt(0).performClick();
        // After the descending sort, the first row opens shop 12.
        assertEquals("12", next(screen, ShopsDetailsActivity.class).getStringExtra(ShopsDetailsActivity.SHOP_ID_EXTRA));
        // A third click returns to ascending order.
        screen.findViewById(R.id.price_layout).performClick();
        TestSupport.waitFor(() -> sorted(prices(rows(screen, R.id.recycle_text, 10)), 1));
    }

    @Test
    public void categoryProductsAskForAFailedPageAgain() {
        ClassShopActivity screen = apples();
        // Gives the loaded first page of 10 and the 12 rows expected once the failed page is asked
        // for again.
        TestSupport.loadMoreAfterAFailure(screen, rows(screen, R.id.recycle_text, 10), 12);
    }

    @Test
    public void aCategoryScreenWithoutItsClassStaysEmpty() {
        // Built without the listTwoClass extra; even after a forced refresh and its answers, the
        // list stays empty.
        ClassShopActivity screen = Robolectric.buildActivity(ClassShopActivity.class).setup().get();
        screen.onBGARefreshLayoutBeginRefreshing(null);
        TestSupport.waitForAnswers();
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.recycle_text)).getAdapter().getItemCount());
    }

    @Test
    public void searchShowsHotWordsAndKeepsTheChosenType() {
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        ViewGroup hotProducts = (ViewGroup) search.findViewById(R.id.search_production);
        ViewGroup hotShops = (ViewGroup) search.findViewById(R.id.search_shopping);
        // Waits for the six hot shop words, then expects the eight hot product words to have
        // arrived as well.
        TestSupport.waitFor(() -> hotShops.getChildCount() == 6);
        assertEquals(8, hotProducts.getChildCount());
        assertEquals("街角小店", texts(hotShops, 0).get(0));

        search.findViewById(R.id.search_type).performClick();
        // Chooses the shop search type. Each later search must carry type_id 2, read with a
        // default of 1 so a missing extra fails.
        pick(R.id.txt_shangjia);
        EditText box = (EditText) search.findViewById(R.id.edit_search);
        box.setText("果");
        // The keyboard's search action starts a search just as the button does.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        Intent results = next(search, SearchListPageActivity.class);
        assertEquals("果", results.getStringExtra(SearchListPageActivity.searchKey));
        assertEquals(2, results.getIntExtra("type_id", 1));
        // Tapping a hot product word searches for that word, still with the chosen type.
        hotProducts.getChildAt(0).performClick();
        results = next(search, SearchListPageActivity.class);
        assertEquals(texts(hotProducts, 0).get(0), results.getStringExtra(SearchListPageActivity.searchKey));
        assertEquals(2, results.getIntExtra("type_id", 1));
        search.findViewById(R.id.to_search).performClick();
        assertEquals(2, next(search, SearchListPageActivity.class).getIntExtra("type_id", 1));

        // A hot shop word opens that shop directly, here shop 12.
        hotShops.getChildAt(0).performClick();
        assertEquals("12", next(search, ShopsDetailsActivity.class).getStringExtra(ShopsDetailsActivity.SHOP_ID_EXTRA));
    }

    @Test
    public void searchResultsRestartFromPageOneOnSortSearchAndType() {
        SearchListPageActivity results = open(SearchListPageActivity.class, "searchStr", "苹果");
        rows(results, R.id.recycle, 10);
        results.onBGARefreshLayoutBeginLoadingMore(null);
        rows(results, R.id.recycle, 12);
        // Every sort change restarts at page one: the count falls from 12 back to 10 before paging
        // on again.
        results.findViewById(R.id.price_layout).performClick();
        TestSupport.waitFor(() -> sorted(prices(rows(results, R.id.recycle, 10)), 1));
        results.onBGARefreshLayoutBeginLoadingMore(null);
        rows(results, R.id.recycle, 12);
        results.findViewById(R.id.price_layout).performClick();
        TestSupport.waitFor(() -> sorted(prices(rows(results, R.id.recycle, 10)), -1));
        results.onBGARefreshLayoutBeginLoadingMore(null);
        rows(results, R.id.recycle, 12);

        EditText box = (EditText) results.findViewById(R.id.edit_search);
        box.setText("蛋糕");
        // A new keyword through the search button restarts the list with 5 product rows.
        results.findViewById(R.id.to_search).performClick();
        rows(results, R.id.recycle, 5);
        results.findViewById(R.id.search_type).performClick();
        // Switching the type to shops shows one shop, 蛋糕工坊, whose row opens shop 8.
        pick(R.id.txt_shangjia);
        RecyclerView shops = rows(results, R.id.recycle, 1);
        assertEquals("蛋糕工坊", texts(shops, R.id.shop_name).get(0));
        shops.getChildAt(0).performClick();
        assertEquals("8", next(results, ShopsDetailsActivity.class).getStringExtra(ShopsDetailsActivity.SHOP_ID_EXTRA));
    }

    @Test
    public void searchResultsAskForAFailedPageAgain() {
        SearchListPageActivity results = open(SearchListPageActivity.class, "searchStr", "苹果");
        // Gives the loaded first page of 10 and the 12 rows expected after the retried page.
        TestSupport.loadMoreAfterAFailure(results, rows(results, R.id.recycle, 10), 12);
    }

    @Test
    public void searchResultRowReboundToAProductWithEmptyFieldsKeepsNothingOfTheLast() {
        SearchListPageActivity results = open(SearchListPageActivity.class, "searchStr", "苹果");
        RecyclerView list = rows(results, R.id.recycle, 10);
        Gson gson = new Gson();
        // Its own adapter holds a full product and then one whose fields are all empty. Binding
        // both on one holder acts like a row recycled from the first to the second.
        SearchShopAdapter adapter = new SearchShopAdapter(Arrays.asList(
                gson.fromJson("{'img_path':'p1.png','production_name':'红富士苹果','shop_name':'果香园','sell_price':'6.00'}", SearchShopEntity.class),
                gson.fromJson("{'img_path':'','production_name':'','shop_name':'','sell_price':''}", SearchShopEntity.class)), results);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
        ImageView logo = (ImageView) bind(adapter, holder, 0).findViewById(R.id.shop_logo);
        // Pictures load asynchronously, so the test waits until the first one is set.
        TestSupport.waitFor(() -> logo.getDrawable() != null);
        View row = bind(adapter, holder, 1);
        // The second bind must clear the picture and all three texts, not keep the first
        // product's.
        assertNull(logo.getDrawable());
        assertEquals(Arrays.asList("", "", ""), Arrays.asList(text(row, R.id.shop_name), text(row, R.id.sellers_name), text(row, R.id.product_price)));
    }

    /**
     * Reads a TextView's text by id from a whole screen; the overload below reads it from one row.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Binds the adapter's row at position on the holder, as a recycled row is bound again. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static View bind(RecyclerView.Adapter adapter, RecyclerView.ViewHolder holder, int position) {
        // Runs the adapter's binding on the given holder, so one holder can be bound again at any
        // position.
        adapter.bindViewHolder(holder, position);
        return holder.itemView;
    }

    /**
     * The most recent dialog, failing if it is not showing.
     */
    private static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        return dialog;
    }

    /**
     * Clicks, then runs the main looper's queued work, so dialogs and started activities posted by
     * the click are in place.
     */
    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Opens a product page with the given id and cart count extras, and waits until the server's
     * product name is shown.
     */
    private static ProductionDetailsActivity product(int id, int cartCount) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductionDetailsActivity.class)
                .putExtra("PRODUCTIONID", id).putExtra("SHOPPINGCARNUMBER", cartCount);
        ProductionDetailsActivity screen = TestSupport.open(ProductionDetailsActivity.class, intent);
        TestSupport.waitFor(() -> text(screen, R.id.product_name).length() > 0);
        return screen;
    }

    /** The cart screen's rows for the shop, as their quantities. */
    private static List<String> cart(String shopId) {
        // Opens the cart screen for the shop, waits for any rows, lays out that many and returns
        // each row's quantity text.
        ShoppingCarListActivity cart = open(ShoppingCarListActivity.class, "SHOPID", shopId);
        TestSupport.waitFor(() -> ((RecyclerView) cart.findViewById(R.id.recycle)).getAdapter().getItemCount() > 0);
        return texts(rows(cart, R.id.recycle, ((RecyclerView) cart.findViewById(R.id.recycle)).getAdapter().getItemCount()),
                R.id.product_number);
    }

    /**
     * Gives the drawable resource the collection icon was created from; yiguanzhu and guanzhu are
     * its two states here.
     */
    private static int collectIcon(Activity activity) {
        return shadowOf(((ImageView) activity.findViewById(R.id.is_collection)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void productDetailsAddToCartBuyNowCollectAndItsLinks() {
        ProductionDetailsActivity screen = product(1, 3);
        assertEquals("红富士苹果", text(screen, R.id.product_name));
        assertEquals("¥6.00", text(screen, R.id.product_price));
        assertEquals("13条评论数", text(screen, R.id.eat_people_evaluate_number));

        // One p_add click before adding puts two in the cart: the badge goes from the passed 3 to
        // 5, and the cart rows read 4 and 1.
        click(screen, R.id.product_spec);
        dialog().findViewById(R.id.p_add).performClick();
        dialog().findViewById(R.id.add_shop_car).performClick();
        TestSupport.waitFor(() -> text(screen, R.id.shop_car_num).equals("5"));
        assertEquals(Arrays.asList("4", "1"), cart("1"));

        // Buy-now reuses the spec dialog. The order it starts carries production_num 1, so the
        // earlier p_add click does not carry over.
        click(screen, R.id.go_shop);
        dialog().findViewById(R.id.add_shop_car).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent order = next(screen, ConfirmOrderActivity.class);
        assertEquals("1", order.getStringExtra("SHOPID"));
        assertEquals(1, order.getIntExtra("PRODUCTIONETYPE", 0));
        assertTrue(order.getStringExtra("ORDERCEARTLIST").contains("\"production_num\":1"));

        // The product starts as yiguanzhu. Each click flips it on the server, since a newly opened
        // page shows the same icon.
        assertEquals(R.drawable.yiguanzhu, collectIcon(screen));
        click(screen, R.id.is_collection);
        TestSupport.waitFor(() -> collectIcon(screen) == R.drawable.guanzhu);
        assertEquals(R.drawable.guanzhu, collectIcon(product(1, 0)));
        click(screen, R.id.is_collection);
        TestSupport.waitFor(() -> collectIcon(screen) == R.drawable.yiguanzhu);
        assertEquals(R.drawable.yiguanzhu, collectIcon(product(1, 0)));

        click(screen, R.id.people_evaluate);
        assertEquals("1", next(screen, PeopleEvaluateActivity.class).getStringExtra("production_id"));
        click(screen, R.id.rel_shop_car);
        assertEquals("1", next(screen, ShoppingCarListActivity.class).getStringExtra("SHOPID"));
        // contact_manager opens chat, and call_phone shows the shop's number in a dialog.
        click(screen, R.id.contact_manager);
        next(screen, ChatActivity.class);
        click(screen, R.id.call_phone);
        assertEquals("商家电话：13900000001", ((TextView) dialog().findViewById(R.id.pop_context)).getText().toString());
    }

    @Test
    public void productActionsWaitForTheDetailsThatFailedToLoad() {
        // Nothing listens on port 1 of localhost, so the details request fails. The URL is
        // restored before the clicks, so any request they made would reach the server.
        ApiUrls.baseUrl = "http://127.0.0.1:1";
        ProductionDetailsActivity screen = TestSupport.open(ProductionDetailsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ProductionDetailsActivity.class).putExtra("PRODUCTIONID", 1));
        TestSupport.waitForAnswers();
        ApiUrls.baseUrl = baseUrl;
        click(screen, R.id.call_phone);
        click(screen, R.id.product_spec);
        click(screen, R.id.go_shop);
        // With no details loaded, none of these clicks leaves a dialog showing or changes the
        // collection; a reopened page still shows yiguanzhu.
        click(screen, R.id.is_collection);
        TestSupport.waitForAnswers();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(R.drawable.yiguanzhu, collectIcon(product(1, 0)));
    }

    @Test
    public void productDetailsResumedWhileLoadingCloseTheirSpinner() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductionDetailsActivity.class).putExtra("PRODUCTIONID", 1);
        // Opens, pauses and resumes the page inside TestSupport.beforeAnswers with 2; afterwards
        // no progress dialog may still be showing.
        TestSupport.beforeAnswers(2, () -> Robolectric.buildActivity(ProductionDetailsActivity.class, intent).setup().pause().resume());
        assertEquals(0, TestSupport.progressDialogs(true));
    }

    private static ShopsDetailsActivity shop(String id) {
        // Opens a shop page by id and waits until the server's shop name is shown.
        ShopsDetailsActivity shop = open(ShopsDetailsActivity.class, ShopsDetailsActivity.SHOP_ID_EXTRA, id);
        TestSupport.waitFor(() -> text(shop, R.id.shop_name).length() > 0);
        return shop;
    }

    private static void rowButton(ShopsDetailsActivity shop, int row, int button) {
        // Lays the product list out, clicks a button inside one row, then runs pending main-thread
        // work.
        laidOut((RecyclerView) shop.findViewById(R.id.recycle)).getChildAt(row).findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void choose(Dialog dialog, int list, int position) {
        // Picks an option in one of the spec dialog's lists through its p_name view.
        laidOut((RecyclerView) dialog.findViewById(list)).getChildAt(position).findViewById(R.id.p_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void shopPageCartCollectAndItsLinks() {
        ShopsDetailsActivity shop = shop("1");
        assertEquals("果香园", text(shop, R.id.shop_name));
        assertEquals("3", text(shop, R.id.shop_car_num));
        assertEquals(Arrays.asList("红富士苹果", "嘎啦苹果", "沃柑"), texts(rows(shop, R.id.recycle, 3), R.id.product_name));

        // Adds row 0 with the second spec, the second attribute and one p_add click; the badge
        // goes from 3 to 5.
        rowButton(shop, 0, R.id.product_add);
        choose(dialog(), R.id.p_recy_specifications, 1);
        choose(dialog(), R.id.p_recy_attribute, 1);
        dialog().findViewById(R.id.p_add).performClick();
        dialog().findViewById(R.id.add_shop_car).performClick();
        TestSupport.waitFor(() -> text(shop, R.id.shop_car_num).equals("5"));
        // stale is opened now and used after the cart has changed beneath it.
        ShopsDetailsActivity stale = shop("1");
        // Reducing row 1 from the current page drops the badge to 4.
        rowButton(shop, 1, R.id.product_reduce);
        TestSupport.waitFor(() -> text(shop, R.id.shop_car_num).equals("4"));
        // The stale page's reduce is refused with the toast 购物车中没有该商品, and the cart ends with two
        // rows of quantity 2.
        rowButton(stale, 1, R.id.product_reduce);
        TestSupport.waitFor(() -> "购物车中没有该商品".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList("2", "2"), cart("1"));

        // A second shop page shows that each story link carries its own page's shop id.
        ShopsDetailsActivity other = shop("2");
        click(shop, R.id.lin_car_lay);
        assertEquals("1", next(shop, ShoppingCarListActivity.class).getStringExtra("SHOPID"));
        click(shop, R.id.shop_story);
        assertEquals("1", next(shop, BusinessStoryActivity.class).getStringExtra(BusinessStoryActivity.EXTRA_SHOP_ID));
        click(other, R.id.shop_story);
        assertEquals("2", next(other, BusinessStoryActivity.class).getStringExtra(BusinessStoryActivity.EXTRA_SHOP_ID));

        // Collecting shop 1 is also seen on a newly opened page.
        click(shop, R.id.is_collection);
        TestSupport.waitFor(() -> collectIcon(shop) == R.drawable.guanzhu);
        assertEquals(R.drawable.guanzhu, collectIcon(shop("1")));
        click(shop, R.id.contact_manager);
        // The chat intent carries a ChatAfferentEntity with user id 101 for this shop.
        ChatAfferentEntity chat = (ChatAfferentEntity) next(shop, ChatActivity.class).getSerializableExtra(IntentHelper.EXTRA_ENTITY);
        assertEquals("101", chat.getUserId());
        click(shop, R.id.call_phone);
        assertEquals("商家电话：13900000001", ((TextView) dialog().findViewById(R.id.pop_context)).getText().toString());
        // Share opens a list dialog; choosing item 0 ends in a toast containing 分享取消了.
        click(shop, R.id.is_share);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowToast.getTextOfLatestToast().contains("分享取消了"));
        // A product row opens its product page with an int PRODUCTIONID extra.
        laidOut((RecyclerView) shop.findViewById(R.id.recycle)).getChildAt(0).performClick();
        assertEquals(1, next(shop, ProductionDetailsActivity.class).getIntExtra("PRODUCTIONID", 0));
    }

    @Test
    public void shopProductRowReboundToAProductWithoutPictureShowsNone() {
        ShopsDetailsActivity shop = shop("1");
        Gson gson = new Gson();
        // A product with a picture, then one with an empty img_path, bound in turn on one holder;
        // the second bind must clear the image.
        ShopProductAdapter adapter = new ShopProductAdapter(Arrays.asList(
                gson.fromJson("{'img_path':'p1.png','production_keyword':''}", ShopDetailsEntity.ProductlistBean.class),
                gson.fromJson("{'img_path':'','production_keyword':''}", ShopDetailsEntity.ProductlistBean.class)), shop, null);
        RecyclerView.ViewHolder holder = adapter.createViewHolder((RecyclerView) shop.findViewById(R.id.recycle), 0);
        ImageView picture = (ImageView) bind(adapter, holder, 0).findViewById(R.id.product_img);
        TestSupport.waitFor(() -> picture.getDrawable() != null);
        bind(adapter, holder, 1);
        assertNull(picture.getDrawable());
    }

    @Test
    public void shopInformationFromTheHeaderShowsBadgesAndCollects() {
        ShopsDetailsActivity shop = shop("2");
        click(shop, R.id.shop_logo);
        // The shop logo starts ShopInformationActivity, built here from that intent.
        ShopInformationActivity info = TestSupport.open(ShopInformationActivity.class, next(shop, ShopInformationActivity.class));
        assertEquals("甜心烘焙", text(info, R.id.shop_name));
        assertEquals("店主2", text(info, R.id.seller_name));
        assertEquals("江苏省南京市人", text(info, R.id.seller_address));
        RecyclerView badges = laidOut((RecyclerView) info.findViewById(R.id.recycle));
        // Badge icons are compared by the resource each drawable was created from, in row order.
        List<Integer> icons = new ArrayList<>();
        for (int i = 0; i < badges.getChildCount(); i++) {
            icons.add(shadowOf(((ImageView) badges.getChildAt(i).findViewById(R.id.auth_img)).getDrawable()).getCreatedFromResId());
        }
        assertEquals(Arrays.asList(R.drawable.shimingrenzhneg, R.drawable.jiankangrenzhengxuanzhong, R.drawable.shangmenrenzheng,
                R.drawable.kewaimai, R.drawable.shimingrenzhnegxuanzhong, R.drawable.mingxiangshangjiaxuanzhong), icons);
        // Collecting from the information page is seen on a newly opened shop page.
        assertEquals(R.drawable.yiguanzhu, collectIcon(info));
        click(info, R.id.is_collection);
        TestSupport.waitFor(() -> collectIcon(info) == R.drawable.guanzhu);
        assertEquals(R.drawable.guanzhu, collectIcon(shop("2")));
    }

    @Test
    public void todaysNewProductsPageOnAndOpenTheirShop() {
        TodayNewProductsActivity screen = Robolectric.buildActivity(TodayNewProductsActivity.class).setup().get();
        rows(screen, R.id.gridview, 10);
        screen.onBGARefreshLayoutBeginLoadingMore(null);
        rows(screen, R.id.gridview, 20);
        screen.onBGARefreshLayoutBeginLoadingMore(null);
        // Pages of 10 bring the grid to 30 rows.
        rows(screen, R.id.gridview, 30);
        RecyclerView list = rows(screen, R.id.gridview, 30);
        // A fourth load-more still reports a change but adds nothing, so 30 is the last page.
        changed(list, () -> screen.onBGARefreshLayoutBeginLoadingMore(null));
        assertEquals(30, list.getAdapter().getItemCount());
        assertEquals("红富士苹果", texts(list, R.id.product_name).get(0));
        // Row 2 opens shop 3.
        list.getChildAt(2).performClick();
        assertEquals("3", next(screen, ShopsDetailsActivity.class).getStringExtra(ShopsDetailsActivity.SHOP_ID_EXTRA));
    }

    @Test
    public void todaysNewProductsAskForAFailedPageAgain() {
        TodayNewProductsActivity screen = Robolectric.buildActivity(TodayNewProductsActivity.class).setup().get();
        rows(screen, R.id.gridview, 10);
        screen.onBGARefreshLayoutBeginLoadingMore(null);
        // Gives the loaded 20 rows and the 30 expected after the retried page.
        TestSupport.loadMoreAfterAFailure(screen, rows(screen, R.id.gridview, 20), 30);
    }

    @Test
    public void todaysNewProductsShowReturnToTopPastTheFifthRow() {
        TodayNewProductsActivity screen = Robolectric.buildActivity(TodayNewProductsActivity.class).setup().get();
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.gridview);
        View toTop = screen.findViewById(R.id.return_to_top);
        TestSupport.waitFor(() -> list.getAdapter().getItemCount() == 10);
        assertEquals(View.GONE, toTop.getVisibility());
        // Scrolling to position 9 shows the return-to-top button. Scrolling back up hides it, and
        // pressing it scrolls to row 0 and hides it too.
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, toTop.getVisibility());
        list.scrollBy(0, -10000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, toTop.getVisibility());
        list.scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        toTop.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, toTop.getVisibility());
        assertEquals(0, ((GridLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Test
    public void hotSellersRankedWithTheFirstThreeMarked() {
        HotSeachActivity screen = Robolectric.buildActivity(HotSeachActivity.class).setup().get();
        RecyclerView list = rows(screen, R.id.recycle, 10);
        assertEquals(Arrays.asList("丑苹果", "黄元帅苹果"), texts(list, R.id.shop_name).subList(0, 2));
        assertEquals("¥16.50", texts(list, R.id.shop_price).get(0));
        List<Integer> marks = new ArrayList<>();
        // Only the first three ranks show a mark. A visible hot_img is recorded by its resource,
        // and a hidden one as 0.
        for (int i = 0; i < 4; i++) {
            ImageView mark = (ImageView) list.getChildAt(i).findViewById(R.id.hot_img);
            marks.add(mark.getVisibility() == View.VISIBLE ? shadowOf(mark.getDrawable()).getCreatedFromResId() : 0);
        }
        assertEquals(Arrays.asList(R.drawable.hot_no1, R.drawable.hot_no2, R.drawable.hot_no3, 0), marks);
        // Page two brings the list to 20 rows, and the first row still opens shop 8.
        screen.onBGARefreshLayoutBeginLoadingMore(null);
        rows(screen, R.id.recycle, 20).getChildAt(0).performClick();
        assertEquals("8", next(screen, ShopsDetailsActivity.class).getStringExtra(ShopsDetailsActivity.SHOP_ID_EXTRA));
    }

    @Test
    public void hotSellersAskForAFailedPageAgain() {
        HotSeachActivity screen = Robolectric.buildActivity(HotSeachActivity.class).setup().get();
        rows(screen, R.id.recycle, 10);
        screen.onBGARefreshLayoutBeginLoadingMore(null);
        TestSupport.loadMoreAfterAFailure(screen, rows(screen, R.id.recycle, 20), 30);
    }

    @Test
    public void promotionsShowTheBannerAndOfferShops() {
        FullCutActivity screen = Robolectric.buildActivity(FullCutActivity.class).setup().get();
        RecyclerView list = rows(screen, R.id.recycle, 11);
        // The banner container's first child is its ViewPager; the test waits until its adapter
        // holds two pages.
        ViewPager banner = (ViewPager) ((ViewGroup) screen.findViewById(R.id.pager_banners)).getChildAt(0);
        TestSupport.waitFor(() -> banner.getAdapter() != null && banner.getAdapter().getCount() == 2);
        // Row 1 shows its offer as 满50.00减5.00.
        assertEquals("满50.00减5.00", ((TextView) list.getChildAt(1).findViewById(R.id.manjin_text)).getText().toString());
        screen.onBGARefreshLayoutBeginLoadingMore(null);
        // Page two brings 12 rows, and row 2 opens shop 2.
        rows(screen, R.id.recycle, 12).getChildAt(2).performClick();
        assertEquals("2", next(screen, ShopsDetailsActivity.class).getStringExtra(ShopsDetailsActivity.SHOP_ID_EXTRA));
    }

    @Test
    public void promotionsAskForAFailedPageAgain() {
        FullCutActivity screen = Robolectric.buildActivity(FullCutActivity.class).setup().get();
        // The first page holds 11 rows, and 12 are expected after the retried page.
        TestSupport.loadMoreAfterAFailure(screen, rows(screen, R.id.recycle, 11), 12);
    }

    @Test
    public void promotionRowReboundToAShopWithSellerAndAddressShowsItsLabel() {
        FullCutActivity screen = Robolectric.buildActivity(FullCutActivity.class).setup().get();
        Gson gson = new Gson();
        // shop_state is hidden for a shop with an empty seller name and shown for one with both
        // seller and address, though both were bound on the same holder.
        PromotionShopAdapter adapter = new PromotionShopAdapter(Arrays.asList(
                gson.fromJson("{'shop_name':'果香园','seller_name':'','shop_address':'文化路10号'}", ManManEntity.class),
                gson.fromJson("{'shop_name':'甜心烘焙','seller_name':'店主2','shop_address':'文化路20号'}", ManManEntity.class)), screen);
        RecyclerView.ViewHolder holder = adapter.createViewHolder(rows(screen, R.id.recycle, 11), 0);
        assertEquals(View.GONE, bind(adapter, holder, 0).findViewById(R.id.shop_state).getVisibility());
        assertEquals(View.VISIBLE, bind(adapter, holder, 1).findViewById(R.id.shop_state).getVisibility());
    }

    @Test
    public void loggedOutCartActionsAskToLogIn() {
        // With no user object the cart badge is hidden, and the cart actions start LoginActivity.
        Application.sUserObject = null;
        ShopsDetailsActivity shop = shop("1");
        assertEquals(View.GONE, shop.findViewById(R.id.shop_car_num).getVisibility());
        rowButton(shop, 0, R.id.product_add);
        next(shop, LoginActivity.class);
        click(shop, R.id.lin_car_lay);
        next(shop, LoginActivity.class);

        ProductionDetailsActivity product = product(1, 3);
        click(product, R.id.rel_shop_car);
        next(product, LoginActivity.class);
        click(product, R.id.product_spec);
        // Adding from the spec dialog while logged out only shows the toast 请先登录 and leaves the
        // badge at the passed 3.
        dialog().findViewById(R.id.add_shop_car).performClick();
        TestSupport.waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("3", text(product, R.id.shop_car_num));
    }

    @Test
    public void evaluationsShowStarsAndNamesAndPageOn() {
        PeopleEvaluateActivity screen = open(PeopleEvaluateActivity.class, "production_id", "1");
        RecyclerView list = rows(screen, R.id.recycle, 10);
        assertTrue(texts(list, R.id.user_name).get(0).length() > 0);
        screen.onBGARefreshLayoutBeginLoadingMore(null);
        // Pages of 10 and then 3 bring the list to 13.
        rows(screen, R.id.recycle, 13);
        // One more load-more reports a change but adds nothing, so 13 is every evaluation.
        changed(list, () -> screen.onBGARefreshLayoutBeginLoadingMore(null));
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void evaluationsAskForAFailedPageAgain() {
        PeopleEvaluateActivity screen = open(PeopleEvaluateActivity.class, "production_id", "1");
        // The first page holds 10 rows, and 13 are expected after the retried page.
        TestSupport.loadMoreAfterAFailure(screen, rows(screen, R.id.recycle, 10), 13);
    }
}
