/*
 * Exercises member 1's delivery addresses and same-city addresses through their screens against
 * ShopServer. Each test checks both the lists shown and the server's addresses table. setUp starts
 * and resets the server and logs member 1 in before each test. The map test opens the picking
 * screen from the intent the add screen asked for, then hands the map's result back by hand.
 */
package com.caldania.buyears;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.caldania.buyears.activity.AddCityActivity;
import com.caldania.buyears.activity.CityAddressActivity;
import com.caldania.buyears.activity.CityMapActivity;
import com.caldania.buyears.activity.EditAddressActivity;
import com.caldania.buyears.activity.setting.MyAddressActivity;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.bean.MyAddressEntity;
import com.google.gson.Gson;

import java.nio.charset.StandardCharsets;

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

/** Delivery addresses and same-city addresses: list, add, edit, make default, delete. */
@RunWith(RobolectricTestRunner.class)
public class AddressesTest {

    @Before
    public void setUp() {
        ShopServer.startForTests();
        ShopServer.reset();
        Members.logIn();
    }

    private static <T extends Activity> T open(Class<T> screen) {
        return TestSupport.open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    /**
     * Reads a TextView's text by id inside a row or a window.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Member 1's addresses: 1 (default, 西湖区), 2 (拱墅区). */
    private static RecyclerView myAddresses(int count) {
        // Each call opens a new MyAddressActivity, so the returned list shows the server's order
        // at that moment.
        return TestSupport.rows(open(MyAddressActivity.class), R.id.adress_recy, count);
    }

    @Test
    public void addEditMakeDefaultAndDelete() {
        MyAddressActivity my = open(MyAddressActivity.class);
        // Waits for the two seeded addresses before pressing add.
        TestSupport.rows(my, R.id.adress_recy, 2);
        Members.click(my, R.id.btn_add_address);
        // The add screen is built from the intent the list screen asked to start, with whatever
        // extras it set.
        EditAddressActivity add = TestSupport.open(EditAddressActivity.class, shadowOf(my).getNextStartedActivity());
        Members.type(add, R.id.ed_consignee, "小刚");
        Members.type(add, R.id.ed_phone, "13800000007");
        Members.type(add, R.id.ed_postcode, "510000");
        Members.type(add, R.id.ed_detials_address, "天河路1号B&C座#3"); // & and # reach the server as text
        Members.click(add, R.id.address_txt);
        // Accepts the region dialog as it opens; the wait then requires the field to read
        // 广东省广州市天河区.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.waitFor(() -> text(add.getWindow().getDecorView(), R.id.address_txt).equals("广东省广州市天河区"));
        ((ToggleButton) add.findViewById(R.id.switch_is_default)).setChecked(true);
        Members.click(add, R.id.btn_ok);
        TestSupport.waitFor(add::isFinishing);

        RecyclerView list = myAddresses(3); // the new default first, the old one no longer default
        assertEquals("小刚", text(TestSupport.row(list, 3, 0), R.id.user_name));
        assertTrue(text(TestSupport.row(list, 3, 0), R.id.address_details).contains("【默认】"));
        assertTrue(text(TestSupport.row(list, 3, 0), R.id.address_details).endsWith("天河路1号B&C座#3"));
        // The former default now reads exactly its address, without the 【默认】 marker.
        assertEquals("浙江省杭州市西湖区文三路1号", text(TestSupport.row(list, 3, 1), R.id.address_details));

        // Row 2 is the seeded 拱墅区 address: the new default comes first and the old default second.
        TestSupport.row(list, 3, 2).findViewById(R.id.btn_edit).performClick();
        // The list's context is the MyAddressActivity that myAddresses opened, and that screen
        // started the edit.
        Intent editing = shadowOf((Activity) list.getContext()).getNextStartedActivity();
        EditAddressActivity edit = TestSupport.open(EditAddressActivity.class, editing);
        Members.type(edit, R.id.ed_consignee, "王阿姨");
        Members.click(edit, R.id.btn_ok);
        TestSupport.waitFor(edit::isFinishing);
        // Only the consignee was typed, so the stored row keeps the other fields as the edit
        // screen loaded them.
        assertTrue(ShopServer.table("addresses").contains("\"consignee\":\"王阿姨\",\"mobile\":\"13800000009\",\"zip_code\":\"310000\","
                + "\"province_name\":\"浙江省\",\"city_name\":\"杭州市\",\"district_name\":\"拱墅区\""));

        // Making row 2 default updates the same list in place, and a freshly opened list then puts
        // 王阿姨 first.
        TestSupport.row(list, 3, 2).findViewById(R.id.isdefault).performClick();
        TestSupport.waitFor(() -> text(TestSupport.row(list, 3, 2), R.id.address_details).contains("【默认】"));
        assertEquals("王阿姨", text(TestSupport.row(myAddresses(3), 3, 0), R.id.user_name));

        // Row 1 is the 文三路1号 address; the list shrinks to two rows and the server table no longer
        // holds it.
        TestSupport.row(list, 3, 1).findViewById(R.id.btn_del).performClick();
        TestSupport.rows(list, 2);
        assertFalse(ShopServer.table("addresses").contains("文三路1号"));
    }

    @Test
    public void anotherMembersAddressCannotBeChangedOrDeleted() {
        // Address 4 belongs to member 2 in the seeded table, as the final checks show.
        MyAddressEntity theirs = new Gson().fromJson("{\"address_id\":4,\"consignee\":\"小红\",\"mobile\":\"13800000002\","
                + "\"province_name\":\"江苏省\",\"city_name\":\"南京市\",\"district_name\":\"鼓楼区\",\"address\":\"中山路2号\"}",
                MyAddressEntity.class);
        // Opens the edit screen straight on the other member's address, without going through
        // member 1's list.
        EditAddressActivity edit = TestSupport.open(EditAddressActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EditAddressActivity.class).putExtra(EditAddressActivity.EXTRA_TYPE, 2).putExtra(EditAddressActivity.EXTRA_ADDRESS, theirs));
        Members.type(edit, R.id.ed_consignee, "小明");
        Members.click(edit, R.id.btn_ok);
        TestSupport.waitFor(() -> "地址不存在".equals(ShadowToast.getTextOfLatestToast()));
        // A refused save leaves the screen open.
        assertFalse(edit.isFinishing());
        // Calls the delete URL directly for addresses 4 and 5, without the screens; each answer
        // must carry succeed 0.
        for (String id : new String[]{"4", "5"}) {
            assertTrue(new String(Members.fetch(ApiUrls.deleteAddressUrl(id)), StandardCharsets.UTF_8).contains("\"succeed\":0"));
        }
        String addresses = ShopServer.table("addresses");
        // Address 4 is unchanged, still member 2's with consignee 小红, and address 5 still exists.
        assertTrue(addresses.contains("\"address_id\":4,\"member_id\":2,\"type_status\":0,\"consignee\":\"小红\""));
        assertTrue(addresses.contains("\"address_id\":5,"));
    }

