/*
 * Binds each Customer of the given list to a row that shows its name, its labelled code, its
 * address and a check mark when it is the picked one. The list is held as passed, not copied, so
 * whoever changes it must notify the adapter. Listeners are set again on each bind and capture
 * that row's own customer.
 */
package gr.brivetia.customerfeature;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import gr.brivetia.core.interfaces.adapterInterfaces.CustomerInterface;
import gr.brivetia.core.objects.Customer;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.customerfeature.customers.CustomerDetails;

import java.util.List;

/**
 * Customer rows of CustomersActivity; a tap picks the customer through onSaveCustomerFromAdapter, a long
 * press opens its details (not for an admin).
 */
public class CustomerRecy extends RecyclerView.Adapter<CustomerRecy.MyViewHolder> {
    private final List<Customer> list;
    private final Context context;
    private final CustomerInterface customerInterface;
    // An admin's CustomerDetails shows a user, not a customer: admins get no long-press.
    private final boolean admin = new Utils().checkUserType("admin");

    public CustomerRecy(List<Customer> list, Context context, CustomerInterface customerInterface) {
        this.list = list;
        this.context = context;
        this.customerInterface = customerInterface;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView name, code, address;
        final ImageView check;

        MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.customerName);
            code = view.findViewById(R.id.customerCode);
            address = view.findViewById(R.id.customerAddress);
            check = view.findViewById(R.id.customerCheck);
        }
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.list_layout_customer, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Customer customer = list.get(position);
        holder.name.setText(customer.getName());
        // The label string, a space and the code are joined here rather than through a format
        // resource.
        holder.code.setText(context.getString(R.string.prodcode) + " " + customer.getCode());
        holder.address.setText(customer.getAddress());
        // INVISIBLE rather than GONE keeps the row the same size whether the customer is checked
        // or not.
        holder.check.setVisibility(customer.isChecked() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> customerInterface.onSaveCustomerFromAdapter(customer));
        // The admin flag is read once, when the adapter is built; for non-admins each bind
        // replaces the recycled holder's earlier long-press listener, so it never points at a
        // stale customer.
        if (!admin)
            holder.itemView.setOnLongClickListener(v -> {
                // The customer reaches CustomerDetails as Gson JSON under the "customer" extra,
                // which the receiver must parse back; returning true consumes the long press so no
                // click follows it.
                context.startActivity(new Intent(context, CustomerDetails.class).putExtra("customer", new Gson().toJson(customer)));
                return true;
            });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
