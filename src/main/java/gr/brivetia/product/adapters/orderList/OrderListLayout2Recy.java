/*
 * Binds past orders to rows showing code, time, customer name, status and total, and on a tap
 * opens the order details screen in history mode. Before opening it checks two conditions in
 * order, and the order itself travels through the static Utils.OLD_ORDER_JSON_STRING rather than
 * the intent.
 */
package gr.brivetia.product.adapters.orderList;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import gr.brivetia.core.objects.Customer;
import gr.brivetia.core.objects.Order;
import gr.brivetia.core.utils.Activities;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.product.R;

import java.util.List;
import java.util.Locale;

public class OrderListLayout2Recy extends RecyclerView.Adapter<OrderListLayout2Recy.MyViewHolder> {

    private final Context context;
    private final List<Order> list;
    private final Utils utils = new Utils();
    private final DBUtils dbUtils = new DBUtils();

    public OrderListLayout2Recy(Context context, List<Order> list, int open) {
        this.context = context;
        this.list = list;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView order_code, date, customer, status, total;

        MyViewHolder(View v) {
            super(v);
            order_code = v.findViewById(R.id.order_code);
            date = v.findViewById(R.id.date);
            customer = v.findViewById(R.id.customer);
            status = v.findViewById(R.id.status);
            total = v.findViewById(R.id.total);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout_pending, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Order order = list.get(position);
        holder.order_code.setText(context.getString(R.string.order) + ": " + order.getOrder_id());
        holder.date.setText(order.getTime_inserted());
        // The customer lookup only runs when the order carries a customer id; an unknown or absent
        // customer hides the row's customer field entirely.
        Customer customer = order.getCustomer() == null ? null : dbUtils.findCustomerWIthID(order.getCustomer());
        holder.customer.setText(customer == null ? "" : customer.getName());
        holder.customer.setVisibility(customer == null ? View.GONE : View.VISIBLE);
        holder.status.setText(order.getOrderStatus());
        // Locale.GERMAN gives a comma decimal with two places, e.g. 12.5 prints as "12,50",
        // followed by the euro sign from euroSing.
        holder.total.setText(String.format(Locale.GERMAN, "%.02f", order.getTotal()) + utils.euroSing());
        // The total stays hidden unless the show_price setting is on.
        holder.total.setVisibility(utils.checkSettingStatus("show_price") ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(v -> {
            Gson gson = new Gson();
            boolean seller = utils.getFromSharedPreferencesBooleanFalse(context, "seller");
            // A non-empty current cart is checked first: the history warning dialog gets the order
            // and Gson instead of details opening.
            if (!dbUtils.getProductOrder().isEmpty()) {
                utils.AlertDialogHistory(context, context.getString(R.string.history_warning), 1, gson, order, null);
            } else if (seller && dbUtils.findIfHavePickUser(true) == null) {
                utils.AlertDialog(context, context.getString(R.string.choose_client));
            } else {
                Intent intent = new Intent();
                intent.setClassName(context, Activities.ORDERDETAILS);
                // Written before startActivity so the value is in place when the details screen
                // starts; each tap overwrites the previous order.
                Utils.OLD_ORDER_JSON_STRING = gson.toJson(order);
                intent.putExtra("orderDetails", true);
                intent.putExtra("history", true);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