    @Test
    public void sameCityAddressAddedWithAPlaceOnTheMapAndDeleted() {
        CityAddressActivity city = open(CityAddressActivity.class);
        // Member 1 starts with one same-city address.
        TestSupport.rows(city, R.id.recycle, 1);
        Members.click(city, R.id.nav_right_text_button);
        AddCityActivity add = TestSupport.open(AddCityActivity.class, shadowOf(city).getNextStartedActivity());
        Members.click(add, R.id.rel_select_address);
        // The add screen asks for the map screen for a result; the test opens that intent itself.
        IntentForResult picking = shadowOf(add).getNextStartedActivityForResult();
        CityMapActivity map = TestSupport.open(CityMapActivity.class, picking.intent);
        RecyclerView places = (RecyclerView) map.findViewById(R.id.recycle);
        // Clicks the first place the map screen lists, which sets the map's result.
        TestSupport.row(places, places.getAdapter().getItemCount(), 0).performClick();
        // Hands the map's result code and intent back to the add screen as its activity result.
        shadowOf(add).receiveResult(picking.intent, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        TestSupport.waitFor(() -> text(add.getWindow().getDecorView(), R.id.select_address).equals("广州塔"));
        Members.type(add, R.id.user_name, "小明");
        Members.type(add, R.id.user_phone, "13800000001");
        Members.click(add, R.id.nav_right_text_button);
        TestSupport.waitFor(add::isFinishing);
        // The stored row carries the place's street address and coordinates from the map result.
        assertTrue(ShopServer.table("addresses").contains("\"address\":\"广州市海珠区阅江西路222号\",\"langitude\":\"113.3245\",\"latitude\":\"23.1066\""));

        CityAddressActivity again = open(CityAddressActivity.class);
        // A newly opened list shows the added address as a second row.
        RecyclerView list = TestSupport.rows(again, R.id.recycle, 2);
        TestSupport.row(list, 2, 1).findViewById(R.id.btn_del).performClick();
        // Deleting asks for confirmation in a dialog, and its tv_ok button confirms.
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_ok).performClick();
        TestSupport.rows(list, 1);
        assertFalse(ShopServer.table("addresses").contains("广州塔"));
    }
}
