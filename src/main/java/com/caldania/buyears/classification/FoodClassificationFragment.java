/*
 * Shows a two-pane food category browser: a vertical list of top-level categories and a
 * three-column grid of the second-level classes of the selected category. initViews wires both
 * lists and starts loadCategories. When categories load, the first one is marked selected and, on
 * the first load, its second classes are fetched. A category tap does two things: it queues
 * MSG_CATEGORY_SELECTED to the handler, which moves the selection marker, and it calls
 * loadSecondClasses, which replaces the grid's contents and the banner image. The firstLoad flag,
 * shared by both loaders, keeps the progress dialog hidden during the automatic first fetch.
 */
package com.caldania.buyears.classification;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.caldania.buyears.R;
import com.caldania.buyears.adapter.BaseRecyclerAdapter;
import com.caldania.buyears.adapter.CategoryAdapter;
import com.caldania.buyears.adapter.TwoClassFoodAdapter;
import com.caldania.buyears.activity.ClassShopActivity;
import com.caldania.buyears.activity.SearchActivity;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.base.ExitOnBackFragment;
import com.caldania.buyears.bean.CommonJson;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.FoodCategoryEntity;
import com.caldania.buyears.bean.FoodSecondClassEntity;
import com.caldania.buyears.util.ByteUtils;
import com.caldania.buyears.util.GsonUtil;
import com.caldania.buyears.util.HttpHelper;
import com.caldania.buyears.util.ImageConfig;
import com.caldania.buyears.util.IntentHelper;
import com.caldania.buyears.util.ToastUtils;
import com.caldania.buyears.view.DividerGridItemDecoration;
import com.caldania.buyears.view.FullyGridLayoutManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;

public class FoodClassificationFragment extends ExitOnBackFragment implements View.OnClickListener{

    RecyclerView classRecyclerView;
    RecyclerView secondClassRecyclerView;
    /**
     * Backing list of the category adapter. Each entry's index works as a selection flag, 1 for
     * the highlighted category and 0 otherwise. Only loadCategories and the handler change it.
     */
    List<FoodCategoryEntity> categories = null;
    /**
     * Backing list of the grid. loadSecondClasses clears and refills this same list, then calls
     * notifyDataSetChanged, rather than assigning a new list.
     */
    List<FoodSecondClassEntity.TypelistBean> secondClasses = null;
    CategoryAdapter categoryAdapter = null;
    TwoClassFoodAdapter secondClassAdapter = null;

    /**
     * True until the first second-class response or failure arrives. While it is true,
     * loadSecondClasses shows no progress dialog. loadCategories reads it so that only the first
     * category fetch triggers the automatic second-class load.
     */
    Boolean firstLoad = true; // 第一次加载标志
    ImageLoader imageLoader;
    DisplayImageOptions imageOptions;

    ImageView advImage;
    RelativeLayout searchLayout;

    public static FoodClassificationFragment newInstance() {

        Bundle args = new Bundle();

        FoodClassificationFragment fragment = new FoodClassificationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_food_classification, container, false);
        // 初始化控件
        initViews(rootView);

