/*
 * Lists customer-service topics and opens a web page for the one tapped. Each row position maps to
 * a numeric type that is passed, as a string, to ApiUrls.userAgreementUrl. The row's own text
 * becomes the page title, so the titles list and the position mapping must stay in the same order.
 */
package com.caldania.buyears.activity.setting;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.caldania.buyears.R;
import com.caldania.buyears.activity.SimpleWebViewActivity;
import com.caldania.buyears.adapter.DeliveryTypeAdapter;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.util.IntentHelper;
import com.caldania.buyears.view.FullyLinearLayoutManagerNew;

import java.util.ArrayList;
import java.util.List;

public class CustomerServiceActivity extends BaseActivity {

    RecyclerView recyclerView;
    List<String> titles;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customer_service);
        initNavigation(0, R.string.action_customer_service, 0);
        context = this;
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new FullyLinearLayoutManagerNew(this));

        // Three rows, whose positions 0, 1 and 2 line up with the switch cases below.
        titles = new ArrayList();
        titles.add("");
        titles.add("");
        titles.add("无法联系商家");
        DeliveryTypeAdapter adapter = new DeliveryTypeAdapter(titles, context);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new DeliveryTypeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                Bundle bundle = new Bundle();
                int type = 5;
                // Positions map to types as 0 to 5, 1 to 9 and 2 to 10, and any other position
                // falls back to 5. For example, tapping the third row sends "10" as the url
                // argument and that row's text as the title.
                switch (position) {
                    case 0:
                        type = 5;
                        break;
                    case 1:
                        type = 9;
                        break;
                    case 2:
                        type = 10;
                        break;
                    default:
                        type = 5;
                        break;
                }
                bundle.putString("url", ApiUrls.userAgreementUrl(String.valueOf(type)));
                // This uses the same position to index titles, so it relies on the adapter
                // reporting positions inside the list.
                bundle.putString("title", titles.get(position));
                IntentHelper.startActivityWithBundle(CustomerServiceActivity.this, SimpleWebViewActivity.class, bundle);
            }
        });
    }
}
