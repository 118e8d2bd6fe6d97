/*
 * Message centre with two tabs over a NoScrollViewPager: page 0 holds the conversation list and
 * page 1 the system messages. Each tap on a tab header selects its page and swaps the text colours
 * and icons of both headers, so the chosen tab is highlighted and the other is greyed.
 */
package com.caldania.buyears.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.adapter.TabPagerAdapter;
import com.caldania.buyears.base.BaseMainFragment;
import com.caldania.buyears.messages.ConversationListFragment;
import com.caldania.buyears.messages.SystemMessageFragment;
import com.caldania.buyears.view.NoScrollViewPager;

import java.util.ArrayList;

/**
 * 我的消息中心
 */
public class MessageListActivity extends BaseMainFragment implements OnClickListener{
    private NoScrollViewPager viewPager;
    /**
     * The order of this list fixes the page indexes used in onClick.
     */
    private ArrayList<Fragment> fragments;
    private LinearLayout platformTab,customerTab;
    private TextView platformTabText,customerTabText;
    private ImageView platformIcon,customerIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message_list);
        initNavigation(0, R.string.action_message_centern,0);
        navLeftText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        initView();
    }

    public void initView() {
        viewPager = (NoScrollViewPager) findViewById(R.id.viewpager);
        customerIcon = (ImageView) findViewById(R.id.iv_message_customer);
        platformIcon = (ImageView) findViewById(R.id.iv_message_platform);
        customerTab = (LinearLayout) findViewById(R.id.ll_message_customer);
        platformTab = (LinearLayout) findViewById(R.id.ll_message_platform);
        customerTabText = (TextView) findViewById(R.id.tv_message_customer_button);
        platformTabText = (TextView) findViewById(R.id.tv_message_platform_button);
        customerTab.setOnClickListener(this);
        platformTab.setOnClickListener(this);
        fragments = new ArrayList<>();
        SystemMessageFragment systemMessageFragment = SystemMessageFragment.newInstance();
        ConversationListFragment conversationListFragment = ConversationListFragment.newInstance();
        // Added in this order, so index 0 is the conversation list and index 1 the system
        // messages.
        fragments.add(conversationListFragment);
        fragments.add(systemMessageFragment);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), fragments));
        // Starts on page 0. No tab colours or icons are set here, so the headers keep their layout
        // values until a tab is tapped.
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            // The platform tab selects page 0, the conversation list. Its text takes
            // title_bg_color and its icon becomes chat_msg_show, while the customer tab turns
            // light grey with the system_msg icon.
            case R.id.ll_message_platform:
                viewPager.setCurrentItem(0);
                platformTabText.setTextColor(getResources().getColor(R.color.title_bg_color));
                customerTabText.setTextColor(getResources().getColor(R.color.light_grey));
                customerIcon.setImageResource(R.drawable.system_msg);
                platformIcon.setImageResource(R.drawable.chat_msg_show);
                break;
            case R.id.ll_message_customer:
                // The customer tab selects page 1, the system messages, and reverses the colour
                // and icon swap made for the platform tab.
                viewPager.setCurrentItem(1);
                customerTabText.setTextColor(getResources().getColor(R.color.title_bg_color));
                platformTabText.setTextColor(getResources().getColor(R.color.light_grey));
                customerIcon.setImageResource(R.drawable.system_msg_show);
                platformIcon.setImageResource(R.drawable.chat_msg);
                break;
        }
    }
}
