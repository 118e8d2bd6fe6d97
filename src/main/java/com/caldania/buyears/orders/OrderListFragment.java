/*
 * Shows one tab of the user's orders, filtered by the status code passed to newInstance and loaded
 * ten per page into a ListView inside a pull-to-refresh layout. The adapter is given the handler,
 * and each message the handler acts on carries a row position in arg1. Depending on the message,
 * it opens order details, opens the evaluation screen, asks to confirm a delete, or shows the
 * cancel-reason popup. A successful delete or cancel reloads the list from page 1 instead of
 * editing rows in place. Callers set pageIndex and isRefresh before calling loadOrders, and the
 * load callbacks read them when the response arrives.
 */
package com.caldania.buyears.orders;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.caldania.buyears.R;
import com.caldania.buyears.adapter.DeliveryTypeAdapter;
import com.caldania.buyears.adapter.OrderListAdapter;
import com.caldania.buyears.activity.EvaluateActivity;
import com.caldania.buyears.activity.OrderDetailsActivity;
import com.caldania.buyears.activity.ShopsDetailsActivity;
import com.caldania.buyears.api.ApiUrls;
import com.caldania.buyears.base.ProgressFragment;
import com.caldania.buyears.bean.CommonListJson;
import com.caldania.buyears.bean.NullEntity;
import com.caldania.buyears.bean.OrderEntity;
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

