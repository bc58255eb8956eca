/*
 * Shows related products as rows of translated name and image, and turns a tap into a fresh launch
 * of the hosting activity's own class with the tapped product attached as JSON. The list and
 * context are held as given, and the row count follows the list's size at each call.
 */
package gr.brivetia.itemview.adapters;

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

import gr.brivetia.core.objects.Product;
import gr.brivetia.core.utils.Utils;
import gr.brivetia.itemview.R;

import java.util.List;

public class RelativeProductsRecy extends RecyclerView.Adapter<RelativeProductsRecy.MyViewHolder> {
    private final List<Product> list;
    private final Context context;
    private final Utils utils = new Utils();

    public RelativeProductsRecy(List<Product> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false lets the RecyclerView attach the row itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout_relative_product, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        Product product = list.get(position);
        holder.name.setText(utils.getTranlation(context, product.getDescription(), false));
        utils.loadImageButton(context, holder.img, product.getUrl());
        holder.itemView.setOnClickListener(view -> {
            // Targets context.getClass(), so a tap starts another instance of whichever activity
            // hosts this list; the whole Product goes along, serialised by Gson, under "item".
            Intent intent = new Intent(context, context.getClass());
            intent.putExtra("item", new Gson().toJson(product));
            context.startActivity(intent);
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        final TextView name;
        final ImageView img;

        MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            img = view.findViewById(R.id.img);
        }
    }
}
