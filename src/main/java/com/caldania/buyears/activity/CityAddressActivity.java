/*
 * Shows the user's saved addresses from the server and lets them pick one, delete one or go on to
 * add a new one. The list is fetched again on every onResume into addressList, which the adapter
 * also holds, so the list is changed in place and the adapter is notified after each change.
 * Tapping a row hands that address back to the caller as the result and finishes. The handler
 * given to the adapter takes MSG_CONFIRM_DELETE with the row position in arg1, asks for
 * confirmation, then calls the delete endpoint. An image replaces the list when it is empty, and
 * tapping that image reloads.
 */
package com.caldania.buyears.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.adapter.AddressListAdapter;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.CityAddressEntity;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.NullEntity;
import com.caldania.buyears.util.ByteUtils;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.IntentHelper;
import com.caldania.buyears.util.ToastUtils;
import com.caldania.buyears.view.PopDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

/**地址列表
 *
 */
public class CityAddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Holds this activity; it is set in onCreate before initViews so the adapter, listeners and
     * HTTP callbacks all get a valid context.
     */
    Context context;
    RecyclerView recyclerView;
    ImageView emptyView;

    /**
     * The same instance is given to the adapter, so it must only be cleared, filled or shrunk,
     * never reassigned, or the adapter would keep showing the old list.
     */
    List<CityAddressEntity> addressList;
    String TAG = "CityAddressActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_city_address);
        context = this;
        initNavigation(0, R.string.action_city_list, R.string.right_city_list);
        navLeftText.setOnClickListener(this);
        navRightTextButton.setOnClickListener(this);
        // Runs after context is assigned, because the adapter and item listener built in initViews
        // use it.
        initViews();
    }

    private void initViews() {
        recyclerView = (RecyclerView) findViewById(R.id.recycle);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyView = (ImageView) findViewById(R.id.zanwushuju);
        emptyView.setOnClickListener(this);

        addressList = new ArrayList<>();
        // The handler field is initialised when the activity is constructed, so it is already
        // non-null when passed here.
        adapter = new AddressListAdapter(addressList, context, handler);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new AddressListAdapter.AddressClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The Intent is used only as result data through setResult; it carries the chosen
                // entity back to the activity that started this one and does not launch
                // ConfirmOrderActivity.
                Intent cityAddressReturn = new Intent(context, ConfirmOrderActivity.class);
                cityAddressReturn.putExtra(ConfirmOrderActivity.EXTRA_CITY_ADDRESS, addressList.get(position));
                setResult(RESULT_OK, cityAddressReturn);
                finish();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Loading here, not in onCreate, covers the first display and every return, such as coming
        // back from AddCityActivity, so newly added addresses show without a manual refresh.
        loadAddresses();
    }

    /**
     * Declared here but only assigned in initViews; it stays null until onCreate has run.
     */
    AddressListAdapter adapter = null;

    private void loadAddresses() {
        HttpHelper.getIfConnected(ApiUrls.cityAddressUrl(), context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                showProgress(getString(R.string.prompt_showprogress), true);
                super.onStart();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.i(TAG, "数据：" + ByteUtils.bytesToString(responseBody));
                dismissProgress();
                // A null result means the body could not be parsed into the expected shape, which
                // falls to the generic server-error toast below.
                CommonListJson<CityAddressEntity> json = GsonUtil.parseParameterizedObject(responseBody, CommonListJson.class, CityAddressEntity.class);

                if (json != null) {
                    // Only succeed == 1 replaces the list; any other value shows the server's
                    // message and leaves the previous entries in place.
                    if (json.getStatus().getSucceed() == 1) {
                        addressList.clear();
                        addressList.addAll(json.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(context, json.getStatus().getMessage());
                    }
                    // Checked after both branches, so a failed status on a still-empty list also
                    // shows the image. For example, a first load returning succeed 0 leaves size
                    // 0, shows the image, and tapping it retries.
                    if (addressList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                        recyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    ToastUtils.showToast(context, getString(R.string.error_server));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                // Network or HTTP failure only hides progress and warns; the list and view
                // visibility stay as they were.
                dismissProgress();
                ToastUtils.showToast(context, getString(R.string.error_server));
            }
        });
    }

    /**删除某个地址
     * @param position
     */
    private void deleteAddress(final int position) {
        if (!cz.msebera.android.httpclient.util.TextUtils.isEmpty(String.valueOf(addressList.get(position).getAddress_id()))) {
            // The numeric id is turned into a string by appending it to an empty string before
            // building the delete URL.
            HttpHelper.getIfConnected(ApiUrls.deleteAddressUrl(addressList.get(position).getAddress_id() + ""), context, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    showProgress(getString(R.string.prompt_showprogress), true);
                }

                @Override
                public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    dismissProgress();
                    // NullEntity is the data type because only the status part of this response is
                    // read.
                    CommonListJson<NullEntity> json = GsonUtil.parseParameterizedObject(responseBody, CommonListJson.class, NullEntity.class);
                    if (json != null) {
                        // The server's message is shown whether the delete succeeded or not.
                        ToastUtils.showToast(context, json.getStatus().getMessage());
                        if (json.getStatus().getSucceed() == 1) {
                            // Removes locally only after the server confirms, using the index
                            // captured when the dialog opened. The list is not reloaded, and the
                            // last address gone shows the placeholder image.
                            addressList.remove(position);
                            adapter.notifyDataSetChanged();
                            if (addressList.size() == 0) {
                                emptyView.setVisibility(View.VISIBLE);
                                recyclerView.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        ToastUtils.showToast(context, getString(R.string.error_server));
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    dismissProgress();
                    ToastUtils.showToast(context, getString(R.string.error_server));
                }
            });
        }

    }

    /**
     * 删除处理消息机制
     */
    public static final int MSG_CONFIRM_DELETE = 3;
    /**
     * The no-argument Handler binds to the looper of the thread that constructs the activity, so
     * messages, and the dialog they open, are handled on the main thread.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONFIRM_DELETE://确认删除
                    // Captured as final so the OK listener deletes exactly the row that was chosen
                    // when the dialog opened.
                    final int position = msg.arg1;
                    if (addressList.get(position) != null) {
                        final View popView = LayoutInflater.from(context).inflate(R.layout.contactour_layout, null);
                        // The texts and click listeners are set on popView after show(); they take
                        // effect because the dialog displays that same view.
                        final PopDialog dialog = new PopDialog.Builder(context).create(popView);
                        dialog.show();
                        ((TextView) popView.findViewById(R.id.pop_title)).setText("提示");
                        ((TextView) popView.findViewById(R.id.pop_context)).setText("是否删除此地址?");
                        ((TextView) popView.findViewById(R.id.tv_cancle)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                        ((TextView) popView.findViewById(R.id.tv_ok)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The dialog closes before the request starts, and deleteAddress's
                                // onStart then shows the progress indicator.
                                dialog.dismiss();
                                deleteAddress(position);
                            }
                        });
                    }

                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The empty-state image doubles as a retry button.
            case R.id.zanwushuju:
                loadAddresses();
                break;
            case R.id.nav_left_text:
                finish();
                break;
            case R.id.nav_right_text_button:
                // Started without waiting for a result; the new address is picked up by the reload
                // in onResume when the user comes back.
                IntentHelper.startActivity((Activity) context, AddCityActivity.class);
                break;
        }
    }

}
