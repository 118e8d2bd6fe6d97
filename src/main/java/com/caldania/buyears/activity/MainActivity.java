package com.caldania.buyears.activity;

import android.os.Bundle;

import com.caldania.buyears.R;
import com.caldania.buyears.base.BaseMainFragment;

/**
 * The screen every other one returns to. Its root fragment goes into fl_container.
 */
public class MainActivity extends BaseMainFragment {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        initNavigation(0, R.string.app_name, 0);
    }
}
