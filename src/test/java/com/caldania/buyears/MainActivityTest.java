/*
 * Checks MainActivity's shell: the category fragment placed in fl_container at start, the row of
 * entries in ll_entries, and the two-press exit. ENTRY_SCREENS lists the activity each entry
 * starts, in child order. Adding, removing or reordering an entry therefore means changing the
 * array in step, or the count and per-entry checks fail.
 */
package com.caldania.buyears;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.caldania.buyears.activity.BrandShopActivity;
import com.caldania.buyears.activity.CollectionProductionActivity;
import com.caldania.buyears.activity.CollectionShoppingActivity;
import com.caldania.buyears.activity.ComplaintActivity;
import com.caldania.buyears.activity.FullCutActivity;
import com.caldania.buyears.activity.GuideActivity;
import com.caldania.buyears.activity.HotSeachActivity;
import com.caldania.buyears.activity.JoinCooperationActivity;
import com.caldania.buyears.activity.JoinSellerActivity;
import com.caldania.buyears.activity.MainActivity;
import com.caldania.buyears.activity.MessageListActivity;
import com.caldania.buyears.activity.MyInformationActivity;
import com.caldania.buyears.activity.MyOrderAllActivity;
import com.caldania.buyears.activity.PlatformStoryActivity;
import com.caldania.buyears.activity.SetActivity;
import com.caldania.buyears.activity.TodayNewProductsActivity;
import com.caldania.buyears.activity.setting.CollectionShopActivity;
import com.caldania.buyears.activity.setting.CustomerServiceActivity;
import com.caldania.buyears.activity.setting.FeedbackActivity;
import com.caldania.buyears.activity.setting.TermsServiceActivity;
import com.caldania.buyears.classification.FoodClassificationFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Index i must be the screen started by the i-th child of ll_entries; the length must equal
     * the number of children.
     */
    private static final Class<?>[] ENTRY_SCREENS = {TodayNewProductsActivity.class,
            HotSeachActivity.class, BrandShopActivity.class, FullCutActivity.class,
            PlatformStoryActivity.class, MyOrderAllActivity.class, CollectionShopActivity.class,
            CollectionProductionActivity.class, CollectionShoppingActivity.class,
            MessageListActivity.class, MyInformationActivity.class, SetActivity.class,
            CustomerServiceActivity.class, FeedbackActivity.class, JoinSellerActivity.class,
            JoinCooperationActivity.class, ComplaintActivity.class, TermsServiceActivity.class,
            GuideActivity.class};

    private MainActivity main;

    @Before
    public void setUp() {
        ShopServer.startForTests();
        ShopServer.reset();
        // Each test gets a fresh activity on a reset server, so the entry clicks and back presses
        // start from the same state.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void startShowsTheCategoryTab() {
        Fragment root = main.getSupportFragmentManager().findFragmentById(R.id.fl_container);
        assertTrue(root instanceof FoodClassificationFragment);
        // The fragment must be visible, not just attached, when the activity has finished setup.
        assertTrue(root.isVisible());
    }

    @Test
    public void eachEntryOpensItsScreen() {
        LinearLayout entries = (LinearLayout) main.findViewById(R.id.ll_entries);
        // Checked first so a missing or extra entry fails here instead of on a misaligned class
        // name.
        assertEquals(ENTRY_SCREENS.length, entries.getChildCount());
        for (int i = 0; i < ENTRY_SCREENS.length; i++) {
            // Each click's intent is popped from the started-activity queue before the next click,
            // so entries are matched one to one; a click that starts nothing leaves null and fails
            // the check.
            entries.getChildAt(i).performClick();
            assertEquals(ENTRY_SCREENS[i].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void backOnceShowsTheHintTwiceWithinTwoSecondsFinishes() {
        // The first press only shows the hint toast and keeps the activity open.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals(main.getString(R.string.press_again_exit), ShadowToast.getTextOfLatestToast());
        // The second press comes straight after the first, well inside the two-second window, so
        // it finishes the activity.
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }
}
