/*
 * Static screen that loads the join-cooperation layout under a titled toolbar, whose left
 * navigation item simply finishes the activity and returns to the previous screen.
 */
package com.caldania.buyears.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.caldania.buyears.R;
import com.caldania.buyears.base.BaseActivity;

/**
 * 加盟
 */
public class JoinCooperationActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_join_cooperation);
        initNavigation(0, R.string.action_jiameng, 0);
        navLeftText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
