/*
 * Shows three swipeable guide pages in a ViewPager with a row of dot indicators beneath. The dots
 * are not created in code: initIndicators takes the first children of the ll layout, one per page,
 * so that layout must hold at least three ImageViews. The selected dot is the one whose enabled
 * flag is false. onPageSelected moves that state from the old index to the new one.
 */
package com.caldania.buyears.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.caldania.buyears.R;
import com.caldania.buyears.adapter.GuidePagerAdapter;
import com.caldania.buyears.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导页
 */

public class GuideActivity extends BaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager viewPager;
    private GuidePagerAdapter pagerAdapter;

    private List<View> pageViews;

    // 底部小点图片
    private ImageView[] dots;

    // 记录当前选中位置
    private int currentIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        initViewPager();
        // Must run after initViewPager, since the number of dots comes from pageViews.
        initIndicators();

    }

    private void initViewPager() {
        LayoutInflater inflater = LayoutInflater.from(this);

        pageViews = new ArrayList<>();

        // The same layout is inflated three times, giving three separate view instances.
        pageViews.add(inflater.inflate(R.layout.guidpage_three, null));
        pageViews.add(inflater.inflate(R.layout.guidpage_three, null));
        pageViews.add(inflater.inflate(R.layout.guidpage_three, null));

        pagerAdapter = new GuidePagerAdapter(pageViews, this);
        viewPager = (ViewPager) findViewById(R.id.guid_page);
        viewPager.setAdapter(pagerAdapter);
        viewPager.setOnPageChangeListener(this);

    }

    /**
     * 初始化小点
     */
    private void initIndicators() {
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll);

        dots = new ImageView[pageViews.size()];

        // 循环取得小点图片
        for (int i = 0; i < pageViews.size(); i++) {
            dots[i] = (ImageView) linearLayout.getChildAt(i);
            dots[i].setEnabled(true);// 都设为未选中状态
        }

        currentIndex = 0;
        dots[currentIndex].setEnabled(false);// 设置为选中状态
    }

    private void setCurrentIndicator(int position) {
        // Out-of-range positions and reselecting the current page are ignored; selecting page 2
        // from page 0 re-enables dot 0 and disables dot 2, while selecting 2 again does nothing.
        if (position < 0 || position > pageViews.size() - 1
                || currentIndex == position) {
            return;
        }

        dots[position].setEnabled(false);
        dots[currentIndex].setEnabled(true);

        currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int pos) {
        setCurrentIndicator(pos);
    }

}
