/*
 * Gives every subclass a HistoryStore built in onCreate, so subclasses must call super.onCreate
 * before reading or adding history; until then the field is null.
 */
package calculator.calculate.plus.activities.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import calculator.calculate.plus.data.HistoryStore;

/**
 * Base of the app's screens: gives them the saved history.
 */
public class BaseActivity extends AppCompatActivity {
    protected HistoryStore historyStore;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        historyStore = new HistoryStore(this);
    }
}
