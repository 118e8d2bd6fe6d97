/*
 * Shows a screen using the number-management layout under the number-administration title. Its
 * left title item closes the activity.
 */
package com.caldania.buyears.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.caldania.buyears.R;
import com.caldania.buyears.base.BaseActivity;

public class HelpCenterActivity extends BaseActivity {



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_number_manger);
        initNavigation(0, R.string.set_number_administration, 0);
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
