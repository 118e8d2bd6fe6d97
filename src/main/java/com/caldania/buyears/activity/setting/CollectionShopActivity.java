/*
 * Shows collected goods and followed shops as two tabs over a ViewPager, and opens on the tab
 * chosen by the SELECT_TYPE intent extra. That extra picks the title (0 for goods, 1 for shops)
 * and is also used directly as the start page index, so it has to match the fragment order built
 * in setupViewPager. onCreate fetches the fragment manager before calling initViews, because the
 * pager adapter is built with it.
 */
package com.caldania.buyears.activity.setting;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.caldania.buyears.R;
import com.caldania.buyears.adapter.TabPagerAdapter;
import com.caldania.buyears.base.BaseMainFragment;
import com.caldania.buyears.listing.ShopCollectionFragment;
import com.caldania.buyears.listing.TodayProductsFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏商品或者关注的店铺
 */
public class CollectionShopActivity extends BaseMainFragment {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    List<Fragment> fragments;
    FragmentManager fragmentManager;
    public static final String SELECT_TYPE = "SelectTYpe";
    int selectType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collection_shop);
        // The default of 0 opens the goods tab. Values other than 0 or 1 skip initNavigation, and
        // the pager is then asked for that page index anyway.
        selectType = getIntent().getIntExtra(SELECT_TYPE, 0);
        if (selectType == 0) {
            initNavigation(0, R.string.collection_commdity, 0);
        } else if (selectType == 1) {
            initNavigation(0, R.string.collection_shop, 0);
        }
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        fragmentManager = getSupportFragmentManager();
        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The cast expects the TabLayout's first child to be its LinearLayout tab strip. A middle
        // divider on it draws a vertical line between the two tabs.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));
        setupViewPager();
    }

    private void setupViewPager() {
        TodayProductsFragment todayProductsFragment = TodayProductsFragment.newInstance();
        ShopCollectionFragment shopCollectionFragment = ShopCollectionFragment.newInstance();
        final List<String> fragmentTitles = new ArrayList<>();
        fragmentTitles.add(getString(R.string.collection_commdity));
        fragmentTitles.add(getString(R.string.collection_shop));
        // setupWithViewPager below fills the tabs again from the adapter, which gets this same
        // title list, so the titles shown stay the same.
        for (int i = 0; i < fragmentTitles.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(fragmentTitles.get(i)));
        }
        // The order must match fragmentTitles: index 0 is goods and index 1 is shops.
        fragments = new ArrayList();
        fragments.add(todayProductsFragment);
        fragments.add(shopCollectionFragment);
        TabPagerAdapter viewPagerAdapter = new TabPagerAdapter(fragmentManager, fragments, fragmentTitles);
        // A limit of 1 keeps the neighbouring page alive, so with two pages both fragments stay
        // created.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(viewPagerAdapter);
        // selectType becomes the page index. Setting it before setupWithViewPager lets the tab
        // selection follow the current page.
        viewPager.setCurrentItem(selectType);
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(viewPagerAdapter);
    }
}
