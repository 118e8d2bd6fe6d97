/*
 * Lets the logged-in user view and edit their profile: name, birthday, sex, home region and
 * avatar. onCreate sets the image directory, asks for storage access, loads the region picker from
 * an XML asset and fills the views from Application.sUserObject. Each picker writes its choice
 * straight into a text view. submitInfo posts those texts to the server and, on success, copies
 * the answer back into the shared user and saves it through AccountInfo. The avatar is built as a
 * chain of activity results: camera or album, then the system crop writing to imageDir plus
 * HEAD_IMAGE_NAME, then uploadHeadImage posting that file.
 */
package com.caldania.buyears.activity;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.caldania.buyears.R;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.app.AccountInfo;
import com.caldania.buyears.app.Application;
import com.caldania.buyears.base.BaseActivity;
import com.caldania.buyears.bean.CommonJson;
import com.caldania.buyears.bean.HeadReturn;
import com.caldania.buyears.bean.User;
import com.caldania.buyears.bean.addressmodel.ProvinceModel;
import com.caldania.buyears.parser.ProvinceXmlHandler;
import com.caldania.buyears.util.ByteUtils;
import com.caldania.buyears.util.DialogUtils;
import com.caldania.buyears.util.FileUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.ImageConfig;
import com.caldania.buyears.util.ToastUtils;
import com.caldania.buyears.view.CircleImageView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * 个人资料页面 personal information
 */
