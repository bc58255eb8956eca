/*
 * Turns a product list into rows of translated name, code and optional price; taps only do
 * something when the list was opened from the complaints form, and then the hosting context must
 * implement ActivityInterface, since it is cast to it.
 */
package gr.brivetia.sidemenufeature;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gr.brivetia.core.interfaces.ActivityInterface;
import gr.brivetia.core.objects.Product;
import gr.brivetia.core.utils.Utils;

import java.util.List;
import java.util.Locale;

/**
 * Products offered to the complaints form: a tapped product is handed back to the screen
 * (activityStuff with request code 2), which returns it to the form.
 */
public class ComplaintListRecy extends RecyclerView.Adapter<ComplaintListRecy.MyViewHolder> {
    private final Context context;
    private final List<Product> list;
    private final boolean cameFromComplaintsForm;
    private final Utils utils = new Utils();

    public ComplaintListRecy(Context context, List<Product> list, boolean order, boolean history,
                             boolean cameFromComplaintsForm, boolean all_gama) {
        this.context = context;
        this.list = list;
        this.cameFromComplaintsForm = cameFromComplaintsForm;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name, code, price;

        MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            code = view.findViewById(R.id.region);
            price = view.findViewById(R.id.price);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout_complaint, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        Product product = list.get(position);
        // The true flag goes to getTranlation here, where the related-products adapter passes
        // false.
        holder.name.setText(utils.getTranlation(context, product.getDescription(), true));
        holder.code.setText(product.getCode());
        // A price shows only for users of type "prices" and only when it is nonzero; a zero price
        // hides the field just as a missing permission does.
        if (utils.checkUserType("prices") && product.getPrice() != 0) {
            // Two decimals with a German comma, e.g. 3.5 shows as "3,50" plus the euro sign.
            holder.price.setText(String.format(Locale.GERMAN, "%.2f", product.getPrice()) + utils.euroSing());
            holder.price.setVisibility(View.VISIBLE);
        } else {
            holder.price.setVisibility(View.GONE);
        }
        holder.itemView.setOnClickListener(v -> {
            // Outside the complaints form the tap is ignored, so the cast below never runs for
            // other hosts.
            if (cameFromComplaintsForm) {
                ((ActivityInterface) context).activityStuff(product, 2);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
