/*
 * Shows the user's orders in five tabs, each backed by an OrderListFragment and paged by a
 * ViewPager tied to a TabLayout. onCreate reads which tab to open from the intent. setupTabs then
 * builds titles and fragments in matching order and hands both to TabPagerAdapter.
 */
package com.caldania.buyears.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.caldania.buyears.R;
import com.caldania.buyears.adapter.TabPagerAdapter;
import com.caldania.buyears.base.BaseMainFragment;
import com.caldania.buyears.orders.OrderListFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 全部订单，使用Tab Viewpage框架
 */
public class MyOrderAllActivity extends BaseMainFragment{

    private ViewPager viewPager;
    private TabLayout tabLayout;
    FragmentManager fragmentManager;
    List<Fragment> fragments;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_order_all);
        initNavigation(0, R.string.action_myorder, 0);

        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fragmentManager = getSupportFragmentManager();
        // The EXTRA_CURRENT_ITEM extra picks the first visible page; if it is missing, TAB_ALL (0)
        // opens the full list. It must be read before initViews, since setupTabs uses it.
        currentItem = getIntent().getIntExtra(EXTRA_CURRENT_ITEM,TAB_ALL);
        initViews();
    }

    /**
     * Tab positions; they must match the order in which setupTabs adds titles and fragments, and
     * TAB_COUNT equals that count of five.
     */
    public static final int TAB_ALL = 0;
    public static final int TAB_PAYMENT = 1;
    public static final int TAB_DELIVERY = 2;
    public static final int TAB_RECEIPT = 3;
    public static final int TAB_EVALUATE = 4;
    public static final int TAB_COUNT = 5;
    int currentItem = 0;

    public static final String EXTRA_CURRENT_ITEM = "setCurrentItem";

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        setupTabs();
    }

    private void setupTabs() {
        OrderListFragment all = OrderListFragment.newInstance(0);
        OrderListFragment payment = OrderListFragment.newInstance(1);
        OrderListFragment delivery = OrderListFragment.newInstance(2);
        // The newInstance argument is not the tab index: tabs 3 and 4 pass 4 and 6, so opening
        // TAB_RECEIPT shows the list built with 4.
        OrderListFragment receipt = OrderListFragment.newInstance(4);
        OrderListFragment evaluate = OrderListFragment.newInstance(6);

        List<String> list = new ArrayList<>();
        list.add(getString(R.string.orderfragment_action_all));
        list.add(getString(R.string.orderfragment_action_payments_on_behalf_of));
        list.add(getString(R.string.orderfragment_action_on_behalf_of_the_delivery));
        list.add(getString(R.string.orderfragment_action_receipt_of_goods));
        list.add(getString(R.string.orderfragment_action_tobe_evaluated));
        for (int i = 0 ; i < list.size(); i ++){
            tabLayout.addTab(tabLayout.newTab().setText(list.get(i)));
        }


        fragments = new ArrayList<>();
        fragments.add(all);
        fragments.add(payment);
        fragments.add(delivery);
        fragments.add(receipt);
        fragments.add(evaluate);

        TabPagerAdapter adapter = new TabPagerAdapter(fragmentManager,fragments,list);
        // A limit of 1 keeps one neighbour on each side of the current page alive; on page 2, for
        // example, pages 1 and 3 stay built.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentItem);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(adapter);
    }


}
