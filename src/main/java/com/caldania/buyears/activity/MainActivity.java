package com.caldania.buyears.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.caldania.buyears.R;
import com.caldania.buyears.activity.setting.CollectionShopActivity;
import com.caldania.buyears.activity.setting.CustomerServiceActivity;
import com.caldania.buyears.activity.setting.FeedbackActivity;
import com.caldania.buyears.activity.setting.TermsServiceActivity;
import com.caldania.buyears.base.BaseMainFragment;
import com.caldania.buyears.bean.MessageEvent;
import com.caldania.buyears.classification.FoodClassificationFragment;
import com.hyphenate.chat.EMClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The screen every other one returns to. Its root fragment goes into fl_container; the row above
 * it opens the screens that need no extras, each under the title that screen sets.
 */
public class MainActivity extends BaseMainFragment {

    private static final Class<?>[] ENTRY_SCREENS = {TodayNewProductsActivity.class,
            HotSeachActivity.class, BrandShopActivity.class, FullCutActivity.class,
            PlatformStoryActivity.class, MyOrderAllActivity.class, CollectionShopActivity.class,
            CollectionProductionActivity.class, CollectionShoppingActivity.class,
            MessageListActivity.class, MyInformationActivity.class, SetActivity.class,
            CustomerServiceActivity.class, FeedbackActivity.class, JoinSellerActivity.class,
            JoinCooperationActivity.class, ComplaintActivity.class, TermsServiceActivity.class,
            GuideActivity.class};
    private static final int[] ENTRY_TITLES = {R.string.action_new_products,
            R.string.action_hot_seller, R.string.action_day_brand_shop,
            R.string.action_day_manjianmayou, R.string.action_day_free_amples,
            R.string.action_myorder, R.string.collection_commdity,
            R.string.action_collection_commodity,
            R.string.action_collectionshop, R.string.action_message_centern,
            R.string.action_myinfomation, R.string.action_set, R.string.action_customer_service,
            R.string.action_feedback, R.string.action_join_seller, R.string.action_jiameng,
            R.string.action_complaint, R.string.set_number_service_provision,
            R.string.main_entry_guide};

    Button messageEntry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initNavigation(0, R.string.app_name, 0);
        LinearLayout entries = (LinearLayout) findViewById(R.id.ll_entries);
        for (int i = 0; i < ENTRY_SCREENS.length; i++) {
            final Class<?> screen = ENTRY_SCREENS[i];
            Button entry = new Button(this);
            entry.setText(ENTRY_TITLES[i]);
            entry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainActivity.this, screen));
                }
            });
            entries.addView(entry);
            if (ENTRY_TITLES[i] == R.string.action_message_centern) {
                messageEntry = entry;
            }
        }
        loadRootFragment(R.id.fl_container, FoodClassificationFragment.newInstance());
        EventBus.getDefault().register(this);
    }

    /** The chat client's unread count, as it stands when this screen comes back to the front. */
    @Override
    protected void onResume() {
        super.onResume();
        showUnreadCount(EMClient.getInstance().chatManager().getUnreadMsgsCount());
    }

    /** The unread chat count EatEaseUIHelper posts shows on the message-centre entry. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(MessageEvent event) {
        if ("MSGCOUNTSCODE".equals(event.getMessage())) {
            showUnreadCount(event.getCount());
        }
    }

    /** The entry's title, with the count behind it unless it is 0. */
    private void showUnreadCount(int count) {
        String title = getString(R.string.action_message_centern);
        messageEntry.setText(count == 0 ? title : title + " (" + count + ")");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
