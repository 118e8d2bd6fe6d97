/*
 * Shows the about screen: a title bar whose left item closes the activity, the app's version name,
 * and two rows. Each row opens SimpleWebViewActivity with a url and a title in a bundle.
 * getVersionName reads the version from the package manager, and "0.0.0" is the fallback when the
 * lookup fails.
 */
package com.caldania.buyears.activity.setting;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.activity.SimpleWebViewActivity;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.util.IntentHelper;

public class AboutMineActivity extends BaseActivity implements View.OnClickListener {

    RelativeLayout companyLayout;
    RelativeLayout serverLayout;
    TextView versionView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_mine);
        initNavigation(0, R.string.set_number_about_mine, 0);
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        versionView = (TextView) findViewById(R.id.version);
        versionView.setText("version  " + getVersionName());
        companyLayout = (RelativeLayout) findViewById(R.id.btn_compay);
        serverLayout = (RelativeLayout) findViewById(R.id.btn_server);
        serverLayout.setOnClickListener(this);
        companyLayout.setOnClickListener(this);
    }

    private String getVersionName() {
        // Returned unchanged if the package lookup throws; the exception is only printed.
        String versionName = "0.0.0";
        try {
            PackageManager packageManager = getPackageManager();
            // Flags 0 asks for the basic PackageInfo, which already carries versionName.
            PackageInfo packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return versionName;
    }


    @Override
    public void onClick(View v) {
        // The bundle stays null for ids other than the two rows, and the default case starts
        // nothing.
        Bundle bundle = null;
        switch (v.getId()) {

            // Both rows build the same bundle, with url from ApiUrls.userAgreementUrl("") and an
            // empty title, so both open the same page.
            case R.id.btn_compay:
                bundle = new Bundle();
                // The keys "url" and "title" are what this bundle hands to SimpleWebViewActivity
                // through IntentHelper.
                bundle.putString("url", ApiUrls.userAgreementUrl(""));
                bundle.putString("title", "");
                IntentHelper.startActivityWithBundle(this, SimpleWebViewActivity.class, bundle);
                break;
            case R.id.btn_server:
                bundle = new Bundle();
                bundle.putString("url", ApiUrls.userAgreementUrl(""));
                bundle.putString("title", "");
                IntentHelper.startActivityWithBundle(this, SimpleWebViewActivity.class, bundle);
                break;
            default:
                break;
        }
    }
}
