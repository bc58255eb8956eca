/*
 * Binds each Order in the given list to a row inflated from list_layout_history and drives
 * navigation when a row or its RMA badge is tapped. onCreateViewHolder reloads the "layout"
 * setting into settingsO, which onBindViewHolder later reads to tint the RMA badge.
 * onBindViewHolder first resets the state a recycled row may carry, then fills dates, totals,
 * status colours and customer name, branching on the offline/saved/favorite flags, the open mode
 * and database settings. Both click handlers serialise the order into the static
 * Utils.OLD_ORDER_JSON_STRING before starting an activity by class name, and the choice of screen
 * depends on open and the "seller" shared preference.
 */
package gr.brivetia.core.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.graphics.drawable.DrawableCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import gr.brivetia.core.R;
import gr.brivetia.core.objects.Customer;
import gr.brivetia.core.objects.Modules;
import gr.brivetia.core.objects.Order;
import gr.brivetia.core.objects.SettingsO;
import gr.brivetia.core.utils.Activities;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class OrderListLayout1Recy extends RecyclerView.Adapter<OrderListLayout1Recy.MyViewHolder> {

    private final Context context;
    private final List<Order> list;
    Utils utils = new Utils();
    private final Gson gson = new Gson();
    /**
     * Assigned in every onCreateViewHolder, so it holds whichever "layout" setting was read last;
     * it is only read in the open == 1 RMA branch of onBindViewHolder.
     */
    private SettingsO settingsO;
    /**
     * Mode value passed in by the caller and compared against 0, 1 and 4 throughout binding and
     * click handling; any value other than 1 hides the status label at the end of binding.
     */
    private final int open;
    private final DBUtils dbUtils = new DBUtils();

    /**
     * The list is kept as the same reference, not copied, so later changes by the caller show up
     * in getItemCount and binding once the adapter is notified.
     */
    public OrderListLayout1Recy(Context context, List<Order> orderList, int open) {
        this.list = orderList;
        this.context = context;
        this.open = open;
    }

    public Context getContext() {
        return context;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView date, order_code, status, rma_textview, order_code_erp, customer, total;

        final View view1;

        final ImageView order_indicator;
        final TextView delivery_date;

        MyViewHolder(View v) {
            super(v);
            date = v.findViewById(R.id.date);
            order_code = v.findViewById(R.id.order_code);
            status = v.findViewById(R.id.status);
            rma_textview = v.findViewById(R.id.rma_textview);
            order_code_erp = v.findViewById(R.id.order_code_erp);
            customer = v.findViewById(R.id.customer);
            total = v.findViewById(R.id.total);
            view1 = v.findViewById(R.id.view);
            order_indicator = v.findViewById(R.id.order_indicator);
            delivery_date = v.findViewById(R.id.delivery_date);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rereading the setting here means a holder must be created before any bind reads
        // settingsO; RecyclerView always creates a holder before it binds one.
        settingsO = dbUtils.getSetting("layout");
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.list_layout_history, parent, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // The formatters are rebuilt on every bind; the first two use the default locale, and "hh"
        // in the insert format reads a 12-hour clock.
        SimpleDateFormat format = new SimpleDateFormat("dd.MM.yyyy | hh:mm");
        SimpleDateFormat deliveryFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");
        SimpleDateFormat finalFormat = new SimpleDateFormat("dd MMM yyyy", utils.localeForDate(context));

        // Date
        try {
            // The insert time is reformatted as day, abbreviated month and year in the locale from
            // utils.localeForDate; a parse failure or a null time falls back to showing the raw
            // string.
            Date date = format.parse(list.get(position).getTime_inserted());
            holder.date.setText(finalFormat.format(date));
        } catch (ParseException | NullPointerException ignored) {
            holder.date.setText(list.get(position).getTime_inserted());
        }

        // Delivery Date
        if (list.get(position).getDelivery_date() != null && !list.get(position).getDelivery_date().isEmpty() && !"Προς εκτέλεση".equals(list.get(position).getOrderStatus())) {
            // The delivery date is shown only when it is non-empty and the status is not "Προς
            // εκτέλεση". The 'Z' is matched as a literal, so the timestamp is read in the device's
            // default zone.
            try {
                Date date = deliveryFormat.parse(list.get(position).getDelivery_date());
                holder.delivery_date.setText(context.getString(R.string.delivery_date) + " " + finalFormat.format(date));
                holder.delivery_date.setTextColor(Color.RED);
                holder.delivery_date.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // Any failure, not just a ParseException, hides the delivery line so a stale value
                // from a recycled row is not left visible.
                holder.delivery_date.setVisibility(View.GONE);
                e.printStackTrace();
            }
        } else {
            holder.delivery_date.setVisibility(View.GONE);
        }

        // The show_price status decides whether the total and view1 are visible; the final block
        // of this method applies it after every branch.
        final SettingsO setting = dbUtils.getSetting("show_price");
        final Modules rmaModule = dbUtils.getModuleAlias("rma");

        // A reused row starts without the ERP code, RMA badge, icon and lift; the branches below
        // set them.
        holder.order_code_erp.setVisibility(View.GONE);
        // Without this reset, a recycled row that once showed the RMA badge or the 32dp icon lift
        // would keep them for an order that should not.
        holder.rma_textview.setVisibility(View.GONE);
        holder.order_indicator.setImageResource(R.drawable.order_icon);
        ((ViewGroup.MarginLayoutParams) holder.order_indicator.getLayoutParams()).bottomMargin = 0;

        // Offline, saved and favorite orders show only the order id and the total, with no status
        // label or RMA badge.
        if (list.get(position).isOffline() || list.get(position).isSaved() || list.get(position).isFavorite()) {
            holder.status.setVisibility(View.GONE);
            holder.total.setVisibility(View.VISIBLE);
            holder.rma_textview.setVisibility(View.GONE);
            // Locale.GERMAN gives a comma decimal separator, so a total of 12.5 is shown as
            // "12,50" followed by the euro sign from utils.
            String text = String.format(Locale.GERMAN, "%.02f", list.get(position).getTotal()) + utils.euroSing();
            holder.total.setText(text);
            holder.order_code.setText(context.getResources().getString(R.string.order) + ": " + list.get(position).getOrder_id());


        } else {
            holder.order_code.setText(context.getResources().getString(R.string.order) + ": " + list.get(position).getOrder_id());
            holder.total.setVisibility(View.VISIBLE);
            // The RMA setup runs when the module exists and either it is visible with open == 1,
            // or open == 4 regardless of visibility.
            if (rmaModule != null && ((rmaModule.getVisible() && open == 1) || open == 4)) {
                if (open == 1) {
                    holder.order_indicator.setImageResource(R.drawable.rma_icon);
                    final ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.order_indicator.getLayoutParams();
                    // Converts 32dp to pixels for the current density; at density 2.0 this gives
                    // 64 px, which lifts the icon above the badge.
                    lp.bottomMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 32, context.getResources().getDisplayMetrics());
                    holder.order_indicator.requestLayout();
                    holder.rma_textview.setVisibility(View.VISIBLE);
                    Drawable wrappedDrawable1 = DrawableCompat.wrap(holder.rma_textview.getBackground());
                    // The tint colour comes from the MAINCOLOR entry of the settingsO colour map
                    // and is parsed with Color.parseColor.
                    DrawableCompat.setTint(wrappedDrawable1, Color.parseColor(settingsO.getColors().get(Utils.MAINCOLOR)));
                }

                if (open == 4) {
                    // With open == 4 the badge stays hidden from the reset, and the total is
                    // hidden here, though the show_price check below can show it again.
                    holder.total.setVisibility(View.GONE);
                }

                holder.rma_textview.setOnClickListener(v -> {
                    // A seller with a picked user goes straight to the RMA screen. A non-seller
                    // goes there too, with the extra rma_click flag. A seller with no picked user
                    // gets a "choose client" alert.
                    if (dbUtils.findIfHavePickUser(true) != null && utils.getFromSharedPreferencesBooleanFalse(context, "seller")) {
                        Intent i = new Intent();
                        i.setClassName(context, Activities.RmaActivity);
                        // The RMA screen receives the order through this static string rather than
                        // an intent extra, so it must be set before startActivity.
                        Utils.OLD_ORDER_JSON_STRING = gson.toJson(list.get(position));
                        i.putExtra("orderDetails", true);
                        i.putExtra("history", true);
                        i.putExtra("open", open);
                        context.startActivity(i);
                    } else if (!utils.getFromSharedPreferencesBooleanFalse(context, "seller")) {
                        Intent i = new Intent();
                        i.setClassName(context, Activities.RmaActivity);
                        Utils.OLD_ORDER_JSON_STRING = gson.toJson(list.get(position));
                        i.putExtra("orderDetails", true);
                        i.putExtra("history", true);
                        i.putExtra("open", open);
                        i.putExtra("rma_click", true);
                        context.startActivity(i);
                    } else {
                        utils.AlertDialog(context, context.getResources().getString(R.string.choose_client));
                    }
                });

                if (setting.getStatus()) {
                    holder.view1.setVisibility(View.VISIBLE);
                    holder.total.setVisibility(View.VISIBLE);
                } else {
                    holder.view1.setVisibility(View.GONE);
                    holder.total.setVisibility(View.GONE);
                }
            }

            String text = String.format(Locale.GERMAN, "%.02f", list.get(position).getTotal()) + utils.euroSing();
            holder.total.setText(text);

            // An ERP id marks the order green with status_3 text and shows the ERP code line;
            // without one the status is red with status_4 text.
            if (list.get(position).getErp_id() != null && !list.get(position).getErp_id().isEmpty()) {
                Drawable wrappedDrawable = DrawableCompat.wrap(holder.status.getBackground());
                DrawableCompat.setTint(wrappedDrawable, context.getResources().getColor(R.color.green));
                holder.status.setTextColor(context.getResources().getColor(R.color.white));
                holder.order_code_erp.setVisibility(View.VISIBLE);
                holder.order_code_erp.setText(context.getResources().getString(R.string.erp_code) + " " + list.get(position).getErp_id());
                holder.status.setText(context.getResources().getString(R.string.status_3));

            } else {
                Drawable wrappedDrawable = DrawableCompat.wrap(holder.status.getBackground());
                DrawableCompat.setTint(wrappedDrawable, context.getResources().getColor(R.color.red));
                holder.status.setTextColor(context.getResources().getColor(R.color.white));
                holder.status.setText(context.getResources().getString(R.string.status_4));
            }

            // A non-empty server status replaces the ERP-based text and turns the label orange;
            // the literal checks below then retint specific statuses.
            if (list.get(position).getOrderStatus() != null) {
                if (!list.get(position).getOrderStatus().isEmpty()) {
                    holder.status.setText(list.get(position).getOrderStatus());
                    DrawableCompat.setTint(DrawableCompat.wrap(holder.status.getBackground()), context.getResources().getColor(R.color.orange));
                    holder.status.setTextColor(context.getResources().getColor(R.color.white));
                }

                // These two statuses also hide the delivery date, even if the block above made it
                // visible.
                if (list.get(position).getOrderStatus().equals("Ανοιχτή") || list.get(position).getOrderStatus().equals("Προς εκτέλεση")) {
                    DrawableCompat.setTint(DrawableCompat.wrap(holder.status.getBackground()), context.getResources().getColor(R.color.orange));
                    holder.status.setTextColor(context.getResources().getColor(R.color.white));
                    holder.delivery_date.setVisibility(View.GONE);
                } else if (list.get(position).getOrderStatus().equals("Ολοκληρωμένη")) { // Ολοκληρωμένη
                    DrawableCompat.setTint(DrawableCompat.wrap(holder.status.getBackground()), Color.BLUE);
                    holder.status.setTextColor(context.getResources().getColor(R.color.white));
                } else if (list.get(position).getOrderStatus().equals("Ακυρωμένη")) { // Ακυρωμένη
                    DrawableCompat.setTint(DrawableCompat.wrap(holder.status.getBackground()), context.getResources().getColor(R.color.red));
                    holder.status.setTextColor(context.getResources().getColor(R.color.white));
                }
            }
        }

        // Favorites override the earlier branch: favorite icon, no status or badge, and the local
        // id shown instead of getOrder_id.
        if (list.get(position).isFavorite()) {
            holder.order_indicator.setImageDrawable(context.getResources().getDrawable(R.drawable.favorite));
            holder.status.setText("");
            holder.status.setVisibility(View.GONE);
            holder.order_code.setText(context.getResources().getString(R.string.order) + ": " + list.get(position).getId());
            holder.rma_textview.setVisibility(View.GONE);
        }

        holder.itemView.setOnClickListener(v -> {
            // When dbUtils.getProductOrder() returns a non-empty result, navigation is handed to
            // AlertDialogHistory with the mode, the order and the RMA module instead of starting a
            // screen here.
            if (!dbUtils.getProductOrder().isEmpty()) {
                utils.AlertDialogHistory(context, context.getString(R.string.history_warning), open, gson, list.get(position), rmaModule);
            } else {
                // In modes 0 and 4 a row tap opens only the RMA screen, and only when the module
                // exists and is visible; otherwise the tap does nothing.
                if (open == 0 || open == 4) {
                    if (rmaModule != null && rmaModule.getVisible()) {
                        if (dbUtils.findIfHavePickUser(true) != null && utils.getFromSharedPreferencesBooleanFalse(context, "seller")) {
                            Intent intent = new Intent();
                            intent.setClassName(context, Activities.RmaActivity);
                            Utils.OLD_ORDER_JSON_STRING = gson.toJson(list.get(position));
                            intent.putExtra("orderDetails", true);
                            intent.putExtra("history", true);
                            intent.putExtra("open", open);
                            context.startActivity(intent);
                        } else if (!utils.getFromSharedPreferencesBooleanFalse(context, "seller")) {
                            Intent intent = new Intent();
                            intent.setClassName(context, Activities.RmaActivity);
                            Utils.OLD_ORDER_JSON_STRING = gson.toJson(list.get(position));
                            intent.putExtra("orderDetails", true);
                            intent.putExtra("history", true);
                            intent.putExtra("open", open);
                            intent.putExtra("rma_click", true);
                            context.startActivity(intent);
                        } else {
                            utils.AlertDialog(context, context.getResources().getString(R.string.choose_client));
                        }
                    }
                } else {
                    // The other modes open the order details screen, with the same seller and
                    // picked-user rules as the RMA badge.
                    if (dbUtils.findIfHavePickUser(true) != null && utils.getFromSharedPreferencesBooleanFalse(context, "seller")) {
                        Intent intent = new Intent();
                        intent.setClassName(context, "gr.brivetia.checkoutfeature.OrderDetailsActivity");
                        Utils.OLD_ORDER_JSON_STRING = gson.toJson(list.get(position));
                        intent.putExtra("orderDetails", true);
                        // Mode 1 marks the details screen as history. Any other mode instead
                        // stores updateOrderDetails and the order's local id in shared preferences
                        // before the screen starts.
                        if (open == 1) {
                            intent.putExtra("history", true);
                        }
                        if (open != 1) {
                            utils.saveInSharedPreferencesBoolean(true, "updateOrderDetails", context);
                            utils.saveInSharedPreferences(list.get(position).getId(), "order_id", context);
                        }
                        context.startActivity(intent);
                    } else if (!utils.getFromSharedPreferencesBooleanFalse(context, "seller")) {
                        Intent intent = new Intent();
                        intent.setClassName(context, "gr.brivetia.checkoutfeature.OrderDetailsActivity");
                        Utils.OLD_ORDER_JSON_STRING = gson.toJson(list.get(position));
                        intent.putExtra("orderDetails", true);
                        if (open == 1) {
                            intent.putExtra("history", true);
                        }
                        if (open != 1) {
                            utils.saveInSharedPreferencesBoolean(true, "updateOrderDetails", context);
                            utils.saveInSharedPreferences(list.get(position).getId(), "order_id", context);
                        }
                        context.startActivity(intent);
                    } else {
                        utils.AlertDialog(context, context.getResources().getString(R.string.choose_client));
                    }
                }
            }
        });

        // The status label is shown only in mode 1; this overrides whatever the branches above
        // set.
        if (open != 1) {
            holder.status.setVisibility(View.GONE);
        }
        if (list.get(position).getCustomer() != null) {
            holder.customer.setVisibility(View.VISIBLE);
            // The customer name comes from a database lookup by the order's customer id; a missing
            // id or an unknown customer hides the field.
            Customer c = dbUtils.findCustomerWIthID(list.get(position).getCustomer());
            if (c != null) {
                holder.customer.setText(c.getName());
                holder.customer.setVisibility(View.VISIBLE);
            } else {
                holder.customer.setVisibility(View.GONE);
            }

        } else {
            holder.customer.setVisibility(View.GONE);
        }

        // This is the last visibility decision for the total and view1, so it overrides both the
        // offline branch and the mode 4 hiding above.
        if (setting.getStatus()) {
            holder.view1.setVisibility(View.VISIBLE);
            holder.total.setVisibility(View.VISIBLE);
        } else {
            holder.view1.setVisibility(View.GONE);
            holder.total.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        // Reflects the current size of the shared list reference held since construction.
        return list.size();
    }

}
