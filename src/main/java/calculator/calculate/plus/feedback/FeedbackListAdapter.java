/*
 * Feeds FeedbackItem objects to a list view through BaseAdapter. It keeps the caller's list
 * itself, not a copy, so later changes to that list appear once the list view redraws. Each row is
 * aligned and coloured by the item's source, and an unread marker shows only on items not yet
 * read.
 */
package calculator.calculate.plus.feedback;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import calculator.plus.calculator.R;

import java.util.List;

/*
 * 聊天记录列表: 用户发出的靠右, 回复靠左, 未读回复带标记
 */
public class FeedbackListAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final List<FeedbackItem> items;

    public FeedbackListAdapter(Context context, List<FeedbackItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with an item when items are inserted
        // or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows come back with the previous item's state, so every part of the row is set
        // again below.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.feedback_message_item, parent, false);
        }
        FeedbackItem item = items.get(position);
        // Source 0 is the user's own message and goes on the right; any other value is laid out as
        // a reply on the left, and the row root must be a LinearLayout for the cast below.
        boolean mine = item.getSource() == 0;
        ((LinearLayout) convertView).setGravity(mine ? Gravity.END : Gravity.START);
        ((TextView) convertView.findViewById(R.id.feedback_time)).setText(item.getTime());
        TextView content = (TextView) convertView.findViewById(R.id.feedback_content);
        content.setText(item.getContent());
        content.setBackgroundResource(mine ? R.color.feedback_mine : R.color.feedback_reply);
        // The marker is set visible or gone on every bind, so a recycled row never keeps another
        // item's marker.
        convertView.findViewById(R.id.feedback_unread).setVisibility(item.isRead() ? View.GONE : View.VISIBLE);
        return convertView;
    }
}
