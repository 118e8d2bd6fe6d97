/*
 * Binds a list of orders to rows that show the shop, the order's goods as a nested list, a total
 * line and an action bar chosen by the order's status. getView inflates or reuses a row, stores
 * its views in the shared holder field, fills the data, then calls updateStatus, which reads that
 * same field, so updateStatus must run only after getView has set it. Actions that open a screen
 * start an activity directly with the order or its id as an extra. Actions that change orders go
 * to the handler as a message code plus the row position. Listeners are set again on each bind, so
 * a reused row acts on its current order.
 */
package com.caldania.buyears.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.caldania.buyears.R;
import com.caldania.buyears.activity.AppealRightsActivity;
import com.caldania.buyears.activity.OrderDetailsActivity;
import com.caldania.buyears.activity.RefundDetailsActivity;
import com.caldania.buyears.activity.ReturnProductionActivity;
import com.caldania.buyears.activity.ShopsDetailsActivity;
import com.caldania.buyears.activity.hxchat.ChatActivity;
import com.caldania.buyears.bean.ChatAfferentEntity;
import com.caldania.buyears.bean.OrderEntity;
import com.caldania.buyears.orders.OrderListFragment;
import com.caldania.buyears.util.ByteUtils;
import com.caldania.buyears.util.ImageConfig;
import com.caldania.buyears.util.IntentHelper;
import com.caldania.buyears.view.MyListView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    /**
     * Rows are bound from this list by position, and action messages carry that position, so
     * whoever handles them must resolve it against the same list.
     */
    List<OrderEntity> orders;
    Context context;
    /**
     * One Intent field is shared by all click listeners; each click builds a new Intent before
     * starting, so no extras carry over from an earlier click.
     */
    Intent intent;
    ImageLoader imageLoader;
    DisplayImageOptions displayOptions;
    /**
     * Receives the action messages built with ByteUtils.sendMessage; those actions are carried out
     * where this handler's messages are handled, not in this class.
     */
    Handler handler;

    public OrderListAdapter(List<OrderEntity> orders, Context context, Handler handler) {
        this.orders = orders;
        this.context = context;
        this.handler = handler;
        imageLoader = ImageConfig.imageLoader;
        displayOptions = ImageConfig.displayOptions;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Final so that every listener set up below acts on this row's order, even after the view
        // is later recycled for another position.
        final OrderEntity order = orders.get(position);


        // On first inflation all views are looked up once and kept as the tag; later binds read
        // them back from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.adapter_order, null);
            // Assigns the shared holder field that updateStatus reads later in this same call.
            holder = new OrderViewHolder();
            /**** 订单  *****/
            holder.shopLayout = (RelativeLayout) convertView.findViewById(R.id.shop_rel);
            holder.pendingPayLayout = (RelativeLayout) convertView.findViewById(R.id.rel_dfk);
            holder.pendingShipLayout = (RelativeLayout) convertView.findViewById(R.id.rel_dfh);
            holder.pendingReceiveLayout = (RelativeLayout) convertView.findViewById(R.id.rel_dsh);
            holder.pendingReviewLayout = (RelativeLayout) convertView.findViewById(R.id.rel_dpj);
            holder.refundLayout = (RelativeLayout) convertView.findViewById(R.id.rel_tk_sh);
            holder.shopName = (TextView) convertView.findViewById(R.id.user_name);
            holder.orderState = (TextView) convertView.findViewById(R.id.order_state);
            holder.shopList = (MyListView) convertView.findViewById(R.id.shop_list);
            holder.shopAllPrice = (TextView) convertView.findViewById(R.id.shop_all_price);
            holder.cancelOrderButton = (Button) convertView.findViewById(R.id.dfk_cacle_order);
            holder.paymentButton = (Button) convertView.findViewById(R.id.dfk_payment);
            holder.confirmReceiptButton = (Button) convertView.findViewById(R.id.dfh_cnfirm_receipt);
            holder.receiveConfirmButton = (Button) convertView.findViewById(R.id.dsh_cnfirm_receipt);
            holder.evaluateButton = (Button) convertView.findViewById(R.id.dpj_evaluate);
            holder.deleteOrderButton = (Button) convertView.findViewById(R.id.dpj_del_order);
            holder.refundButton = (Button) convertView.findViewById(R.id.tk_tkz);
            holder.returnButton = (Button) convertView.findViewById(R.id.dpj_return);
            holder.appealButton = (Button) convertView.findViewById(R.id.dpj_appeal);
            /**** 消息  *****/
            holder.messageButton = (ImageView) convertView.findViewById(R.id.button_message);
            convertView.setTag(holder);
        } else {
            holder = (OrderViewHolder) convertView.getTag();
        }

        /******* 店铺详情 ******/
        holder.shopLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the shop page; the shop id is passed as a string made by concatenation.
                intent = new Intent(context, ShopsDetailsActivity.class);
                intent.putExtra(ShopsDetailsActivity.SHOP_ID_EXTRA, order.getShop_id() + "");
                context.startActivity(intent);
            }
        });

        /*****   加载订单数据  *****/
        holder.shopName.setText(order.getShop_name());

        //设置清单
        ByteUtils.setupListView(holder.shopList);
        // The goods are copied into a fresh list for the nested adapter; order.getList() must not
        // be null, because addAll throws on a null collection.
        List<OrderEntity.ListBean> list = new ArrayList<>();
        list.addAll(order.getList());
        // A new inner adapter is made on every bind, so a recycled row never keeps the previous
        // order's goods.
        CommodityAdapter adapter = new CommodityAdapter(list, context);
        holder.shopList.setAdapter(adapter);

        //小票价格信息
        holder.shopAllPrice.setText("共" + order.getPay_num() + "商品 合计:¥" + order.getPay_true()
                + "(含运费¥" + order.getFreight_total() + ")");

        //订单状态
        updateStatus(order.getOrder_status(), order);

        // Tapping an item opens order details only for statuses 1, 2, 3, 4, 6, 7, 11 and 14.
        // Status 15 does nothing.
        holder.shopList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // The tap lands on a goods row inside the nested list, but the screen opened is for
            // the whole order; the inner position is not used.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i("order", "订单号：" + order.getOrder_id() + "   订单状态：" + order.getOrder_status());
                if (1 == (order.getOrder_status())) {
                    // 待付款
                    intent = new Intent(context, OrderDetailsActivity.class);
                    // The id goes as a string and the status as its int value, under the keys
                    // ORDERID and ORDERSATUS.
                    intent.putExtra("ORDERID", order.getOrder_id() + "");
                    intent.putExtra("ORDERSATUS", order.getOrder_status());
                    context.startActivity(intent);
                } else if (2 == (order.getOrder_status())) {
                    intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("ORDERID", order.getOrder_id() + "");
                    intent.putExtra("ORDERSATUS", order.getOrder_status());
                    context.startActivity(intent);

                } else if (3 == (order.getOrder_status())) {
                    //待发货
                    intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("ORDERID", order.getOrder_id() + "");
                    intent.putExtra("ORDERSATUS", order.getOrder_status());
                    context.startActivity(intent);

                } else if (7 == (order.getOrder_status())) {
                    //订单关闭
                    intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("ORDERID", order.getOrder_id() + "");
                    intent.putExtra("ORDERSATUS", order.getOrder_status());
                    context.startActivity(intent);

                } else if (6 == (order.getOrder_status())) {
                    //待评价
                    intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("ORDERID", order.getOrder_id() + "");
                    intent.putExtra("ORDERSATUS", order.getOrder_status());
                    context.startActivity(intent);

                } else if (14 == (order.getOrder_status())) {
                    //已评价
                    intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("ORDERID", order.getOrder_id() + "");
                    intent.putExtra("ORDERSATUS", order.getOrder_status());
                    context.startActivity(intent);

                } else if (4 == (order.getOrder_status())) {
                    //代收货
                    intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("ORDERID", order.getOrder_id() + "");
                    intent.putExtra("ORDERSATUS", order.getOrder_status());
                    context.startActivity(intent);

                }else if(11==(order.getOrder_status())){
                    //拒接发货
                    intent = new Intent(context, OrderDetailsActivity.class);
                    intent.putExtra("ORDERID", order.getOrder_id() + "");
                    intent.putExtra("ORDERSATUS", order.getOrder_status());
                    context.startActivity(intent);
                }
            }
        });

        /*******  订单操作  *******/
        //①确认收货
        holder.confirmReceiptButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each action sends the outer row position captured at bind time, together with a
                // message code from OrderListFragment.
                ByteUtils.sendMessage(handler, OrderListFragment.MSG_CANCEL_ORDER, position);
            }
        });

        //②待付款取消订单
        holder.cancelOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ByteUtils.sendMessage(handler, OrderListFragment.MSG_CANCEL_ORDER, position);
            }
        });

        //③待付款点击付款
        holder.paymentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Payment is not started here; the handler's owner gets the position and decides
                // what to do.
                ByteUtils.sendMessage(handler, OrderListFragment.MSG_VIEW_PAID_ORDER, position);
            }
        });

        //④待收货点击确认收货
        holder.receiveConfirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ByteUtils.sendMessage(handler, OrderListFragment.MSG_VIEW_ORDER, position);
            }
        });
        //⑤待评价点击去评价
        holder.evaluateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ByteUtils.sendMessage(handler, OrderListFragment.MSG_EVALUATE_ORDER, position);
            }
        });
        //⑥退款
        holder.refundButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Refund details need only the order id, passed as a string.
                intent = new Intent(context, RefundDetailsActivity.class);
                intent.putExtra(RefundDetailsActivity.orderIdExtra, order.getOrder_id() + "");
                context.startActivity(intent);
            }
        });
        // Received or finished orders (the review bar): apply for a refund, or complain.
        holder.returnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, ReturnProductionActivity.class);
                // The whole order entity goes into the extra, which compiles only because
                // OrderEntity is Serializable or Parcelable.
                intent.putExtra(ReturnProductionActivity.ORDER_EXTRA, order);
                context.startActivity(intent);
            }
        });
        holder.appealButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent = new Intent(context, AppealRightsActivity.class);
                // Same as the return screen: the complaint screen receives the full order, not
                // just its id.
                intent.putExtra(AppealRightsActivity.EXTRA_ORDER, order);
                context.startActivity(intent);
            }
        });

        //⑦待评价点击删除订单
        holder.deleteOrderButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deletion is left to the handler's owner, which receives the row position.
                ByteUtils.sendMessage(handler, OrderListFragment.MSG_DELETE_ORDER, position);
            }
        });

        /******  消息  ******/
        holder.messageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ids and names become strings by concatenation, so a null name arrives as the
                // text "null"; the seller's head picture and the shop logo pass through unchanged.
                ChatAfferentEntity entity = new ChatAfferentEntity(1
                        , order.getSeller_id() + ""
                        , order.getSeller_name() + ""
                        , order.getShop_id() + ""
                        , order.getShop_name() + ""
                        , order.getSeller_headpic()
                        , order.getShop_logo());
                // IntentHelper starts ChatActivity and passes this entity to it.
                IntentHelper.startActivityWithEntity(context, ChatActivity.class, entity);
            }
        });

        return convertView;
    }

    /**
     * 更新订单状态
     *
     * @param status
     * @param order
     */
    private void updateStatus(int status, OrderEntity order) {
        //全部先关闭
        holder.pendingPayLayout.setVisibility(View.GONE);
        holder.pendingShipLayout.setVisibility(View.GONE);
        holder.pendingReceiveLayout.setVisibility(View.GONE);
        holder.pendingReviewLayout.setVisibility(View.GONE);
        holder.refundLayout.setVisibility(View.GONE);

        // A recycled row keeps its old visibility, so every action bar is hidden above before one
        // is shown. Statuses 3, 7 and 11 show text only. Any other status shows no state text
        // and no bar.
        switch (status) {
            case 1:
                holder.orderState.setText(context.getResources().getString(R.string.dfk_status));
                holder.pendingPayLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                holder.orderState.setText(context.getResources().getString(R.string.dfh_status));
                holder.pendingShipLayout.setVisibility(View.VISIBLE);
                break;
            case 3:
                holder.orderState.setText(context.getResources().getString(R.string.dfh_status_3));
                break;
            case 4:
                holder.orderState.setText(context.getResources().getString(R.string.dsh_status));
                holder.pendingReceiveLayout.setVisibility(View.VISIBLE);
                break;
            // Statuses 6 and 14 share the review bar, and each sets both the evaluate button's
            // text and its enabled state, because a recycled row could still carry the other
            // case's values.
            case 6:
                holder.orderState.setText(context.getResources().getString(R.string.dingdanyiwancheng));
                holder.pendingReviewLayout.setVisibility(View.VISIBLE);
                holder.evaluateButton.setText(context.getResources().getString(R.string.button_evaluate));
                holder.evaluateButton.setEnabled(true);
                break;
            case 7:
                holder.orderState.setText(context.getResources().getString(R.string.dingdanguanbi_status));
                break;
            case 11:
                holder.orderState.setText(context.getResources().getString(R.string.maijiajujue_status));
                break;
            // For an order already reviewed, the evaluate button shows the reviewed label and is
            // disabled, so it cannot be pressed again.
            case 14:
                holder.orderState.setText(context.getResources().getString(R.string.ypj_status));
                holder.pendingReviewLayout.setVisibility(View.VISIBLE);
                holder.evaluateButton.setText(context.getResources().getString(R.string.ypj_status));
                holder.evaluateButton.setEnabled(false);
                break;
            // Status 15 reveals the refund bar; its refund button opens the refund details screen.
            case 15:
                holder.orderState.setText(context.getResources().getString(R.string.tkz_status));
                holder.refundLayout.setVisibility(View.VISIBLE);
                break;
            // Clearing the text matters: without it a reused row would keep the state label of the
            // order it showed before.
            default:
                holder.orderState.setText("");
        }
    }

    /**
     * Holder of the row being bound right now. getView sets it and updateStatus reads it, so both
     * must run in that order within one bind; adapters are bound on the UI thread, one row at a
     * time.
     */
    OrderViewHolder holder;

    /**
     * Caches one row's views so that findViewById runs only when a row is first inflated.
     */
    class OrderViewHolder {
        /**
         * 订单
         */
        RelativeLayout pendingPayLayout;
        /**
         * These are the status bars, together with the pending-payment one above; updateStatus
         * hides them all and then shows at most one.
         */
        RelativeLayout pendingShipLayout;
        RelativeLayout pendingReceiveLayout;
        RelativeLayout pendingReviewLayout;
        RelativeLayout refundLayout;
        TextView shopName;
        TextView orderState;
        /**
         * Nested list of the order's goods, given a new CommodityAdapter on each bind.
         */
        MyListView shopList;
        TextView shopAllPrice;
        Button cancelOrderButton;
        Button paymentButton;
        Button confirmReceiptButton;
        Button receiveConfirmButton;
        Button evaluateButton;
        Button deleteOrderButton;
        /**
         * Tapping this header opens the shop page.
         */
        RelativeLayout shopLayout;
        /**
         * 联系卖家
         */
        ImageView messageButton;

        /**
         * Opens refund details from the refund bar.
         */
        Button refundButton;
        Button returnButton;
        Button appealButton;
    }

}
