/*
 * Holds the SearchActivity it serves so each row calls straight back into it; rows appear in the
 * list's own order, and the list is read live for the count.
 */
package gr.brivetia.product.adapters.variousLists;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import gr.brivetia.core.objects.RecentSearch;
import gr.brivetia.product.R;
import gr.brivetia.product.activities.search.SearchActivity;

import java.util.List;

/**
 * Recent searches, newest first; a tap searches the row's text again.
 */
public class RecentListRecy extends RecyclerView.Adapter<RecentListRecy.MyViewHolder> {
    private final SearchActivity activity;
    private final List<RecentSearch> list;

    public RecentListRecy(SearchActivity activity, List<RecentSearch> list) {
        this.activity = activity;
        this.list = list;
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView text;

        MyViewHolder(View view) {
            super(view);
            text = view.findViewById(R.id.recent_text);
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Rows are inflated unattached; RecyclerView adds them itself.
        return new MyViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_layout_recent, parent, false));
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        // Captured per bind, so a recycled holder's listener always carries the text of the row it
        // now shows.
        String search = list.get(position).search;
        holder.text.setText(search);
        // The activity is passed both as receiver and as the first argument of loadRecent.
        holder.itemView.setOnClickListener(v -> activity.loadRecent(activity, search));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
