/*
 * Adapts a list of OrderStatsItem entries to a RecyclerView and builds every row in code rather
 * than from a layout. onCreateViewHolder makes an empty vertical LinearLayout, and
 * onBindViewHolder fills it with one TextView for the header and then one per detail line.
 */
package gr.brivetia.checkoutfeature.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * One column per main statistics category: its total first, then its sub categories.
 */
public class OrderStatsRecy extends RecyclerView.Adapter<OrderStatsRecy.ViewHolder> {
    private final Context context;
    private final List<OrderStatsItem> list;

    public OrderStatsRecy(Context context, List<OrderStatsItem> list) {
        this.context = context;
        this.list = list;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final LinearLayout lines;

        ViewHolder(LinearLayout lines) {
            super(lines);
            this.lines = lines;
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Converts 8dp to pixels; at a density of 2.0 this gives 16px on every side.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        return new ViewHolder(layout);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        OrderStatsItem item = list.get(position);
        // Rows are recycled, so the lines from the item previously bound here must be cleared
        // first. Otherwise the new item's lines would be appended below the old ones.
        holder.lines.removeAllViews();
        addLine(holder.lines, item.header);
        for (OrderStatsItem.StatsLine line : item.lines)
            addLine(holder.lines, line);
    }

    private void addLine(LinearLayout layout, OrderStatsItem.StatsLine line) {
        TextView textView = new TextView(context);
        // Each line reads "name: value"; a null name or value shows as the text null through
        // string concatenation.
        textView.setText(line.name + ": " + line.value);
        if (line.bold)
            textView.setTypeface(Typeface.DEFAULT_BOLD);
        layout.addView(textView);
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
