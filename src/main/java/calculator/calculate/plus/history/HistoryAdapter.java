/*
 * Shows the saved calculation history in a RecyclerView. The constructor loads entries from a
 * HistoryStore into an in-memory list. onCreateViewHolder and onBindViewHolder hand off to
 * inflateViewHolder and fillViewHolder, which fill each row and wire its taps. Taps on the
 * expression or result go to an optional ItemListener, while copy, share and delete are handled
 * here. The removal methods edit only the list and send the matching change notifications; none of
 * them writes to the store.
 */
package calculator.calculate.plus.history;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import calculator.calculate.plus.DLog;
import calculator.calculate.plus.data.HistoryStore;
import calculator.calculate.plus.symbol.SymbolConverter;
import calculator.calculate.plus.utils.ClipboardHelper;
import calculator.calculate.plus.utils.TimeFormatter;
import calculator.plus.calculator.R;

import java.util.ArrayList;

public class HistoryAdapter extends RecyclerView.Adapter {

    /**
     * Looks up each row's child views once, when the row is inflated, so binding only sets text
     * and listeners.
     */
    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        View extraView;
        ImageView shareButton;
        ImageView copyButton;
        View deleteButton;
        View separator;
        TextView resultView;
        TextView expressionView;
        TextView dateView;

        public HistoryViewHolder(View itemView) {
            super(itemView);
            expressionView = (TextView) itemView.findViewById(R.id.pe);
            resultView = (TextView) itemView.findViewById(R.id.pg);
            dateView = (TextView) itemView.findViewById(R.id.pc);
            shareButton = (ImageView) itemView.findViewById(R.id.ja);
            separator =  itemView.findViewById(R.id.c5);
            copyButton = (ImageView) itemView.findViewById(R.id.ix);
            deleteButton = itemView.findViewById(R.id.iz);
            extraView = itemView.findViewById(R.id.j1);
        }
    }

    /**
     * Receives taps on a row's expression or result text, together with the entry bound to that
     * row.
     */
    public interface ItemListener {
        void onItemLongClick(View itemView, HistoryEntry entry);
        void onItemClick(View itemView, HistoryEntry entry);
    }

    /**
     * Backs getItemCount and all position lookups. The constructor replaces it with whatever the
     * store loads.
     */
    private ArrayList<HistoryEntry> items = new ArrayList<>();
    private HistoryStore store;
    private ItemListener listener = null;
    private Activity activity;
    private SymbolConverter converter;

    /**
     * Reads the saved entries once, at construction, and logs each one through
     * HistoryEntry.toString.
     */
    public HistoryAdapter(Activity activity, SymbolConverter converter) {
        this.activity = activity;
        store = new HistoryStore(activity);
        this.items = store.load();
        this.converter = converter;
        for (HistoryEntry entry : this.items) {
            DLog.info(entry.toString());
        }
    }

    public HistoryViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.activity).inflate(R.layout.c4, parent, false);
        return new HistoryViewHolder(view);
    }

    /**
     * Returns the live list, so callers that change it must send their own notify calls.
     */
    public ArrayList<HistoryEntry> getItems() {
        return this.items;
    }

    /**
     * Has no bounds check, so an out-of-range position throws from ArrayList.remove; removeItem is
     * the checked form.
     */
    public void removeAt(int position){
        this.items.remove(position);
        this.notifyItemRemoved(position);
    }

    public void setListener(ItemListener listener) {
        this.listener = listener;
    }

    public void fillViewHolder(final HistoryViewHolder holder, final int position) {
        final HistoryEntry entry = this.items.get(position);

        // Grouping compares dates at day precision, so entries from the same day but different
        // times count as equal.
        String datePattern = "yyyy-MM-dd";
        String date = TimeFormatter.formatTime(datePattern, entry.getTimestamp());
        holder.expressionView.setText(converter.toSymbols(entry.getExpression()));
        holder.resultView.setText(entry.getResult());
        // The first row has no predecessor, so it always shows its date and separator.
        if(position == 0){
            holder.dateView.setText(date);
            holder.separator.setVisibility(View.VISIBLE);
        }
        else {
            HistoryEntry prevItem = this.items.get(position - 1);
            // group neighbouring items that share the same date: only the first shows it
            if (TimeFormatter.formatTime(datePattern, prevItem.getTimestamp()).equals(date)) {
                // Sets a single space rather than clearing the text, and INVISIBLE rather than
                // GONE, so the row keeps the height of a dated row.
                holder.dateView.setText(" ");
                holder.separator.setVisibility(View.INVISIBLE);
            } else {
                holder.dateView.setText(date);
                holder.separator.setVisibility(View.VISIBLE);

            }
        }

        // Returning true consumes the long press, so no click is also delivered to the listener
        // for the same gesture.
        holder.expressionView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(v, entry);
                }
                return true;
            }
        });
        holder.expressionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, entry);
                }
            }
        });
        holder.resultView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(v, entry);
                }
                return true;
            }
        });
        holder.resultView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, entry);
                }
            }
        });
        // Copies the stored expression, not the symbol form shown in expressionView.
        holder.copyButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                ClipboardHelper.copyText(activity, entry.getExpression());
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Shares one line in the form "expression = result", for example "2*3 = 6", again
                // using the stored text.
                sendIntent.putExtra(Intent.EXTRA_TEXT, entry.getExpression() + " = " + entry.getResult());
                sendIntent.setType("text/plain");
                activity.startActivity(sendIntent);
            }
        });

        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the position when the tap happens, not the bound position, because earlier
                // removals may have shifted this row.
                removeItem(holder.getAdapterPosition());
            }
        });
    }

    public void clearItems(){
        // The count must be read before clear(), since getItemCount returns 0 afterwards and the
        // range notification would then cover nothing.
        int count = getItemCount();
        this.items.clear();
        this.notifyItemRangeRemoved(0, count);
    }

    public boolean removeItem(int position) {
        // Returns false when the position is past the end of the list, for example position 3 in a
        // list of 3, instead of throwing.
        if (position > items.size() - 1){
            return false;
        }
        this.items.remove(position);
        this.notifyItemRemoved(position);
        return true;
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Assumes every holder came from onCreateViewHolder, which only ever creates
        // HistoryViewHolder.
        fillViewHolder((HistoryViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }
}
