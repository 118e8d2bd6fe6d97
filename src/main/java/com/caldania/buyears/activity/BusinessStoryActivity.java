/*
 * Hosts two StoryFragment pages for one shop, an image-text tab and a video tab, in a ViewPager
 * linked to a TabLayout. The shop id and shop type come from the launching intent and are passed
 * to both fragments together with a content kind of 1 or 2.
 */
package com.caldania.buyears.activity;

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
import com.caldania.buyears.fragment.story.StoryFragment;

import java.util.ArrayList;
import java.util.List;

/**两个商家故事的Fragment
 *
 */
public class BusinessStoryActivity extends BaseMainFragment {
    /**
     * Extra keys the launching intent uses for the shop id (a string) and the shop type (an int).
     */
    public static String EXTRA_SHOP_ID = "SHOPID";
    public static String EXTRA_SHOP_TYPE = "SHOPIDYOU";
    private ViewPager viewPager;
    private TabLayout tabLayout;
    FragmentManager fragmentManager;
    /** Fragment类*/
    List<Fragment> fragments;

    //商家id
    String shopId = "";
    int shopType = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_story);
        initNavigation(0, R.string.shop_business_story, 0);
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        fragmentManager = getSupportFragmentManager();

        shopType = getIntent().getIntExtra(EXTRA_SHOP_TYPE, 0);
        // getStringExtra returns null when the extra is absent, which replaces the empty-string
        // default.
        shopId = getIntent().getStringExtra(EXTRA_SHOP_ID);

        initViews();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);

        tabLayout = (TabLayout) findViewById(R.id.tabs);
        // The TabLayout's first child is its tab strip, cast here to a LinearLayout so a vertical
        // divider can be drawn between tabs.
        LinearLayout linearLayout = (LinearLayout) tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        linearLayout.setDividerDrawable(ContextCompat.getDrawable(this, R.drawable.layout_divider_vertical));

        setupTabs();
    }

    private void setupTabs(){
        // The first argument selects the content kind: 1 for image-text here and 2 for video
        // below, matching the tab name order.
        Fragment imageTextFragment = StoryFragment.newInstance(1,shopType,shopId);

        Fragment videoFragment = StoryFragment.newInstance(2,shopType,shopId);

        List<String> tabNames = new ArrayList();
        tabNames.add(getString(R.string.story_image_text));
        tabNames.add(getString(R.string.story_video));

        for (int i = 0; i < tabNames.size(); i++) {
            tabLayout.addTab(tabLayout.newTab().setText(tabNames.get(i)));
        }
        fragments = new ArrayList();
        fragments.add(imageTextFragment);
        fragments.add(videoFragment);

        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(fragmentManager, fragments, tabNames);
        viewPager.setCurrentItem(0);
        // With two pages, a limit of 1 keeps the page that is not shown alive.
        viewPager.setOffscreenPageLimit(1);
        viewPager.setAdapter(tabPagerAdapter);

        // setupWithViewPager rebuilds the tabs from the adapter's page titles, so the adapter's
        // tabNames order decides the final labels.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabsFromPagerAdapter(tabPagerAdapter);
    }
}
