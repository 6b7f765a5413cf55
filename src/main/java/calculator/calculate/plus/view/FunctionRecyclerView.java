/*
 * Horizontally scrolling list of function names from FunctionListProvider, set up only outside the
 * layout editor. RecyclerView calls onCreateViewHolder and onBindViewHolder, which delegate to
 * createItemHolder and bindItemHolder. Each bind shows one entry's toString() in a label. A long
 * press on a label starts a drag whose clip data carries that text as plain text.
 */
package calculator.calculate.plus.view;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import calculator.calculate.plus.utils.FunctionListProvider;
import calculator.plus.calculator.R;

import java.util.ArrayList;

public class FunctionRecyclerView extends RecyclerView {

    public FunctionRecyclerView(Context context) {
        super(context);

        if (!isInEditMode()) {
            setupAdapter(context);
        }
    }

    public FunctionRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);

        if (!isInEditMode()) {
            setupAdapter(context);
        }
    }

    public FunctionRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        if (!isInEditMode()) {
            setupAdapter(context);
        }
    }

    /**
     * Creating the adapter loads the whole function list at once. A horizontal, non-reversed
     * layout manager is attached before the adapter.
     */
    private void setupAdapter(Context context) {
        FunctionAdapter functionAdapter = new FunctionAdapter(context);

        LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);

        setAdapter(functionAdapter);
    }

    /**
     * Raw adapter type: the overridden callbacks receive the base ViewHolder and cast it to
     * FunctionViewHolder.
     */
    static class FunctionAdapter extends RecyclerView.Adapter {

        private ArrayList functions = new ArrayList<>();
        private Context context;

        private FunctionAdapter(Context context) {
            // Replaces the empty list from the field initialiser. getItemCount reads this list, so
            // its size is the number of items shown.
            functions = FunctionListProvider.buildFunctionList(context);
            this.context = context;
        }

        public FunctionViewHolder createItemHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View item = inflater.inflate(R.layout.c2, parent, false);
            return new FunctionViewHolder(item);
        }

        public void bindItemHolder(final FunctionViewHolder holder, int position) {
            // Entries are shown through toString(), so the list is not tied to one element type.
            holder.label.setText(functions.get(position).toString());

            // Holders are recycled, so listeners are replaced on every bind. The empty click
            // listener leaves the label clickable without any action.
            holder.label.setOnClickListener(null);
            holder.label.setOnClickListener(new OnClickListener() {
                @Override public void onClick(View view) {
                }
            });

            // Long press starts dragging the function name as plain text
            holder.label.setOnLongClickListener(new OnLongClickListener() {
                @Override public boolean onLongClick(View view) {

                    TextView functionView = (TextView) view;

                    // The label text serves as both the clip label and its single item, described
                    // as plain text. The dragged view is passed as local state, and no drag flags
                    // are set.
                    ClipData.Item item = new ClipData.Item(functionView.getText().toString());
                    String[] clipDescription = {ClipDescription.MIMETYPE_TEXT_PLAIN};
                    ClipData dragData = new ClipData(functionView.getText().toString(), clipDescription, item);
                    DragShadowBuilder dragShadowBuilder = new DragShadowBuilder(view);
                    view.startDrag(dragData, dragShadowBuilder, view, 0);

                    // Returning false reports the long click as not consumed.
                    return false;
                }
            });
        }


        @Override
        public int getItemCount() {
            return functions.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            bindItemHolder((FunctionViewHolder) holder, position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemHolder(parent, viewType);
        }

        static class FunctionViewHolder extends RecyclerView.ViewHolder {
            TextView label;

            FunctionViewHolder(View view) {
                super(view);

                // The label is looked up once per holder rather than on every bind.
                label = (TextView) view.findViewById(R.id.o_);
            }
        }

    }

}
