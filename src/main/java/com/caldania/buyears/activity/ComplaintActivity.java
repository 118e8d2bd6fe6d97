/*
 * Shows the complaint centre screen from a static layout titled action_complaint, where the only
 * behaviour is the left navigation text closing the activity.
 */
package com.caldania.buyears.activity;

import android.os.Bundle;
import android.view.View;

import com.caldania.buyears.R;
import com.caldania.buyears.base.BaseActivity;

/**
 * 投诉中心
 */
public class ComplaintActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complaint);
        initNavigation(0, R.string.action_complaint, 0);
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
