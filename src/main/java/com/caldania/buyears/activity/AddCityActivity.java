/*
 * Collects a contact name, phone number, detailed address and a place picked on a map, then posts
 * them to the server as a new address record. Tapping the select-address row opens CityMapActivity
 * for a result. The returned PoiInfo is kept in the poiInfo field and shown in the address views
 * through the handler. submit() checks the place, then the name, phone and detailed address, and
 * stops with a toast at the first failure. It then builds the request from the form plus the
 * place's city, name and coordinates, and the screen closes only when the server answers with
 * succeed equal to 1.
 */
package com.caldania.buyears.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.mapapi.search.core.PoiInfo;
import com.caldania.buyears.R;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.app.Application;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.NullEntity;
import com.caldania.buyears.util.ByteUtils;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.ToastUtils;
import com.caldania.buyears.util.ValidateUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

/**新增城市
 *
 */
public class AddCityActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra key under which the map screen's result carries the chosen PoiInfo;
     * onActivityResult reads it with getParcelableExtra.
     */
    public static final String EXTRA_POI_INFO = "poInfoData";
    Context context;
    EditText userNameEdit, userPhoneEdit, detailsAddressEdit;
    RelativeLayout selectAddressLayout;
    TextView selectAddressText;
    /**
     * Place chosen on the map screen. It stays null until a result arrives, and submit() refuses
     * to send while it is null. Its city, name and location become city_name, district_name and
     * the two coordinate fields of the request.
     */
    PoiInfo poiInfo = null;
    //选择收货地址
    public static final int REQUEST_SELECT_CITY = 18;

    /**
     * Message code the handler reacts to; any other what value falls through the switch and is
     * ignored.
     */
    final  int MSG_UPDATE_ADDRESS = 19;

    String TAG = "AddCityActivity";

    /**
     * Copies the chosen place's name into the select-address label and its address into the
     * editable detail field, so the user can still edit the detail before submitting.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_UPDATE_ADDRESS:
                    if (poiInfo != null) {
                        selectAddressText.setText(poiInfo.name);
                        detailsAddressEdit.setText(poiInfo.address);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_city);
        context = this;

        initNavigation(0, R.string.right_city_list,R.string.determine);
        // The left nav text closes the screen and the right button submits; both clicks go through
        // onClick below.
        navLeftText.setOnClickListener(this);
        navRightTextButton.setOnClickListener(this);

        userNameEdit = (EditText) findViewById(R.id.user_name);
        userPhoneEdit = (EditText) findViewById(R.id.user_phone);
        detailsAddressEdit = (EditText) findViewById(R.id.details_address);

        selectAddressText = (TextView) (findViewById(R.id.select_address));

        selectAddressLayout = (RelativeLayout) findViewById(R.id.rel_select_address);
        selectAddressLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.nav_left_text:
                finish();
                break;
            case R.id.nav_right_text_button:
                submit();
                break;
            case R.id.rel_select_address:
                Intent intent = new Intent();
                intent.setClass(context, CityMapActivity.class);
                // The result comes back to onActivityResult and is matched there by
                // REQUEST_SELECT_CITY.
                startActivityForResult(intent, REQUEST_SELECT_CITY);
                break;
        }
    }

    private void submit() {

        // The place is checked before any field, so with an empty form and no place chosen the
        // user sees only the city prompt.
        if (poiInfo == null) {
            ToastUtils.showToast(context, getString(R.string.prompt_city));
            return;
        }

        // 验证收件人
        String userName = userNameEdit.getText().toString();
        if (TextUtils.isEmpty(userName)) {
            ToastUtils.showToast(context, getString(R.string.title_lainxiren_error));
            return;
        }

        // 验证手机号码
        String userPhone = userPhoneEdit.getText().toString();
        if (!ValidateUtil.isPhoneNumber(userPhone)) {
            ToastUtils.showToast(context, getString(R.string.title_lianxidainhua_error));
            return;
        }

        // 验证收件人详细地址
        String detailsAddress = detailsAddressEdit.getText().toString();
        if (TextUtils.isEmpty(detailsAddress)) {
            ToastUtils.showToast(context, getString(R.string.prompt_detailsaddress_error));
            return;
        }

        // The map place supplies the city and, as district_name, its own name. The coordinates are
        // sent as decimal strings from String.valueOf, so a longitude of 116.4 is sent as "116.4".
        String city = poiInfo.city;
        String area = poiInfo.name;
        String lng = String.valueOf(poiInfo.location.longitude);
        String lat = String.valueOf(poiInfo.location.latitude);
        RequestParams requestParams = new RequestParams();
        requestParams.put("member_id", Application.getInstance().getLoginUserId());
        requestParams.put("consignee", userName);
        requestParams.put("mobile", userPhone);
        requestParams.put("address", detailsAddress);
        requestParams.put("city_name", city);
        requestParams.put("district_name", area);
        requestParams.put("langitude", lng);
        requestParams.put("latitude", lat);
        // Each new address is sent as not default (is_default 0) and with type_status 1.
        requestParams.put("is_default", 0);
        requestParams.put("type_status", 1);

        // postIfConnected sends the form to the create-city-address endpoint. The progress dialog
        // shown in onStart is dismissed in both onSuccess and onFailure.
        HttpHelper.postIfConnected(ApiUrls.createCityAddressUrl(), requestParams, context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(context.getResources().getString(R.string.prompt_showprogress), true);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgress();

                Log.i(TAG, "保存返回数据：" + ByteUtils.bytesToString(responseBody));

                // The body is parsed as a CommonListJson with NullEntity data, so only its status
                // is read; null means the body could not be parsed into that shape.
                CommonListJson commonListJson = GsonUtil.parseParameterizedObject(responseBody,
                        CommonListJson.class, NullEntity.class);
                if (commonListJson != null) {
                    ToastUtils.showToast(context, commonListJson.getStatus().getMessage());
                    // The server's message is shown in every parsed case, but only succeed == 1
                    // closes the screen; any other value leaves the form open for another try.
                    if (commonListJson.getStatus().getSucceed() == 1) {
                        finish();
                    }
                } else {
                    ToastUtils.showToast(context, getString(R.string.error_server));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                ToastUtils.showToast(context, getString(R.string.error_server));
                dismissProgress();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            // Only the map request code is handled. A null intent keeps the previous place, but an
            // intent without the extra sets poiInfo to null and skips the view update.
            case REQUEST_SELECT_CITY:
                if (data != null) {
                    poiInfo = data.getParcelableExtra(EXTRA_POI_INFO);
                    if (poiInfo != null) {
                        handler.sendEmptyMessage(MSG_UPDATE_ADDRESS);
                    }
                }
                break;
        }
    }
}
