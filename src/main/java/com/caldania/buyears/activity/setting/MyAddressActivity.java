/*
 * Shows the user's saved addresses in a RecyclerView and lets rows be deleted or made the default.
 * The list object is created once and shared with AddressAdapter, which also receives the handler.
 * The handler acts on messages carrying a row position in arg1, and each successful server call
 * updates the shared list in place before notifying the adapter. loadAddresses refills the list on
 * create, on restart and when the empty-state image is tapped, and it switches between that image
 * and the list.
 */
package com.caldania.buyears.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.caldania.buyears.R;
import com.caldania.buyears.activity.EditAddressActivity;
import com.caldania.buyears.adapter.AddressAdapter;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.MyAddressEntity;
import com.caldania.buyears.bean.NullEntity;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class MyAddressActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes handled by handler; the row position travels in arg1.
     */
    public static final int MSG_DELETE_ADDRESS = 100;
    public static final int MSG_SET_DEFAULT_ADDRESS = 101;

    Button addAddressButton;
    AddressAdapter adapter;
    RecyclerView addressList;
    ImageView emptyView;

    /**
     * The same list instance the adapter holds, so it is cleared and refilled rather than
     * replaced.
     */
    List<MyAddressEntity> addresses;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_adress);
        context = this;
        initViews();
    }

    private void initViews() {
        initNavigation(0, R.string.action_my_location, 0);
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAddressActivity.this.finish();
            }
        });

        emptyView = (ImageView) this.findViewById(R.id.zanwushuju);
        // Tapping the empty-state image retries the load.
        emptyView.setOnClickListener(this);
        addAddressButton = (Button) this.findViewById(R.id.btn_add_address);
        addAddressButton.setOnClickListener(this);

        addressList = (RecyclerView) this.findViewById(R.id.adress_recy);
        addressList.setLayoutManager(new LinearLayoutManager(this));
        addresses = new ArrayList<>();
        adapter = new AddressAdapter(addresses, context, handler);
        addressList.setAdapter(adapter);

        loadAddresses();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zanwushuju:
                loadAddresses();
                break;
            case R.id.btn_add_address:
                Intent intent = new Intent(context, EditAddressActivity.class);
                // EXTRA_TYPE 1 is what this screen passes when adding. A new address appears
                // through the onRestart reload, not through a result callback.
                intent.putExtra(EditAddressActivity.EXTRA_TYPE, 1);
                context.startActivity(intent);
                break;
        }
    }

    /**
     * Created on the activity's thread as a field initializer, so handleMessage runs on that
     * thread and can touch the list and adapter directly.
     */
    Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DELETE_ADDRESS:
                    int position = msg.arg1;
                    // The id is read from the list when the message is handled and sent as text.
                    if(addresses.get(position) != null)
                        deleteAddress(position, "" + addresses.get(position).getAddress_id());
                    break;
                case MSG_SET_DEFAULT_ADDRESS:
                    int defaultPosition = msg.arg1;
                    if(addresses.get(defaultPosition) != null)
                        setDefaultAddress(defaultPosition, "" + addresses.get(defaultPosition).getAddress_id());
                    break;
                default:
                    break;
            }
        }
    };

    // 删除地址
    private void deleteAddress(final int position, String address_id) {
        // The address id is carried in the GET URL, and the position is captured so the matching
        // row can be removed afterwards.
        HttpHelper.getIfConnected(ApiUrls.deleteAddressUrl(address_id), context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(getString(R.string.prompt_showprogress), true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                dismissProgress();
                CommonListJson<NullEntity> resultJson = GsonUtil.parseParameterizedObject(response, CommonListJson.class, NullEntity.class);
                if (resultJson != null) {
                    ToastUtils.showToast(context, resultJson.getStatus().getMessage());
                    if (resultJson.getStatus().getSucceed() == 1) {
                        // Removing by the captured position keeps the local list in step with the
                        // server without a reload; position 2 removes the third row.
                        addresses.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showToast(context, getString(R.string.error_server));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable throwable) {
                dismissProgress();
                ToastUtils.showToast(context, getString(R.string.error_server));
            }
        });
    }

    // 设置默认地址
    private void setDefaultAddress(final int position, String address_id) {
        HttpHelper.getIfConnected(ApiUrls.updateDefaultAddressUrl(address_id), context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(getString(R.string.prompt_showprogress), true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                dismissProgress();
                CommonListJson<NullEntity> resultJson = GsonUtil
                        .parseParameterizedObject(response, CommonListJson.class, NullEntity.class);
                if (resultJson != null) {
                    ToastUtils.showToast(context, resultJson.getStatus().getMessage());
                    if (resultJson.getStatus().getSucceed() == 1) {
                        // Clears every existing default first so exactly one row ends up flagged.
                        // With a default at index 0 and a tap on index 2, index 0 becomes 0 and
                        // index 2 becomes 1.
                        for(int i=0; i<addresses.size(); i++){
                            if(addresses.get(i).getIs_default() == 1){
                                addresses.get(i).setIs_default(0);
                            }
                        }
                        addresses.get(position).setIs_default(1);
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtils.showToast(context, "请求出错！");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable throwable) {
                dismissProgress();
                ToastUtils.showToast(context, throwable.getMessage());
            }
        });
    }

    private void loadAddresses() {
        HttpHelper.getIfConnected(ApiUrls.addressListUrl(), context,new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(getString(R.string.prompt_showprogress), true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] response) {
                dismissProgress();
                CommonListJson<MyAddressEntity> resultJson = GsonUtil.parseParameterizedObject(response, CommonListJson.class, MyAddressEntity.class);
                if(resultJson != null){
                    if (resultJson.getStatus().getSucceed() == 1) {
                        // Clearing before addAll replaces the contents rather than appending,
                        // which matters because this runs again on every restart.
                        addresses.clear();
                        addresses.addAll(resultJson.getData());
                        adapter.notifyDataSetChanged();
                    }else{
                        ToastUtils.showToast(context, resultJson.getStatus().getMessage());
                    }
                    // Runs for both succeed values, so after a rejected reload the view reflects
                    // whatever the list already held.
                    if(addresses.size() == 0){
                        emptyView.setVisibility(View.VISIBLE);
                        addressList.setVisibility(View.GONE);
                    }else{
                        emptyView.setVisibility(View.GONE);
                        addressList.setVisibility(View.VISIBLE);
                    }
                }else{
                    ToastUtils.showToast(context, getResources().getString(R.string.error_server));
                }
                
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
                                  Throwable throwable) {
                dismissProgress();
                // Network failures show the same server-error text as an unparsable response.
                ToastUtils.showToast(context, getResources().getString(R.string.error_server));
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads whenever the activity returns to the front, for example after coming back from
        // EditAddressActivity, so additions made there show up here.
        loadAddresses();
    }
}
