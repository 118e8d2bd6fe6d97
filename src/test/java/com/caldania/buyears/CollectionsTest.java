/*
 * Exercises the member's collected products and collected shops, each on its own screen and as the
 * two tabs of CollectionShopActivity, against ShopServer with the seed member logged in. Tests
 * cover paging past ten rows, opening a row's shop, and uncollecting through a row button. They
 * also cover reloading on return, asking for a failed page again, and each member seeing only
 * their own items. collected reads the server's list directly, so a test can prove an uncollect
 * reached the server and not just the screen.
 */
package com.caldania.buyears;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.caldania.buyears.activity.CollectionProductionActivity;
import com.caldania.buyears.activity.CollectionShoppingActivity;
import com.caldania.buyears.activity.ShopsDetailsActivity;
import com.caldania.buyears.activity.setting.CollectionShopActivity;
import com.caldania.buyears.adapter.TabPagerAdapter;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.listing.TodayProductsFragment;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;

import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class CollectionsTest {

    @Before
    public void setUp() {
        ShopServer.startForTests();
        ShopServer.reset();
        // Collected lists belong to a member, so each test starts with the seed member stored as
        // the logged-in user.
        Members.logIn();
    }

    private static String name(RecyclerView list, int row, int id) {
        // getChildAt counts laid-out children, which matches the adapter position only while the
        // list is not scrolled.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static String tappedShop(Activity screen, RecyclerView list, int row) {
        // The click's intent is taken from the activity's queue of started activities, so each
        // call consumes exactly one started intent.
        list.getChildAt(row).performClick();
        return shadowOf(screen).getNextStartedActivity().getStringExtra(ShopsDetailsActivity.SHOP_ID_EXTRA);
    }

    private static String collected(String sort) {
        // Sort "0" is used for products and "1" for shops; page 1 with 50 rows covers every seeded
        // item, and the body is read as UTF-8 so contains checks work on the Chinese names.
        return new String(Members.fetch(ApiUrls.memberCollectUrl(sort, 1, 50)), StandardCharsets.UTF_8);
    }

    @Test
    public void collectedProductsPageOpenTheirShopAndUncollect() {
        CollectionProductionActivity screen = Robolectric.buildActivity(CollectionProductionActivity.class).setup().get();
        // The first page holds 10 rows; loading more brings the seed member's 12 collected
        // products.
        RecyclerView list = TestSupport.rows(screen, R.id.recycle, 10);
        screen.onBGARefreshLayoutBeginLoadingMore(null);
        list = TestSupport.rows(screen, R.id.recycle, 12);
        assertEquals("嘎啦苹果", name(list, 1, R.id.product_name));
        // Row 2's product belongs to shop 3, whose id reaches ShopsDetailsActivity as
        // SHOP_ID_EXTRA.
        assertEquals("3", tappedShop(screen, list, 2));

        list.getChildAt(1).findViewById(R.id.btn_cancel_collection).performClick();
        // Uncollecting a product asks for confirmation; idling the main looper lets the dialog
        // show before it is looked up.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        // One of 12 gone leaves 11, and the row below moves up into position 1.
        list = TestSupport.rows(screen, R.id.recycle, 11);
        assertEquals("黄元帅苹果", name(list, 1, R.id.product_name));
        // The server's list is checked too, and another product must still be there, so only the
        // tapped item was removed.
        assertFalse(collected("0").contains("嘎啦苹果"));
        assertTrue(collected("0").contains("红富士苹果"));
    }

    @Test
    public void collectedProductsAskForAFailedPageAgain() {
        CollectionProductionActivity screen = Robolectric.buildActivity(CollectionProductionActivity.class).setup().get();
        TestSupport.loadMoreAfterAFailure(screen, TestSupport.rows(screen, R.id.recycle, 10), 12);
    }

    /** Member 1 collects shops 4 to 11 as well, so its collected shops fill more than a page. */
    private static void collectEightMoreShops() {
        // Shops 4 to 11 inclusive are eight shops; added to the three seeded ones they give the 11
        // rows the paging tests wait for.
        for (int shop = 4; shop <= 11; shop++) {
            Members.fetch(ApiUrls.collectShopUrl("" + shop));
        }
    }

    @Test
    public void collectedShopsOpenAndUncollect() {
        CollectionShoppingActivity screen = Robolectric.buildActivity(CollectionShoppingActivity.class).setup().get();
        // Without the extra shops the seed member has three collected shops.
        RecyclerView list = TestSupport.rows(screen, R.id.recycle, 3);
        assertEquals("甜心烘焙", name(list, 1, R.id.shop_name));
        assertEquals("2", tappedShop(screen, list, 1));

        // Unlike products, uncollecting a shop here needs no confirmation dialog.
        list.getChildAt(1).findViewById(R.id.btn_cancel_collection).performClick();
        list = TestSupport.rows(screen, R.id.recycle, 2);
        assertEquals("一叶茶坊", name(list, 1, R.id.shop_name));
        assertFalse(collected("1").contains("甜心烘焙"));
    }

    @Test
    public void collectedShopsReloadFromPageOneOnReturn() {
        collectEightMoreShops();
        ActivityController<CollectionShoppingActivity> controller = Robolectric.buildActivity(CollectionShoppingActivity.class).setup();
        // 11 rows split into a first page of 10 and a second page of 1.
        TestSupport.rows(controller.get(), R.id.recycle, 10);
        controller.get().onBGARefreshLayoutBeginLoadingMore(null);
        TestSupport.rows(controller.get(), R.id.recycle, 11);
        // Pausing and resuming makes the screen reload; answered waits until that request is
        // answered.
        TestSupport.answered(() -> controller.pause().resume());
        // Only page one is back after the return, so 11 rows drop to 10.
        assertEquals(10, ((RecyclerView) controller.get().findViewById(R.id.recycle)).getAdapter().getItemCount());
    }

    @Test
    public void collectedShopsAskForAFailedPageAgain() {
        collectEightMoreShops();
        CollectionShoppingActivity screen = Robolectric.buildActivity(CollectionShoppingActivity.class).setup().get();
        // With page one loaded, the next page's request fails, and asking again must still bring
        // the list to 11 rows.
        TestSupport.loadMoreAfterAFailure(screen, TestSupport.rows(screen, R.id.recycle, 10), 11);
    }

    @Test
    public void collectionTabsAskForAFailedPageAgain() {
        collectEightMoreShops();
        CollectionShopActivity screen = Robolectric.buildActivity(CollectionShopActivity.class).setup().get();
        TabPagerAdapter tabs = (TabPagerAdapter) ((ViewPager) screen.findViewById(R.id.viewpager)).getAdapter();
        // Tab 0 lists products (12 in all) and tab 1 shops (11 with the extra shops), hence the
        // two expected totals.
        for (int tab = 0; tab < 2; tab++) {
            Fragment list = tabs.getItem(tab);
            TestSupport.loadMoreAfterAFailure((BGARefreshLayout.BGARefreshLayoutDelegate) list,
                    TestSupport.rows((RecyclerView) list.getView().findViewById(R.id.recycle), 10), tab == 0 ? 12 : 11);
        }
    }

    @Test
    public void collectionTabsListProductsAndShops() {
        // SELECT_TYPE 1 opens the screen on the shops tab, as the current-item check shows.
        CollectionShopActivity screen = Robolectric.buildActivity(CollectionShopActivity.class,
                new Intent().putExtra(CollectionShopActivity.SELECT_TYPE, 1)).setup().get();
        assertEquals(screen.getString(R.string.collection_shop),
                ((TextView) screen.findViewById(R.id.center_title)).getText().toString());
        ViewPager tabs = (ViewPager) screen.findViewById(R.id.viewpager);
        assertEquals(1, tabs.getCurrentItem());
        TodayProductsFragment productsTab = (TodayProductsFragment) ((TabPagerAdapter) tabs.getAdapter()).getItem(0);
        RecyclerView products = (RecyclerView) productsTab.getView().findViewById(R.id.recycle);
        TestSupport.rows(products, 10);
        // The products tab pages like the standalone screen: 10 rows first, 12 after loading more.
        productsTab.onBGARefreshLayoutBeginLoadingMore(null);
        assertEquals("3", tappedShop(screen, TestSupport.rows(products, 12), 2));
        Fragment shopsTab = ((TabPagerAdapter) tabs.getAdapter()).getItem(1);
        RecyclerView shops = TestSupport.rows((RecyclerView) shopsTab.getView().findViewById(R.id.recycle), 3);
        assertEquals("甜心烘焙", name(shops, 1, R.id.shop_name));
        assertEquals("2", tappedShop(screen, shops, 1));

        shops.getChildAt(1).findViewById(R.id.btn_cancel_collection).performClick();
        // Uncollecting from the shops tab shows a toast once the row is gone.
        shops = TestSupport.rows(shops, 2);
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        assertEquals("一叶茶坊", name(shops, 1, R.id.shop_name));
        assertFalse(collected("1").contains("甜心烘焙"));
    }

    @Test
    public void collectedListsHoldOnlyTheMembersItems() {
        // The second seeded member has one collected product and one collected shop, none of them
        // shared with the first member's lists.
        Members.logIn("13800000002");
        RecyclerView products = TestSupport.rows(
                Robolectric.buildActivity(CollectionProductionActivity.class).setup().get(), R.id.recycle, 1);
        assertEquals("砂糖橘", name(products, 0, R.id.product_name));
        RecyclerView shops = TestSupport.rows(
                Robolectric.buildActivity(CollectionShoppingActivity.class).setup().get(), R.id.recycle, 1);
        assertEquals("橙子小铺", name(shops, 0, R.id.shop_name));
    }
}
