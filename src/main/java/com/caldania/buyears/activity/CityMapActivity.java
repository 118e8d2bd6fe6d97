package com.caldania.buyears.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.baidu.mapapi.search.poi.PoiSearch;
import com.caldania.buyears.R;
import com.caldania.buyears.adapter.LocationAdapter;
import com.caldania.buyears.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Place chooser for a same-city address: the places the place search finds for the words typed
 * (all of them before any search); the one tapped goes back to the caller under
 * {@link AddCityActivity#EXTRA_POI_INFO}.
 */
public class CityMapActivity extends BaseActivity {

    List<PoiInfo> places = new ArrayList<>();
    LocationAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_map);
        initNavigation(0, R.string.action_select_location, 0);
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LocationAdapter(places, this);
        adapter.setItemClickListener(new LocationAdapter.LocationClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                setResult(RESULT_OK, new Intent().putExtra(AddCityActivity.EXTRA_POI_INFO, places.get(position)));
                finish();
            }
        });
        recyclerView.setAdapter(adapter);

        final EditText searchEdit = (EditText) findViewById(R.id.edit_search);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId != EditorInfo.IME_ACTION_SEARCH) {
                    return false;
                }
                search(searchEdit.getText().toString());
                return true;
            }
        });
        search("");
    }

    private void search(String words) {
        places.clear();
        places.addAll(PoiSearch.search(words));
        adapter.notifyDataSetChanged();
    }
}
