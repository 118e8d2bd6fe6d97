/*
 * Lists the user's saved addresses and returns the tapped one to the caller as an activity result.
 * It also offers buttons to manage addresses or to add a new one. The list is fetched in onCreate
 * and again in onRestart, so addresses added or edited in the screens launched from here appear on
 * return.
 */
package com.caldania.buyears.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.caldania.buyears.R;
import com.caldania.buyears.activity.setting.MyAddressActivity;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.MyAddressEntity;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.IntentHelper;
import com.caldania.buyears.util.ToastUtils;
import com.caldania.buyears.view.FullyLinearLayoutManagerNew;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class SelectAddressActivity extends BaseActivity {
    Context context;
    RecyclerView addressRecycler;
    List<MyAddressEntity> addressList;
    AddressAdapter adapter;
    Button addAddressButton; // 新增地址
    Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            int tag=msg.what;
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_address);
        context = this;
        initNavigation(0,R.string.action_selectaddress,R.string.right_selectaddress_manager);
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The right navigation button opens the address management screen.
        navRightTextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentHelper.startActivity(SelectAddressActivity.this, MyAddressActivity.class);
            }
        });

        addAddressButton = (Button) findViewById(R.id.btn_add_address);
        addAddressButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 添加地址
                Intent intent=new Intent(context, EditAddressActivity.class);
                // Opens the editor with EXTRA_TYPE set to 1. onRestart reloads the list when the
                // user comes back.
                intent.putExtra(EditAddressActivity.EXTRA_TYPE,1);
                context.startActivity(intent);
            }
        });
        addressRecycler = (RecyclerView) findViewById(R.id.recycle);
        addressRecycler.setLayoutManager(new FullyLinearLayoutManagerNew(this));

        addressList = new ArrayList<>();
        // The adapter holds this same list instance, so loadAddresses refills it in place and then
        // notifies the adapter.
        adapter = new AddressAdapter(addressList, context);
        addressRecycler.setAdapter(adapter);
        adapter.setListener(new AddressAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, int position) {
                Intent intent=new Intent(context, ConfirmOrderActivity.class);
                // putExtra with an object requires MyAddressEntity to be Serializable or
                // Parcelable; the caller reads it back under the key addressentity.
                intent.putExtra("addressentity",addressList.get(position));
                // As a result intent it goes back to the activity that started this one for a
                // result, paired with the result code RESULT_ADDRESS_SELECTED.
                SelectAddressActivity.this.setResult(ConfirmOrderActivity.RESULT_ADDRESS_SELECTED,intent);
                Log.i("fanhui",""+addressList.get(position).toString());
               finish();
            }
        });
        loadAddresses();

    }

    private void loadAddresses() {
        HttpHelper.getIfConnected(ApiUrls.addressListUrl(), context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The progress dialog is shown on every load, including reloads from onRestart.
                showProgress(getString(R.string.prompt_showprogress), true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgress();
                CommonListJson json = GsonUtil.parseParameterizedObject(responseBody, CommonListJson.class, MyAddressEntity.class);
                // A null parse result leaves the current list unchanged and shows nothing.
                if (json != null) {
                    if (json.getStatus().getSucceed() == 1) {
                        // Clearing before adding makes each reload replace the entries instead of
                        // duplicating them.
                        addressList.clear();
                        addressList.addAll(json.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(context, json.getStatus().getMessage());
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgress();
                ToastUtils.showToast(context, error.getMessage());
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        loadAddresses();
    }

}
