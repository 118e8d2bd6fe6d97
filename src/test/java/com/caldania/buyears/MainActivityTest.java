package com.caldania.buyears;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.Button;
import android.widget.LinearLayout;

import com.caldania.buyears.activity.ComplaintActivity;
import com.caldania.buyears.activity.GuideActivity;
import com.caldania.buyears.activity.JoinCooperationActivity;
import com.caldania.buyears.activity.JoinSellerActivity;
import com.caldania.buyears.activity.MainActivity;
import com.caldania.buyears.activity.MessageListActivity;
import com.caldania.buyears.activity.MyInformationActivity;
import com.caldania.buyears.activity.PlatformStoryActivity;
import com.caldania.buyears.activity.setting.CustomerServiceActivity;
import com.caldania.buyears.activity.setting.FeedbackActivity;
import com.caldania.buyears.activity.setting.TermsServiceActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.ShopServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final Class<?>[] ENTRY_SCREENS = {PlatformStoryActivity.class,
            MyInformationActivity.class, CustomerServiceActivity.class, FeedbackActivity.class,
            JoinSellerActivity.class, JoinCooperationActivity.class, ComplaintActivity.class,
            TermsServiceActivity.class, GuideActivity.class, MessageListActivity.class};

    private MainActivity main;

    @Before
    public void setUp() {
        ShopServer.startForTests();
        ShopServer.reset();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void eachEntryOpensItsScreen() {
        LinearLayout entries = (LinearLayout) main.findViewById(R.id.ll_entries);
        assertEquals(ENTRY_SCREENS.length, entries.getChildCount());
        for (int i = 0; i < ENTRY_SCREENS.length; i++) {
            entries.getChildAt(i).performClick();
            assertEquals(ENTRY_SCREENS[i].getName(),
                    shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }
}
