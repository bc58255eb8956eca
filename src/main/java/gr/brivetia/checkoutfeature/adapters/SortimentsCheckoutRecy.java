/*
 * Lists the sortiments of a cart row in a RecyclerView, with one TextView per Sortiment built in
 * code. Each line shows the sub-sortiment and a portion formatted by Utils.getPortionText.
 */
package gr.brivetia.checkoutfeature.adapters;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import gr.brivetia.core.objects.Sortiment;
import gr.brivetia.core.utils.Utils;

/**
 * The sortiments of a cart row, one line each with its portion.
 */
public class SortimentsCheckoutRecy extends RecyclerView.Adapter<SortimentsCheckoutRecy.ViewHolder> {
    private final Context context;
    private final List<Sortiment> list;
    private final Utils utils = new Utils();

    public SortimentsCheckoutRecy(Context context, List<Sortiment> list) {
        this.context = context;
        this.list = list;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final TextView line;

        ViewHolder(TextView line) {
            super(line);
            this.line = line;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        int padding = (int) (4 * context.getResources().getDisplayMetrics().density);
        // The left padding is 18 times the 4dp base, which is 72dp. At a density of 2.0 that gives
        // 144px on the left and 8px on the other sides.
        textView.setPadding(padding * 18, padding, padding, padding);
        return new ViewHolder(textView);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Sortiment sortiment = list.get(position);
        float portion = sortiment.getPortion();
        // The second argument is true only when the portion has a fractional part. For 2.5, 2.5 %
        // 1 is 0.5, so it is true; for 3.0, 3.0 % 1 is 0, so it is false.
        holder.line.setText(sortiment.getSubSortiment() + ": " + utils.getPortionText(portion, portion % 1 != 0));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
