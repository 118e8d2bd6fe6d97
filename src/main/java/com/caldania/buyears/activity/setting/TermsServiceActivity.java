/*
 * Shows a fixed screen from the activity_terms_service layout, with a titled navigation bar whose
 * left text closes it.
 */
package com.caldania.buyears.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.caldania.buyears.R;
import com.caldania.buyears.base.BaseActivity;

/**
 * Description:服务条约
 *
 */

public class TermsServiceActivity extends BaseActivity {

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_terms_service);
    initNavigation(0, R.string.set_number_service_provision,0);
    // Tapping the left navigation text only finishes this activity and adds no other handling.
    navLeftText.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
  }
}
