/*
 * Form that adds or edits a delivery address, chosen by the EXTRA_TYPE extra: 1, the default,
 * adds; 2 edits the MyAddressEntity passed in EXTRA_ADDRESS. Region names come from a three-level
 * province, city and district picker filled from the province_data.xml asset with SAX. The picked
 * names, or the edited address's names, are kept in selectedProvince, selectedCity and
 * selectedDistrict. On OK, validateForm checks the fields and the add or update URL is requested,
 * and a succeeded status closes the screen.
 */
package com.caldania.buyears.activity;

import android.content.Context;
import android.content.res.AssetManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.bigkoo.pickerview.OptionsPickerView;
import com.caldania.buyears.R;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.MyAddressEntity;
import com.caldania.buyears.bean.addressmodel.ProvinceModel;
import com.caldania.buyears.parser.ProvinceXmlHandler;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.KeyboardUtil;
import com.caldania.buyears.util.ToastUtils;
import com.caldania.buyears.util.ValidateUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import java.io.InputStream;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 收货地址的添加和修改
 */
public class EditAddressActivity extends BaseActivity implements View.OnClickListener {
    public static String EXTRA_ADDRESS = "EditAddressActivity";
    public static String EXTRA_TYPE = "type";
    /**
     * Static, so it is shared by all instances and overwritten on each onCreate. Any value other
     * than 1 or 2 leaves the title unset and makes OK send nothing after validation.
     */
    public static int addressType = 0;//0:无效 1：添加地址(默认）2：修改地址

    EditText etConsignee, etPhone, etPostcode, etDetailAddress;
    TextView tvAddress;
    Button btnOk;
    Context context;
    ToggleButton switchDefault;

    OptionsPickerView pickerView;

    /**
     * Sent as "0" or "1", taken from the switch at the moment OK is pressed.
     */
    int isDefault = 0;

    /**
     * Empty until a picker choice or fillForm sets them, and validateForm rejects empty ones.
     */
    String selectedProvince = "";
    String selectedCity = "";
    String selectedDistrict = "";

    /**
     * Only set for type 2, where editAddress reads its address id.
     */
    MyAddressEntity editingAddress;

