/*
 * Lists a product's sortiments with plus and minus controls and keeps three things in step on each
 * change: the sortiment's portion, the product's total portion and the stored order line for that
 * product. After each change the callback receives the product total and the sum across all
 * sortiments, so the host can compare them.
 */
package gr.brivetia.itemview.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import gr.brivetia.core.objects.Product;
import gr.brivetia.core.objects.Sortiment;
import gr.brivetia.core.utils.DBUtils;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.itemview.R;

import java.util.List;

public class SortimentsRecy extends RecyclerView.Adapter<SortimentsRecy.MyViewHolder> {
    private final Product product;
    private final List<Sortiment> list;
    private final SortimentsCallback callback;
    private final Utils utils = new Utils();
    private final DBUtils dbUtils = new DBUtils();

    public SortimentsRecy(Context context, Product product, List<Sortiment> list, SortimentsCallback callback) {
        this.product = product;
        this.list = list;
        this.callback = callback;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout_itemview_sortiment, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Sortiment sortiment = list.get(position);
        holder.name.setText(sortiment.getSubSortiment());
        // The product's decimal flag decides the text form for every row, not a per-sortiment
        // setting.
        holder.portion.setText(utils.getPortionText(sortiment.getPortion(), product.isDecimalPortion()));
        holder.reduceportion.setOnClickListener(view -> updatePortion(sortiment, false, holder));
        holder.addportion.setOnClickListener(view -> updatePortion(sortiment, true, holder));
    }

    private void updatePortion(Sortiment sortiment, boolean isPlus, MyViewHolder holder) {
        float oldPortion = sortiment.getPortion();
        // Step size, minimum and decimal rule all come from the product; a negative result means
        // the step was refused, and the method returns before touching any state.
        float newPortion = utils.checkForVariousPortionFields(isPlus, oldPortion, product.getMultiplePortion(), product.getMinPortion(), product.isDecimalPortion());
        if (newPortion < 0f) {
            return;
        }
        sortiment.setPortion(newPortion);
        holder.portion.setText(utils.getPortionText(newPortion, product.isDecimalPortion()));
        // The product total moves by this sortiment's delta, e.g. total 5, old 2, new 3 gives 6,
        // so the other sortiments' shares stay in it.
        product.setPortion(product.getPortion() - oldPortion + newPortion);
        // Summed afresh over the whole list on each change.
        float listPortion = 0;
        for (Sortiment s : list) {
            listPortion += s.getPortion();
        }
        // A positive total writes the order line built by give_product_order; zero or below
        // removes the product's line by code, so an emptied product leaves no order row.
        if (product.getPortion() > 0) {
            dbUtils.insertProductOrder(utils.give_product_order(product));
        } else {
            dbUtils.deleteItemProductOrder(product.getCode());
        }
        callback.onSortimentPortionUpdated(product.getPortion(), listPortion);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public interface SortimentsCallback {
        void onSortimentPortionUpdated(float updatedProductPortion, float updatedSortimentPortion);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final TextView portion;
        final ImageView reduceportion;
        final ImageView addportion;

        MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            portion = view.findViewById(R.id.portion);
            reduceportion = view.findViewById(R.id.reduceportion);
            addportion = view.findViewById(R.id.addportion);
        }
    }
}
