package calculator.calculate.plus.adapters;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import calculator.calculate.plus.history.HistoryEntry;
import calculator.plus.calculator.R;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ResultAdapterTest {

    @Test
    public void rowsShowTitleOnlyForErrorsAndClear() {
        ResultAdapter adapter = new ResultAdapter(RuntimeEnvironment.getApplication());
        adapter.addItem(new HistoryEntry("", "{{x->2}}"));
        adapter.addItem(new HistoryEntry("MATH ERROR", "Division by zero"));
        assertEquals(2, adapter.getItemCount());

        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        ResultAdapter.ResultViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, 0);
        assertEquals(View.GONE, holder.itemView.findViewById(R.id.result_title).getVisibility());
        assertEquals("{{x->2}}", ((TextView) holder.itemView.findViewById(R.id.result_text)).getText().toString());
        adapter.onBindViewHolder(holder, 1);
        TextView title = holder.itemView.findViewById(R.id.result_title);
        assertEquals(View.VISIBLE, title.getVisibility());
        assertEquals("MATH ERROR", title.getText().toString());

        adapter.clearItems();
        assertEquals(0, adapter.getItemCount());
    }
}