    /**
     * The three lists are kept parallel. provinceOptions[i] names a province, cityOptions[i][j]
     * names its cities, and districtOptions[i][j][k] names their districts, so the picker's
     * indices address all three.
     */
    ArrayList<ArrayList<ArrayList<String>>> districtOptions = new ArrayList<ArrayList<ArrayList<String>>>();
    ArrayList<ArrayList<String>> cityOptions = new ArrayList<ArrayList<String>>();
    ArrayList<String> provinceOptions = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_address);
        initNavigation(0, 0, 0);
        context = this;
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Must run before fillForm, which writes into the views that initViews looks up.
        initViews();

        addressType = getIntent().getIntExtra(EXTRA_TYPE, 1);
        if (addressType == 1) {
            centerTitle.setText(getString(R.string.action_add_address));
        } else if (addressType == 2) {
            centerTitle.setText(getString(R.string.action_edit_address));
            // fillForm tolerates a missing extra because it checks editingAddress for null.
            editingAddress = (MyAddressEntity) getIntent().getSerializableExtra(EXTRA_ADDRESS);
            fillForm();
        }

    }

    private void initViews() {
        etConsignee = (EditText) findViewById(R.id.ed_consignee);
        etPhone = (EditText) findViewById(R.id.ed_phone);
        etPostcode = (EditText) findViewById(R.id.ed_postcode);
        etDetailAddress = (EditText) findViewById(R.id.ed_detials_address);
        tvAddress = (TextView) findViewById(R.id.address_txt);
        btnOk = (Button) findViewById(R.id.btn_ok);
        tvAddress.setOnClickListener(this);
        btnOk.setOnClickListener(this);
        switchDefault = (ToggleButton) findViewById(R.id.switch_is_default);

        // Creates pickerView, so it has to come before the listener is attached on the next
        // statement.
        loadProvinceData();

        pickerView.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                // Example: indices (0, 1, 2) give the first province, its second city and that
                // city's third district. The shown text joins the three names with no separator.
                selectedProvince = provinceOptions.get(options1);
                selectedCity = cityOptions.get(options1).get(options2);
                selectedDistrict = districtOptions.get(options1).get(options2).get(options3);
                tvAddress.setText(provinceOptions.get(options1) + cityOptions.get(options1).get(options2) + districtOptions.get(options1).get(options2).get(options3));
                Log.i("dizhi", "地址：" + provinceOptions.get(options1) + cityOptions.get(options1).get(options2) + districtOptions.get(options1).get(options2).get(options3));
            }
        });
    }

    private void fillForm() {
        if (editingAddress != null) {
            // Each stored value is copied only when it is not the empty string, leaving the
            // field's hint visible otherwise.
            if (!("").equalsIgnoreCase(editingAddress.getConsignee())) {
                etConsignee.setText(editingAddress.getConsignee());
            }

            if (!("").equalsIgnoreCase(editingAddress.getMobile())) {
                etPhone.setText(editingAddress.getMobile());
            }

            if (!("").equalsIgnoreCase(editingAddress.getZip_code())) {
                etPostcode.setText(editingAddress.getZip_code());
            }

            if (!("").equalsIgnoreCase(editingAddress.getAddress())) {
                etDetailAddress.setText(editingAddress.getAddress());
            }

            if (!("").equalsIgnoreCase(editingAddress.getProvince_name())) {
                // Only the province name is checked, but all three names are joined into the
                // region text.
                tvAddress.setText(editingAddress.getProvince_name() + editingAddress.getCity_name() + editingAddress.getDistrict_name());
            }

            // Filling the selected names lets an unchanged edit pass validateForm without opening
            // the picker.
            if (!("").equals(editingAddress.getProvince_name())) {
                selectedProvince = editingAddress.getProvince_name();
            }

            if (!("").equals(editingAddress.getCity_name())) {
                selectedCity = editingAddress.getCity_name();
            }

            if (!("").equals(editingAddress.getDistrict_name())) {
                selectedDistrict = editingAddress.getDistrict_name();
            }

            // Values other than 0 or 1 leave the switch in its layout state.
            if (editingAddress.getIs_default() == 0) {
                switchDefault.setChecked(false);
            } else if (editingAddress.getIs_default() == 1) {
                switchDefault.setChecked(true);
            }
        }
    }

    /**
     * 加载省份城市及区域
     */
    private void loadProvinceData() {
        // 选项选择器
        pickerView = new OptionsPickerView(this);
        // 获取资源管理器
        AssetManager assetManager = getAssets();
        // Stays null if the asset cannot be opened or parsed, and the picker then gets empty
        // lists.
        ArrayList<ProvinceModel> showList = null;
        // 加载城市
        try {
            // 读取分类信息
            InputStream input = assetManager.open("province_data.xml");
            // 创建SAX转析工厂
            SAXParserFactory spf = SAXParserFactory.newInstance();
            // 实例化SAX转析器
            SAXParser parse = spf.newSAXParser();
            // 创建自定义Handler
            ProvinceXmlHandler handler = new ProvinceXmlHandler();
            // 开始转析
            parse.parse(input, handler);
            input.close();
            // 获取数据
            showList = handler.getProvinceList();
        } catch (Throwable t) {
            // Catching Throwable means any read or parse failure only leaves the options empty
            // rather than stopping the screen.
            t.printStackTrace();
        }

        //保存省份对应城市名称
        if (showList != null && showList.size() > 0) {
            // One entry per province is appended to each list in the same loop, which keeps the
            // three lists index-aligned.
            for (ProvinceModel pm : showList) {
                provinceOptions.add(pm.getPickerViewText());

                cityOptions.add(pm.getCityNameList());

                districtOptions.add(pm.getDisNameList());
            }
        }
        // The true flag links the wheels, so the city and district choices follow the selected
        // province.
        pickerView.setPicker(provinceOptions, cityOptions, districtOptions, true);
        // Wheels stop at their first and last entries instead of wrapping around.
        pickerView.setCyclic(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.address_txt:
                // Hides the soft keyboard, passing etPostcode, before showing the picker so the
                // keyboard does not cover it.
                KeyboardUtil.hideKeyboard(etPostcode, context);
                pickerView.show();
                break;

            case R.id.btn_ok:
                if (switchDefault.isChecked()) {
                    isDefault = 1;
                } else {
                    isDefault = 0;
                }
                String consignee, phone, postcode, province, city, district, detailAddress;
                consignee = etConsignee.getText().toString();
                phone = etPhone.getText().toString();
                postcode = etPostcode.getText().toString();
                // The region comes from the selected fields, not from the text shown in tvAddress.
                province = selectedProvince;
                city = selectedCity;
                district = selectedDistrict;
                detailAddress = etDetailAddress.getText().toString();
                // On failure validateForm has already shown its toast, so nothing more happens
                // here.
                if (validateForm(consignee, phone, postcode, province, city, district, detailAddress)) {
                    if (addressType == 1) {
                        addAddress(consignee, phone, postcode, province, city, district, detailAddress);
                    } else if (addressType == 2) {
                        editAddress(consignee, phone, postcode, province, city, district, detailAddress);
                    }
                }
                break;

            default:
                break;
        }
    }

    private void addAddress(String consignee, String phone, String postcode, String province, String city, String district, String detailAddress) {
        // Every form value, including isDefault as text, goes into the request URL built by
        // addAddressUrl.
        HttpHelper.getIfConnected(ApiUrls.addAddressUrl(consignee, phone, postcode, province, city, district, detailAddress, "" + isDefault), context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(context.getString(R.string.prompt_showprogress), false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] result) {
                dismissProgress();
                CommonListJson json = GsonUtil.parseParameterizedObject(result, CommonListJson.class, MyAddressEntity.class);
                if (json != null) {
                    // The server message is toasted whatever the status, but only a status of 1
                    // finishes and returns to the caller.
                    ToastUtils.showToast(context, json.getStatus().getMessage());
                    if (json.getStatus().getSucceed() == 1) {
                        finish();
                    }
                } else {
                    ToastUtils.showToast(context, getString(R.string.error_server));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                dismissProgress();
                ToastUtils.showToast(context, getString(R.string.error_server));
            }

        });
    }

    private void editAddress(String consignee, String phone, String postcode, String province, String city, String district, String detailAddress) {
        // Same request as addAddress, plus the edited address's id as text so the server updates
        // that record.
        HttpHelper.getIfConnected(ApiUrls.updateAddressUrl(editingAddress.getAddress_id() + "", consignee, phone, postcode, province, city, district, detailAddress, "" + isDefault), context, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(context.getString(R.string.prompt_showprogress), false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] result) {
                dismissProgress();
                CommonListJson json = GsonUtil.parseParameterizedObject(result, CommonListJson.class, MyAddressEntity.class);
                if (json != null) {
                    ToastUtils.showToast(context, json.getStatus().getMessage());
                    if (json.getStatus().getSucceed() == 1) {
                        finish();
                    }
                } else {
                    ToastUtils.showToast(context, "添加失败");
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable e) {
                dismissProgress();
                // Unlike addAddress, a transport failure shows the exception's message rather than
                // the error_server string.
                ToastUtils.showToast(context, e.getMessage());
            }

        });
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one toast appears.
     * Example: an empty consignee and a bad phone show only the consignee prompt.
     */
    private Boolean validateForm(String consignee, String phone, String postcode, String province, String city, String district, String detailAddress) {

        Boolean result = true;

        if ("".equalsIgnoreCase(consignee)) {
            ToastUtils.showToast(this, R.string.prompt_consignee);
            result = false;
        } else if (!ValidateUtil.isPhoneNumber(phone)) {
            ToastUtils.showToast(this, R.string.prompt_phone);
            result = false;
        } else if ("".equalsIgnoreCase(province)) {
            ToastUtils.showToast(this, R.string.prompt_address);
            result = false;
        } else if ("".equalsIgnoreCase(city)) {
            ToastUtils.showToast(this, R.string.prompt_address);
            result = false;
        } else if ("".equalsIgnoreCase(district)) {
            ToastUtils.showToast(this, R.string.prompt_address);
            result = false;
        } else if ("".equalsIgnoreCase(detailAddress)) {
            ToastUtils.showToast(this, R.string.prompt_detilsaddress);
            result = false;
        }
        return result;
    }


}