public class MyInformationActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code shared by the READ and WRITE storage requests; onRequestPermissionsResult tells
     * them apart by permissions[0].
     */
    private static final int PERMISSION_REQUEST_CODE = 2;
    /**
     * These codes are routed in onActivityResult, except CAMERA_REQUEST_CODE, which serves as the
     * camera permission request code; the camera itself is started with CAMERA_CROP_REQUEST_CODE.
     */
    public static final int CAMERA_REQUEST_CODE = 0x01; // 相机拍照操作码
    public static final int CAMERA_CROP_REQUEST_CODE = 0x02; // 裁剪拍照操作码
    public static final int ALBUM_REQUEST_CODE = 0x04; // 从相册中选取操作码
    public static final int CROP_REQUEST_CODE = 0x05; // 从相册中裁剪操作码
    public static final String IMAGE_MIME_TYPE = "image/*"; //图片类型
    /**
     * Source image for the crop: the file or MediaStore uri set in openCamera, or the album uri
     * set in onActivityResult.
     */
    private Uri imageUri;
    private String imagePath;
    private Intent pickIntent;
    private File imageFile;
    /**
     * One file name is reused for the camera output below API 24, the crop output and the upload,
     * so each new avatar overwrites the last.
     */
    private static final String HEAD_IMAGE_NAME = "caldaniaHeader.jpg";
    /**
     * Static and only assigned in onCreate: imageDir is the SD-card path plus ApiUrls.appPath, and
     * headFilePath is that directory plus HEAD_IMAGE_NAME.
     */
    private static String imageDir = "";
    private static String headFilePath = "";
    /**
     * Pixel size requested from the crop; with the 1:1 aspect used there, the result is 240 x 240.
     */
    private static int cropWidth = 240;
    private static int cropHeight = 240;


    Context activityContext;
    Button okButton;
    CircleImageView headImage;
    RelativeLayout birthdayLayout, sexLayout, homeLayout;
    TextView phoneText, birthdayText, sexText, homeText;
    ArrayList<String> sexList;
    EditText usernameEdit;

    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    OptionsPickerView sexPicker, cityPicker;
    TimePickerView birthdayPicker;
    User user;

    /**
     * Set by the region picker; submitInfo sends homeText's text, not these three values.
     */
    String selectedProvince, selectedCity, selectedDistrict;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_information);
        initNavigation(0, R.string.action_myinfomation, 0);
        navLeftText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyInformationActivity.this.finish();
            }
        });
        activityContext = this;

        imageLoader = ImageConfig.imageLoader;
        displayOptions = ImageConfig.displayOptions;

        // Must be set before checkStoragePermission, which may create this directory, and before
        // any camera or crop intent builds a path from it.
        imageDir = FileUtil.getSdCardPath() + ApiUrls.appPath;
        headFilePath =  FileUtil.getSdCardPath() + ApiUrls.appPath + HEAD_IMAGE_NAME;

        //6.0以上运行期间读写权限动态申请
        checkStoragePermission();
        // The picker gets its data here, before initViews attaches its select listener and
        // fillUserInfo runs.
        initCityPicker();
        initViews();
    }

    /**
     * Log tag for the camera, album and server-reply messages below.
     */
    String TAG = "MyInformationActivity";

    /**
     * 初始化城市选择器
     */
    private void initCityPicker() {
        cityPicker = new OptionsPickerView(this);

        // 从省市区xml文件中读取数据 assets：android项目的只读取资源，只能读不能写。
        AssetManager am = getAssets();
        // Stays null if the asset can't be opened or parsed; the Throwable is printed and the
        // picker is then given empty lists.
        ArrayList<ProvinceModel> provinceModelList = null;
        try {
            InputStream is = am.open("province_data.xml");
            SAXParserFactory spf = SAXParserFactory.newInstance();
            SAXParser saxParser = spf.newSAXParser();
            ProvinceXmlHandler provinceXmlHandler = new ProvinceXmlHandler();
            saxParser.parse(is, provinceXmlHandler);
            // 关闭输入流
            is.close();
            // 读取第一级节点内容
            provinceModelList = provinceXmlHandler.getProvinceList();
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // Builds three parallel lists: index i of provinceList names a province, cityList[i] holds
        // its cities, and provinceCityDistrictList[i][j] holds the districts of city j. The select
        // listener indexes them the same way.
        if (provinceModelList != null && provinceModelList.size() > 0) {
            // 增加分级数据
            for (ProvinceModel p : provinceModelList) {
                // 省
                provinceList.add(p.getPickerViewText());
                // 市
                cityList.add(p.getCityNameList());
                // 区
                provinceCityDistrictList.add(p.getDisNameList());
            }
        }
        cityPicker.setPicker(provinceList, cityList, provinceCityDistrictList, true);
        cityPicker.setCyclic(false);
    }

    /**
     * 运行期间权限请求
     */
    private void checkStoragePermission() {
        final String READ_PERMISSION = Manifest.permission.READ_EXTERNAL_STORAGE;
        final String WRITE_PERMISSION = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        // Below API 23 permissions come with installation, so the directory is made at once. From
        // 23 on, READ is asked for first and WRITE only once READ is held, so a full grant takes
        // two passes through this method.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { //android6.0以上
            if (checkSelfPermission(READ_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
                // The answer arrives in onRequestPermissionsResult under PERMISSION_REQUEST_CODE,
                // which calls back here to go on to WRITE.
                requestPermissions(new String[]{READ_PERMISSION}, PERMISSION_REQUEST_CODE);
            } else {
                if (checkSelfPermission(WRITE_PERMISSION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{WRITE_PERMISSION}, PERMISSION_REQUEST_CODE);
                } else {
                    //有权限就直接创建
                    FileUtil.createDirIfAbsent(imageDir);
                }
            }
        } else {//android6.0以下操作 直接创建即可
            FileUtil.createDirIfAbsent(imageDir);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each request made in this class asks for a single permission, so index 0 of both arrays
        // is the one answered.
        switch (requestCode) { //判断请求码
            case CAMERA_REQUEST_CODE:
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    openCamera();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    // A denied camera permission is asked for again while the system still shows
                    // the request; once the user has refused it for good, it is not.
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE); //请求权限
                }
                break;
            case PERMISSION_REQUEST_CODE: //文件需要读写的请求码
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A granted WRITE means both permissions are now held, so the directory is
                    // made. A granted READ goes back to checkStoragePermission, which then asks
                    // for WRITE.
                    if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permissions[0])) {
                        FileUtil.createDirIfAbsent(imageDir);
                    } else {
                        checkStoragePermission();
                    }
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    // Denied but not refused for good: ask again through the same two-step flow.
                    checkStoragePermission();
                }
                break;
        }
    }

    /**
     * Binds the views and click handlers, builds the birthday and sex pickers and the region
     * listener, then fills everything from Application.sUserObject. That object must be non-null
     * here, since fillUserInfo reads it directly.
     */
    private void initViews() {
        headImage = (CircleImageView) findViewById(R.id.img_head);
        headImage.setOnClickListener(this);
        phoneText = (TextView) findViewById(R.id.ed_phone);
        birthdayText = (TextView) findViewById(R.id.my_brith);
        sexText = (TextView) findViewById(R.id.my_sex);
        homeText = (TextView) findViewById(R.id.my_home);
        birthdayLayout = (RelativeLayout) findViewById(R.id.rel_mybrith);
        sexLayout = (RelativeLayout) findViewById(R.id.rel_sex);
        homeLayout = (RelativeLayout) findViewById(R.id.rel_myhome);
        okButton = (Button) findViewById(R.id.btn_ok);
        birthdayLayout.setOnClickListener(this);
        sexLayout.setOnClickListener(this);
        homeLayout.setOnClickListener(this);
        okButton.setOnClickListener(this);
        usernameEdit = (EditText) findViewById(R.id.ed_username);
        user = Application.sUserObject;

        birthdayPicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        // 控制时间范围
        birthdayPicker.setRange(1950, 2020);
        birthdayPicker.setTime(new Date());
        birthdayPicker.setCyclic(false);
        birthdayPicker.setCancelable(true);
        //时间选择后回调
        birthdayPicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Shown as yyyy-MM-dd, the same text submitInfo later posts as birthday_date.
                birthdayText.setText(formatDate(date));
            }
        });

        sexList = new ArrayList<>();
        sexList.add("男");
        sexList.add("女");
        sexList.add("保密");
        sexPicker = new OptionsPickerView(this);
        sexPicker.setPicker(sexList);
        sexPicker.setCyclic(false, false, false);
        sexPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is the wheel index 0 to 2, so the label itself, not an index, becomes
                // the text sent as member_sex.
                sexText.setText(sexList.get(options1).toString());
            }
        });

        cityPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int option2,
                                        int options3) {
                // Example: picking options1 = 1, option2 = 0, options3 = 2 reads provinceList[1],
                // cityList[1][0] and provinceCityDistrictList[1][0][2].
                selectedProvince = provinceList.get(options1);
                selectedCity = cityList.get(options1).get(option2);
                selectedDistrict = provinceCityDistrictList.get(options1).get(option2).get(options3);
                // The three names are joined with no separator, so province A, city B and district
                // C show as ABC. That joined text is what submitInfo posts as member_address.
                String address = provinceList.get(options1)
                        + cityList.get(options1).get(option2)
                        + provinceCityDistrictList.get(options1).get(option2).get(options3);
                homeText.setText(address);
            }
        });
        fillUserInfo();
    }

    /**
     * A field is written only when the stored value is not the empty string, so the layout's
     * default text stays for unset values; the phone is always written.
     */
    private void fillUserInfo() {
        if (!("").equalsIgnoreCase(user.getMember_username())) {
            usernameEdit.setText(user.getMember_username());
        }
        if (!("").equalsIgnoreCase(user.getMember_headpic())) {
            // The avatar URL is ApiUrls.memberAvatarUrl with the stored picture name appended,
            // loaded asynchronously by the shared ImageLoader with the app-wide display options.
            imageLoader.displayImage(ApiUrls.memberAvatarUrl + user.getMember_headpic(), headImage, displayOptions);
        }
        phoneText.setText(user.getMember_phone());
        if (!("").equalsIgnoreCase(user.getBirthday_date())) {
            birthdayText.setText(user.getBirthday_date());
        }
        if (!("").equalsIgnoreCase(user.getMember_sex())) {
            sexText.setText(user.getMember_sex());
        }
        if (!("").equalsIgnoreCase(user.getMember_address())) {
            homeText.setText(user.getMember_address());
        }

    }

    /**
     * Created at construction, so initCityPicker can fill them in onCreate even though they are
     * declared down here.
     */
    ArrayList<ArrayList<ArrayList<String>>> provinceCityDistrictList = new ArrayList<>();
    ArrayList<ArrayList<String>> cityList = new ArrayList<>();
    ArrayList<String> provinceList = new ArrayList<>();

    /**
     * 将生日转成yyyy-MM-dd格式
     */
    public static String formatDate(Date date) {
        // A new formatter is made per call; yyyy-MM-dd pads month and day to two digits, so month
        // 3, day 5 comes out as ...-03-05.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_head:// 头像
                DialogUtils.ItemSelectListener itemSelectListener = new DialogUtils.ItemSelectListener() {
                    @Override
                    public void onItemSelected(String selectItemString) {
                        // The choice is matched by its display text, so these strings must equal
                        // the labels passed to showItemSelectDialog below.
                        if (getString(R.string.string_camera).equals(selectItemString)) {
                            // Without the camera permission the request goes out, and openCamera
                            // then runs only from onRequestPermissionsResult once it is granted.
                            if (ContextCompat.checkSelfPermission(MyInformationActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(MyInformationActivity.this, new String[]{Manifest.permission.CAMERA}, CAMERA_REQUEST_CODE); //请求权限
                            } else {
                                openCamera();
                            }
                        } else if (getString(R.string.string_album).equals(selectItemString)) {
                            // ACTION_PICK over the external images collection lets the user choose
                            // a gallery image; its uri comes back under ALBUM_REQUEST_CODE.
                            pickIntent = new Intent(Intent.ACTION_PICK, null);
                            pickIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_MIME_TYPE);
                            startActivityForResult(pickIntent, ALBUM_REQUEST_CODE);
                        }
                    }
                };
                // Empty title; the two labels come from the same string resources the listener
                // compares against.
                DialogUtils.showItemSelectDialog(activityContext, "", new String[]{getString(R.string.string_camera), getString(R.string.string_album)}, itemSelectListener);
                break;
            case R.id.rel_mybrith:// 生日设置
                birthdayPicker.show();
                break;
            case R.id.rel_sex:// 性别设置
                sexPicker.show();
                break;
            case R.id.rel_myhome:// 地区
                cityPicker.show(); // 弹出城市选择器
                break;
            case R.id.btn_ok:// 确定
                submitInfo();
                break;
        }
    }

    /**
     * 开启相机
     */
    public void openCamera() {
        Intent openCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app handles image capture, nothing happens and imageUri keeps its previous value.
        if (openCameraIntent.resolveActivity(getPackageManager()) != null) { // 判断调用系统方法是否存在
            imageFile = new File(imageDir + HEAD_IMAGE_NAME); // 拍照输出文件
            if (imageFile != null) {
                if (Build.VERSION.SDK_INT < 24) { // 如果系统在7.0以下就以原来的方式来构建拍照输出文件
                    Log.i(TAG,"111");
                    // Below API 24 a file uri to imageDir + HEAD_IMAGE_NAME is handed to the
                    // camera, and the same uri is kept as the crop source.
                    imageUri = Uri.fromFile(imageFile); // 拍照保存在imageDir目录下，文件名为HEAD_IMAGE_NAME
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(imageFile)); // 将拍照输出文件的uri通过intent传递给系统相机
                    startActivityForResult(openCameraIntent, CAMERA_CROP_REQUEST_CODE); // 开启系统相机
                } else { // 在7.0及以上通过MediaStore生成输出Uri
                    Log.i(TAG,"222");
                    //为 ContentValues 指定文件名，存储位置由媒体库决定
                    ContentValues contentValues = new ContentValues(1);
                    // The display name is the millisecond clock followed by HEAD_IMAGE_NAME, so
                    // each shot makes a new MediaStore entry.
                    contentValues.put(MediaStore.Images.Media.DISPLAY_NAME, System.currentTimeMillis() + HEAD_IMAGE_NAME);
                    //创建一空内容的URI
                    imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                    openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri); // 将MediaStore生成的Uri作为拍照输出
                    startActivityForResult(openCameraIntent, CAMERA_CROP_REQUEST_CODE); // 开启系统相机
                }
            }
        }
    }


    /**
     * 个人信息修改
     */
    private void submitInfo() {
        // Values are read from what the views show, so a field the user never touched sends what
        // fillUserInfo put there, or the layout's default text.
        String userName = usernameEdit.getText().toString();
        String birthDate = birthdayText.getText().toString();
        String sex = sexText.getText().toString();
        String address = homeText.getText().toString();

        RequestParams params = new RequestParams();
        params.put("member_sex", sex);
        params.put("birthday_date", birthDate);
        // member_id selects whose record changes; the other four keys match the User fields copied
        // back on success.
        params.put("member_id", Application.getLoginUserId());
        params.put("member_address", address);
        params.put("member_username", userName);

        HttpHelper.postIfConnected(ApiUrls.updateMemberUrl(), params, activityContext, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(activityContext.getString(R.string.prompt_showprogress), false);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] resByte) {
                dismissProgress();
                Log.i(TAG, "编辑用户返回：" + ByteUtils.bytesToString(resByte));
                // Parsed as CommonJson wrapping a User; a null result from the parser leads to the
                // generic error toast below.
                CommonJson<User> mResult = GsonUtil.parseParameterizedObject(resByte, CommonJson.class, User.class);
                if (mResult != null) {
                    ToastUtils.showToast(activityContext, mResult.getStatus().getMessage());
                    // The four edited fields are copied back and saved through AccountInfo, as the
                    // avatar path in uploadHeadImage does.
                    if (mResult.getStatus().getSucceed() == 1) {
                        User oldUser = Application.sUserObject;
                        oldUser.setMember_username(mResult.getData().getMember_username());
                        oldUser.setBirthday_date(mResult.getData().getBirthday_date());
                        oldUser.setMember_address(mResult.getData().getMember_address());
                        oldUser.setMember_sex(mResult.getData().getMember_sex());
                        AccountInfo.saveAccount(MyInformationActivity.this, oldUser);
                        MyInformationActivity.this.finish();
                    } else if (mResult.getStatus().getSucceed() == 0) {

                    }
                } else {
                    ToastUtils.showToast(activityContext, activityContext.getResources().getString(R.string.prompt_error));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgress();
                // dismissProgress runs first in both callbacks, so the dialog closes on either
                // outcome before the Throwable's message is shown.
                ToastUtils.showToast(activityContext, error.getMessage());
            }
        });
    }

    /**
     * Activity回调函数
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is not read; each case checks only its own inputs (imageUri or data) before
        // going on.
        switch (requestCode) {
            case CAMERA_CROP_REQUEST_CODE: // 如果是裁切拍照操作码
                // imageUri was set in openCamera before the camera started, so it points at the
                // photo just taken.
                if (imageUri != null) {
                    cropImage(imageUri); // 将图片进行裁切
                }
                break;

            case ALBUM_REQUEST_CODE: // 如果是从相册选择操作码
                if (data != null && data.getData() != null) {
                    imageUri = data.getData();
                    Log.i(TAG,"444444"+imageUri);
                    // imagePath keeps the album image's file path as resolved by
                    // ImageConfig.getImagePath.
                    imagePath = ImageConfig.getImagePath(activityContext,imageUri);
                    cropImage(imageUri); // 将图片进行裁切
                }
                break;
            case CROP_REQUEST_CODE: // 如果是裁切操作码
                if (data != null) {
                    // The crop has written its result to imageDir + HEAD_IMAGE_NAME through
                    // EXTRA_OUTPUT, and that is the file uploadHeadImage sends.
                    uploadHeadImage();
                }
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 从相机中裁切
     */
    public void cropImage(Uri uri) {
        if (uri != null) {
            // Example: with cropWidth and cropHeight both at 240 and a 1:1 aspect, the crop asks
            // for a 240 x 240 square.
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true"); // 允许裁切
            intent.putExtra("aspectX", 1);   // 裁切框宽高比
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", cropWidth);  // 设置返回数据的大小
            intent.putExtra("outputY", cropHeight); //若不设置会使用原图大小
            intent.putExtra("return-data", true); // 直接返回裁切后的Bitmap数据
            // This is the same path as headFilePath, so the upload picks up the file the crop just
            // wrote.
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(imageDir,HEAD_IMAGE_NAME))); // 裁切结果保存到imageDir下，文件名为HEAD_IMAGE_NAME
            startActivityForResult(intent, CROP_REQUEST_CODE); // 开启系统系统裁切模块
        }
    }

    /**
     * 图片上传
     */
    private void uploadHeadImage() {
        // headFilePath and imageDir + HEAD_IMAGE_NAME name the same file.
        File headImgFile = new File(headFilePath);
        if (headImgFile != null) {
            RequestParams paramsAvatar = new RequestParams();
            paramsAvatar.put("member_id", Application.getLoginUserId());
            try {
                // The cropped file goes up as a multipart part. If the file is missing, the
                // exception is printed and the request is still posted with member_id only.
                paramsAvatar.put("member_headpic", new File(imageDir + HEAD_IMAGE_NAME));
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            HttpHelper.postIfConnected(ApiUrls.uploadHeadPicUrl(), paramsAvatar, activityContext, new AsyncHttpResponseHandler() {
                @Override
                public void onStart() {
                    super.onStart();
                    showProgress(getResources().getString(R.string.prompt_showprogress), false);
                }

                @Override
                public void onSuccess(int i, Header[] headers, byte[] resByte) {
                    dismissProgress();
                    // The reply wraps a HeadReturn whose member_headpic is the server's name for
                    // the new picture, which fillUserInfo later appends to memberAvatarUrl.
                    CommonJson<HeadReturn> mResult = GsonUtil.parseParameterizedObject(resByte, CommonJson.class, HeadReturn.class);
                    if (mResult != null) {
                        ToastUtils.showToast(activityContext, mResult.getStatus().getMessage());
                        if (mResult.getStatus().getSucceed() == 1) {
                            User oldUser = Application.sUserObject;
                            // The new server name is persisted with AccountInfo, so it survives a
                            // restart, as the fields saved in submitInfo do.
                            oldUser.setMember_headpic(mResult.getData().getMember_headpic());
                            AccountInfo.saveAccount(MyInformationActivity.this, oldUser);
                            Application.sUserObject = oldUser;
                            try {
                                // The view is updated from the local cropped file rather than
                                // reloaded from the server. Any exception here is caught and
                                // ignored, leaving the old picture shown.
                                File img = new File(imageDir + HEAD_IMAGE_NAME);
                                if (img.exists()) {
                                    Bitmap bm = BitmapFactory.decodeFile(imageDir + HEAD_IMAGE_NAME);
                                    headImage.setImageBitmap(bm);
                                }
                            } catch (Exception e) {
                            }

                        }
                    }

                }

                @Override
                public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    dismissProgress();
                    ToastUtils.showToast(activityContext, error.getMessage());
                    // responseBody is logged as text alongside the toast.
                    Log.i(TAG, "头像部分返回失败：" + ByteUtils.bytesToString(responseBody));
                }
            });

        }

    }

}
