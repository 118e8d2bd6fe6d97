/*
 * Drives MainActivity's category tab against ShopServer. It checks the seeded category and
 * sub-category lists, and that picking a category reloads the sub-category grid. It checks that
 * tapping a sub-category starts ClassShopActivity with that type, and what overlapping or failed
 * requests leave behind. Each test starts and resets the server, then builds a fresh MainActivity.
 * The base URL is captured per instance and restored after each test, because one test points it
 * at an unreachable port.
 */
package com.caldania.buyears;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.caldania.buyears.activity.ClassShopActivity;
import com.caldania.buyears.activity.MainActivity;
import com.caldania.buyears.activity.SearchActivity;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.bean.FoodSecondClassEntity;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShopServer;

/** The category tab, MainActivity's root fragment, against the server replacement. */
@RunWith(RobolectricTestRunner.class)
public class CategoryTabTest {

    /**
     * Captured when the test instance is built, before any test body runs, so tearDown can undo
     * the redirect made by the failed-request test.
     */
    private final String baseUrl = ApiUrls.baseUrl;
    private MainActivity main;

    @Before
    public void setUp() {
        ShopServer.startForTests();
        ShopServer.reset();
        // setup() runs the activity through create, start and resume, so its first request for
        // categories is already sent when the test begins.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Without this, the unreachable address set by one test would stay in the static field and
        // break every later test in the same JVM.
        ApiUrls.baseUrl = baseUrl;
    }

    private List<String> names(int listId, int count, int id) {
        // TestSupport.rows is used here to wait until the list reaches count rows before any
        // holder is read.
        RecyclerView list = TestSupport.rows(main, listId, count);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // findViewHolderForAdapterPosition returns only bound holders, so this relies on every
            // row being laid out; a position off screen would give null here.
            names.add(((TextView) list.findViewHolderForAdapterPosition(i).itemView.findViewById(id))
                    .getText().toString());
        }
        return names;
    }

    private void pick(int category) {
        // category is a 0-based adapter position in the three-row category list, so pick(1) taps
        // the second category and pick(2) the third.
        TestSupport.rows(main, R.id.recycle_class, 3).findViewHolderForAdapterPosition(category).itemView.performClick();
    }

    @Test
    public void pickingACategoryShowsItsSubCategoriesAndATapOpensTheirProducts() {
        assertEquals(List.of("水果", "糕点", "饮品"), names(R.id.recycle_class, 3, R.id.category_name));
        // Read before any tap: the first category's two sub-categories are already in the grid, so
        // the first category is shown on start.
        assertEquals(List.of("苹果", "柑橘"), names(R.id.recycle_second_class, 2, R.id.type_name));

        pick(1);
        // Polled rather than asserted at once, because the grid only changes when the server's
        // answer for the new category arrives.
        TestSupport.waitFor(() -> names(R.id.recycle_second_class, 2, R.id.type_name).equals(List.of("蛋糕", "面包")));

        // Position 1 is the second sub-category of the second category; the server's seed gives it
        // type id 22, checked below.
        TestSupport.rows(main, R.id.recycle_second_class, 2).findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        assertEquals(ClassShopActivity.class.getName(), started.getComponent().getClassName());
        FoodSecondClassEntity.TypelistBean type =
                (FoodSecondClassEntity.TypelistBean) started.getSerializableExtra("listTwoClass");
        assertEquals(22, type.getType_id());

        main.findViewById(R.id.search).performClick();
        assertEquals(SearchActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void twoCategoriesPickedBeforeAnAnswerCloseTheSpinner() {
        // Waiting for the first grid first keeps the start-up request out of the two answers held
        // back below.
        TestSupport.rows(main, R.id.recycle_second_class, 2);
        // Both picks are made before either of the two requests they cause is answered, so the
        // second request starts while the first is still pending.
        TestSupport.beforeAnswers(2, () -> {
            pick(1);
            pick(2);
        });
        // With two overlapping requests, the spinner must still end closed once both answers are
        // in; a count of showing dialogs above zero means one was left open.
        assertEquals(0, TestSupport.progressDialogs(true));
    }

    @Test
    public void aFailedRequestEmptiesTheGridAndShowsTheNetworkHint() {
        TestSupport.rows(main, R.id.recycle_second_class, 2);
        // Port 1 on the loopback address has no listener, so the next request fails to connect.
        ApiUrls.baseUrl = "http://127.0.0.1:1";
        pick(2);
        // A failed request leaves the grid with zero rows rather than the two it held.
        TestSupport.rows(main, R.id.recycle_second_class, 0);
        assertEquals(main.getString(R.string.prompt_system_error_network), ShadowToast.getTextOfLatestToast());
    }
}