        return rootView;
    }

    private void initViews(View rootView) {

        // Loader and options come from ImageConfig's static fields and are used only for the
        // banner in loadSecondClasses.
        imageLoader = ImageConfig.imageLoader;
        imageOptions = ImageConfig.displayOptions;

        advImage = (ImageView) rootView.findViewById(R.id.adv_img);
        advImage.setOnClickListener(this);

        classRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_class);


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        classRecyclerView.setLayoutManager(linearLayoutManager);
        categories = new ArrayList<>();




        categoryAdapter = new CategoryAdapter(getActivity(), categories, handler);
        classRecyclerView.setAdapter(categoryAdapter);
        // The message updates the highlight on a later pass of the main loop, while
        // loadSecondClasses runs at once. The request is sent even when the tapped category is
        // already selected.
        categoryAdapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Message message = new Message();
                message.what = MSG_CATEGORY_SELECTED;
                message.arg1 = pos;
                handler.sendMessage(message);

                if (categories.get(pos) != null) {

                    FoodCategoryEntity foodCategoryEntity = categories.get(pos);
                    // The numeric type id is sent as a string, e.g. 12 becomes "12".
                    loadSecondClasses(foodCategoryEntity.getType_id() + "");
                }

            }
        });

        secondClassRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycle_second_class);

        FullyGridLayoutManager gridLayoutManager = new FullyGridLayoutManager(getActivity(), 3);
        secondClassRecyclerView.setLayoutManager(gridLayoutManager);
        secondClassRecyclerView.addItemDecoration(new DividerGridItemDecoration(getActivity()));

        secondClasses = new ArrayList<>();
        secondClassAdapter = new TwoClassFoodAdapter(secondClasses,getActivity());
        secondClassRecyclerView.setAdapter(secondClassAdapter);
        // Starts the chain: categories first, then, from their success callback, the first
        // category's second classes.
        loadCategories();
        secondClassAdapter.setOnItemClickListener(new TwoClassFoodAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int pos) {
                Bundle bundle = new Bundle();
                // The tapped TypelistBean itself is passed as a Serializable under "listTwoClass"
                // for ClassShopActivity.
                bundle.putSerializable("listTwoClass",secondClasses.get(pos));


                IntentHelper.startActivityWithBundle(getActivity(),ClassShopActivity.class,bundle);
            }
        });
        searchLayout = (RelativeLayout) rootView.findViewById(R.id.search);
        searchLayout.setOnClickListener(this);
    }


    /**
     * Fetches the second-level classes of one category by type id. If the status succeed is 1, the
     * grid is replaced with the typelist (left empty when typelist is null) and the banner is
     * loaded. Any other status, an unparseable body or a network failure empties the grid.
     */
    private void loadSecondClasses(String typeId) {

        HttpHelper.getIfConnected(ApiUrls.twoProductTypesUrl(typeId), getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();

                // Skipped while firstLoad is true, so the automatic fetch after categories load
                // runs without a dialog and later tapped loads show one.
                if (!firstLoad)
                    showProgress(getActivity().getString(R.string.prompt_showprogress), true);
            }

            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                Log.i(tag,"数据："+ByteUtils.bytesToString(bytes));
                // The dialog is dismissed only when onStart showed one. The flag is then cleared
                // so later loads show and dismiss their own.
                if (!firstLoad)
                    dismissProgress();
                firstLoad = false;

                CommonJson<FoodSecondClassEntity> json = GsonUtil.parseParameterizedObject(bytes, CommonJson.class, FoodSecondClassEntity.class);
                if (json != null) {

                    if (json.getStatus().getSucceed() == 1) {
                        secondClasses.clear();
                        if(json.getData().getTypelist()!=null)
                        secondClasses.addAll(json.getData().getTypelist());
                        secondClassAdapter.notifyDataSetChanged();
                        // The banner URL is typeImageUrl followed by first_path, and it is set
                        // only for a status of 1.
                        imageLoader.displayImage(ApiUrls.typeImageUrl+json.getData().getFirst_path(), advImage, imageOptions);
                    } else {
                        secondClasses.clear();
                        secondClassAdapter.notifyDataSetChanged();
                    }
                } else {
                    secondClasses.clear();
                    secondClassAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {

                // A failure also ends the first-load phase, just as a success does.
                firstLoad = false;

                if (!firstLoad)
                    dismissProgress();

                // Along with the network error toast, the grid is emptied so it doesn't show the
                // previous category's classes.
                ToastUtils.showToast(getActivity(), getActivity().getResources().getString(R.string.prompt_system_error_network));
                secondClasses.clear();
                secondClassAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * Fetches the top-level categories once, when the view is built. A non-1 status, an
     * unparseable body or a failure leaves the list empty and shows no message.
     */
    private void loadCategories() {

        HttpHelper.getIfConnected(ApiUrls.productTypesUrl(), getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(int i, Header[] headers, byte[] bytes) {



                CommonListJson<FoodCategoryEntity> json = GsonUtil.parseParameterizedObject(bytes, CommonListJson.class, FoodCategoryEntity.class);
                if (json != null) {

                    if (json.getStatus().getSucceed() == 1) {

                        List<FoodCategoryEntity> list = json.getData();
                        // Marks the first category selected when the server sent it unselected, so
                        // the highlight matches the classes loaded for it below; e.g. indexes
                        // [0,0,0] become [1,0,0].
                        if (list != null && list.size() > 0 && list.get(0).getIndex() == 0) {
                            list.get(0).setIndex(1);
                        }

                        // Appends rather than replaces. Only initViews calls this method, right
                        // after creating an empty list.
                        categories.addAll(list);
                        categoryAdapter.notifyDataSetChanged();
                        if(firstLoad){
                            // A first type_id of 0 skips the automatic fetch, leaving the grid
                            // empty until a category is tapped.
                            if(categories.size()>0&&categories.get(0).getType_id()!=0)
                            loadSecondClasses(categories.get(0).getType_id()+"");
                        }

                    }


                }
            }

            @Override
            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {


            }
        });
    }

    /**
     * what code posted by the category click listener. arg1 carries the tapped position.
     */
    public static final int MSG_CATEGORY_SELECTED = 0x100;// 分类选中消息
    String tag = "FoodClassificationFrgment";
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CATEGORY_SELECTED:
                    int pos = msg.arg1;

                    // Acts only when the tapped category isn't already selected. Every entry
                    // flagged 1 is reset to 0 and the tapped one gets 1, so exactly one stays
                    // highlighted; e.g. tapping position 2 on [1,0,0] gives [0,0,1].
                    if (categories.get(pos).getIndex() == 0) {

                        for (int index = 0; index < categories.size(); index++) {

                            if (categories.get(index).getIndex() == 1) {
                                categories.get(index).setIndex(0);
                            }
                        }
                        categories.get(pos).setIndex(1);
                        categoryAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // Tapping the search bar opens SearchActivity.
        switch (v.getId()) {
            case R.id.search:
                IntentHelper.startActivity(getActivity(), SearchActivity.class);
                break;
        }
    }
}