public class OrderListFragment extends ProgressFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * Key of the argument that newInstance writes and onCreate reads.
     */
    private static final String ORDER_TYPE_KEY = "orderType";
    ListView listView;
    BGARefreshLayout refreshLayout;
    /**
     * Taken from getActivity in onCreate and used afterwards for toasts, inflating and starting
     * screens.
     */
    Context context;
    OrderListAdapter adapter;
    ImageView emptyView;
    /**
     * Sent as-is as the status filter in the order URL. It stays 0 when the fragment has no
     * arguments.
     */
    private int orderType;    //显示类型

    Boolean isRefresh = true;
    int pageIndex = 1;
    int pageSize = 10;
    List<OrderEntity> orders;
    String TAG = "AllOrderFragment";
    /**
     * Becomes true in onCreate only for type 0, so only that tab shows the progress dialog on its
     * first load. A tap on the empty image sets it for any tab.
     */
    Boolean isFirstLoad = false;

    /* 订单订单正常状态 */
    public static final int ORDER_STATUS_ALL = 0;//订单全部
    public static final int ORDER_STATUS_UNPAID = 1;//未支付
    public static final int ORDER_STATUS_UNSHIPPED = 2;//待发货
    public static final int ORDER_STATUS_UNRECEIVED = 3;//未签收
    public static final int ORDER_STATUS_FINISHED = 4;//完成
    public static final int ORDER_STATUS_CANCELLED = 6;//取消
    public static final int ORDER_STATUS_REFUNDING = 7;//售后中
    public static final int ORDER_STATUS_REFUNDED = 11;//已退货
    public static final int ORDER_STATUS_CLOSED = 14;//已关闭
    public static final int ORDER_STATUS_COMMENTED = 15;//已评价

    /**
     * Values of msg.what that the handler switches on. Any other value is ignored.
     */
    public static final int MSG_CANCEL_ORDER = 1;//取消订单
    /**
     * Handled the same way as MSG_VIEW_ORDER: both open order details with the row's id and
     * status.
     */
    public static final int MSG_VIEW_PAID_ORDER = 2;
    public static final int MSG_VIEW_ORDER = 3;
    public static final int MSG_DELETE_ORDER = 4;//删除订单
    public static final int MSG_EVALUATE_ORDER = 5;//评价订单

    /**
     * The type is stored in the arguments rather than in a field, so onCreate can read it back
     * whenever the fragment is created.
     */
    public static OrderListFragment newInstance(int orderType) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle args = new Bundle();
        args.putInt(ORDER_TYPE_KEY, orderType);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            orderType = getArguments().getInt(ORDER_TYPE_KEY);
        }
        // 0 is ORDER_STATUS_ALL, so only the all-orders tab starts with isFirstLoad set.
        if (orderType == 0) {
            isFirstLoad = true;
        }
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_order, container, false);
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        listView = (ListView) view.findViewById(R.id.recycle);
        refreshLayout = (BGARefreshLayout) view.findViewById(R.id.refresh);
        refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(getActivity(), true));
        emptyView = (ImageView) view.findViewById(R.id.zanwushuju);
        emptyView.setOnClickListener(this);
        refreshLayout.setDelegate(this);

        orders = new ArrayList<>();
        // The adapter gets the handler so that buttons in a row can post actions with that row's
        // position.
        adapter = new OrderListAdapter(orders, context, handler);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // A tap on a row opens the shop for that order, not the order details. The shop id
                // is passed as a string extra.
                Intent intent = new Intent(context, ShopsDetailsActivity.class);
                intent.putExtra(ShopsDetailsActivity.SHOP_ID_EXTRA, orders.get(position).getShop_id() + "");
                context.startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View view) {
        // The list is shown again before the reload, so the refresh indicators are visible. The
        // reload then starts at page 1 with the progress dialog.
        switch (view.getId()) {
            case R.id.zanwushuju:
                emptyView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
                isFirstLoad = true;
                isRefresh = true;
                pageIndex = 1;
                loadOrders();
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads page 1 on every resume, so changes made in screens opened from this list appear
        // when the user returns.
        isRefresh = true;
        pageIndex = 1;
        loadOrders();
    }

    /**
     * Every message handled here indexes orders with msg.arg1, so the position must refer to the
     * list as it was when the message was posted.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CANCEL_ORDER:
                    int position = msg.arg1;
                    showCancelReasonPopup(position);
                    break;
                case MSG_VIEW_PAID_ORDER:
                    int paidPosition = msg.arg1;
                    Bundle bundle = new Bundle();
                    // The id is passed as a string under "ORDERID", and the status as an int under
                    // the key spelled "ORDERSATUS".
                    bundle.putString("ORDERID", orders.get(paidPosition).getOrder_id() + "");
                    bundle.putInt("ORDERSATUS", orders.get(paidPosition).getOrder_status());
                    IntentHelper.startActivityWithBundle(getActivity(), OrderDetailsActivity.class, bundle);
                    break;
                case MSG_VIEW_ORDER:
                    int viewPosition = msg.arg1;
                    Bundle viewBundle = new Bundle();
                    viewBundle.putString("ORDERID", orders.get(viewPosition).getOrder_id() + "");
                    viewBundle.putInt("ORDERSATUS", orders.get(viewPosition).getOrder_status());
                    IntentHelper.startActivityWithBundle(getActivity(), OrderDetailsActivity.class, viewBundle);
                    break;
                case MSG_DELETE_ORDER:
                    final int deletePosition = msg.arg1;
                    if (orders.get(deletePosition) != null) {
                        // Builds a confirmation dialog from the same layout the message screen
                        // uses, with its title, content, cancel and OK views.
                        View outerView = LayoutInflater.from(context).inflate(R.layout.contactour_layout, null);
                        final PopDialog dialog = new PopDialog.Builder(context).create(outerView);
                        dialog.show();
                        TextView title = (TextView) outerView.findViewById(R.id.pop_title);
                        title.setText("删除订单");
                        TextView content = (TextView) outerView.findViewById(R.id.pop_context);
                        content.setText("是否删除当前订单,如有疑问请联系客服？");
                        TextView cancel = (TextView) outerView.findViewById(R.id.tv_cancle);
                        cancel.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                            }
                        });
                        TextView ok = (TextView) outerView.findViewById(R.id.tv_ok);
                        ok.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                Log.i(TAG, "订单：" + deletePosition);
                                // The order id is looked up when the user confirms, not when the
                                // dialog opened. The entry at deletePosition at that moment is the one
                                // deleted.
                                deleteOrder(orders.get(deletePosition).getOrder_id() + "");
                            }
                        });
                    }
                    break;
                case MSG_EVALUATE_ORDER:
                    final int evaluatePosition = msg.arg1;
                    if (orders.get(evaluatePosition) != null) {
                        Bundle evaluateBundle = new Bundle();
                        // The whole order entity is passed, which putSerializable allows only
                        // because OrderEntity is Serializable.
                        evaluateBundle.putSerializable(EvaluateActivity.orderDetailsExtra, orders.get(evaluatePosition));
                        IntentHelper.startActivityWithBundle(getActivity(), EvaluateActivity.class, evaluateBundle);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down replaces the list with page 1.
        isRefresh = true;
        pageIndex = 1;
        loadOrders();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page is raised before loading. Returning true keeps the footer loading until
        // stopRefreshing ends it.
        isRefresh = false;
        pageIndex++;
        loadOrders();
        return true;
    }

    /**
     * Deletes by id rather than by position. A success status of 1 reloads page 1, any other
     * status shows the server's message, and an unreadable response shows a generic error.
     */
    private void deleteOrder(String orderId) {
        HttpHelper.getIfConnected(ApiUrls.deleteOrderUrl(orderId), getActivity(), new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgress(getActivity().getResources().getString(R.string.prompt_showprogress), true);
                    }

                    @Override
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                        dismissProgress();
                        Log.i(TAG, "删除订单：" + ByteUtils.bytesToString(responseBody));
                        CommonListJson<OrderEntity> result = GsonUtil.parseParameterizedObject(responseBody, CommonListJson.class, OrderEntity.class);
                        if (result != null) {
                            if (result.getStatus().getSucceed() == 1) {
                                isRefresh = true;
                                pageIndex = 1;
                                loadOrders();
                            } else {
                                ToastUtils.showToast(context, result.getStatus().getMessage());
                            }
                        } else {
                            ToastUtils.showToast(context, getString(R.string.prompt_system_error_or));
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                        // The refresh indicators also stop here, in case a pull-down or load-more
                        // is still running.
                        stopRefreshing();
                        ToastUtils.showToast(context, getString(R.string.prompt_system_error_network));
                        dismissProgress();
                    }
                }

        );
    }

    /**
     * The URL passes orderType, pageIndex and pageSize as strings. The response either replaces or
     * extends orders depending on isRefresh.
     */
    private void loadOrders() {
        Log.i(TAG, "获取订单地址：" + ApiUrls.differentStatusOrderUrl(orderType + "", pageIndex + "", pageSize + ""));
        HttpHelper.getIfConnected(ApiUrls.differentStatusOrderUrl(orderType + "", pageIndex + "", pageSize + ""), getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                if (isFirstLoad) {
                    showProgress(getActivity().getResources().getString(R.string.prompt_showprogress), true);
                }
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                Log.i(TAG, "订单数据：" + ByteUtils.bytesToString(responseBody));
                if (isFirstLoad) {
                    dismissProgress();
                    isFirstLoad = false;
                }
                // The indicators stop before parsing, so they end even if the response cannot be
                // read.
                stopRefreshing();
                CommonListJson<OrderEntity> result = GsonUtil.parseParameterizedObject(responseBody, CommonListJson.class, OrderEntity.class);
                if (result != null) {
                    if (result.getStatus().getSucceed() == 1) {
                        // A refresh clears the old rows so that page 1 replaces them. A load-more
                        // appends, for example rows 11 to 20 for page 2.
                        if (isRefresh) {
                            orders.clear();
                        }
                        orders.addAll(result.getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        ToastUtils.showToast(context, result.getStatus().getMessage());
                    }
                } else {
                    ToastUtils.showToast(context, getString(R.string.error_server));
                }
                // The empty image shows only with no rows on page 1. For example, a tab with no
                // orders returns an empty page 1, the size is 0 and pageIndex is 1.
                if (orders.size() == 0 && pageIndex == 1) {
                    refreshLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    refreshLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                stopRefreshing();
                // The toast shows the error's own message text.
                ToastUtils.showToast(context, error.getMessage());
                // A failed load-more gives its page back, so the next one asks for it again.
                if (!isRefresh) {
                    pageIndex--;
                }
                if (isFirstLoad) {
                    dismissProgress();
                    isFirstLoad = false;
                }
                if (orders.size() == 0 && pageIndex == 1) {
                    refreshLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    refreshLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
    }

    private void cancelOrder(final int position) {
        // The order id is read from the given position when the request is built. The position is
        // not used again after that.
        HttpHelper.getIfConnected(ApiUrls.cancelOrderUrl(orders.get(position).getOrder_id() + ""), getActivity(), new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                showProgress(getString(R.string.prompt_showprogress), false);
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                dismissProgress();
                CommonListJson<NullEntity> result = GsonUtil.parseParameterizedObject(responseBody, CommonListJson.class, NullEntity.class);
                if (result != null) {
                    // The server's message is shown whether or not the cancel succeeded. Only a
                    // success status of 1 reloads the list from page 1.
                    ToastUtils.showLongToast(context, result.getStatus().getMessage());
                    if (result.getStatus().getSucceed() == 1) {
                        isRefresh = true;
                        pageIndex = 1;
                        loadOrders();
                    }
                } else {
                    ToastUtils.showLongToast(context, getResources().getString(R.string.error_server));
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                dismissProgress();
                ToastUtils.showLongToast(context, getResources().getString(R.string.error_server));
            }
        });
    }

    /**
     * Ends both the header and the footer because either may be active. The null check covers
     * callbacks that arrive before initViews has run.
     */
    private void stopRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.endRefreshing();
            refreshLayout.endLoadingMore();
        }
    }

    /**
     * Shows a full-width popup at the bottom that lists four cancel reasons plus a cancel button.
     * Picking any reason closes the popup and then sends a request for the order at the given
     * position.
     */
    private void showCancelReasonPopup(final int position) {
        View outerView = ((LayoutInflater) getActivity().getSystemService(getActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.view_cacle_order, null);
        final PopupWindow pop = new PopupWindow(outerView);
        RecyclerView recycle = (RecyclerView) outerView.findViewById(R.id.recycle);
        recycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        List<String> resons = new ArrayList<>();
        resons.add("我不想买了");
        resons.add("信息填写错误，重新拍");
        resons.add("卖家缺货");
        resons.add("其他原因");
        final DeliveryTypeAdapter deliveryAdapter = new DeliveryTypeAdapter(resons, context);
        recycle.setAdapter(deliveryAdapter);
        deliveryAdapter.setItemClickListener(new DeliveryTypeAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int reasonPosition) {
                pop.dismiss();
                Log.i(TAG, "订单删除第几个:" + position);
                Log.i(TAG, "订单删除状态:" + orders.get(position).getOrder_status());
                // An unpaid order (status 1) is deleted by its id. Any other status goes through
                // cancelOrder.
                if (orders.get(position).getOrder_status() == ORDER_STATUS_UNPAID) {
                    deleteOrder("" + orders.get(position).getOrder_id());
                } else {
                    cancelOrder(position);
                }
            }
        });
        Button cacle = (Button) outerView.findViewById(R.id.cacle);
        cacle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });

        pop.setContentView(outerView);
        pop.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        pop.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable lets the popup take key events such as back, as well as touches, while it is
        // open.
        pop.setFocusable(true);
        pop.setAnimationStyle(R.style.Animation);
        pop.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        // The popup is anchored to the fragment_allorder view of the hosting activity, at the
        // bottom and centred with no offset. That view must exist in the activity's layout when
        // this runs.
        pop.showAtLocation((View) getActivity().findViewById(R.id.fragment_allorder), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
