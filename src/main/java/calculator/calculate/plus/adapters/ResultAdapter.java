/*
 * Shows HistoryEntry objects in a RecyclerView, with each entry's expression as a title row over
 * its result text. Entries arrive one at a time through addItem and are all dropped by clearItems,
 * each method sending the matching change notice so the list redraws. Rows come from the
 * result_item layout, whose two text ids are looked up once per holder.
 */
package calculator.calculate.plus.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import calculator.calculate.plus.history.HistoryEntry;
import calculator.plus.calculator.R;

/**
 * Rows of the solve results: each entry shows its title (empty for a result, the error kind for
 * an error) above its text.
 */
public class ResultAdapter extends RecyclerView.Adapter<ResultAdapter.ResultViewHolder> {

    public static class ResultViewHolder extends RecyclerView.ViewHolder {
        TextView titleView;
        TextView textView;

        public ResultViewHolder(View itemView) {
            super(itemView);
            // Looked up once when the holder is made, so binding does not search the row again.
            titleView = (TextView) itemView.findViewById(R.id.result_title);
            textView = (TextView) itemView.findViewById(R.id.result_text);
        }
    }

    private final ArrayList<HistoryEntry> items = new ArrayList<>();
    private final Context context;

    public ResultAdapter(Context context) {
        this.context = context;
    }

    public void addItem(HistoryEntry entry) {
        items.add(entry);
        // Only the new last position is announced, so rows already shown are not rebound.
        notifyItemInserted(items.size() - 1);
    }

    public void clearItems() {
        items.clear();
        // Every position disappears at once, so a full data-set change is sent.
        notifyDataSetChanged();
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.result_item, parent, false);
        return new ResultViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        HistoryEntry entry = items.get(position);
        holder.titleView.setText(entry.getExpression());
        // An empty expression hides the title row; visibility is set in both directions because a
        // recycled holder keeps the state of the row it showed before.
        holder.titleView.setVisibility(entry.getExpression().isEmpty() ? View.GONE : View.VISIBLE);
        holder.textView.setText(entry.getResult());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
