package calculator.calculate.plus.activities.base;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;

import calculator.calculate.plus.PlaceholderBase;
import calculator.calculate.plus.c.task.Function;
import calculator.calculate.plus.calc.CalcListener;
import calculator.plus.calculator.R;

/**
 * Base of the solver screens. It hands the keypad calls of CalcListener to the screen's own
 * handlers and keeps the drawer and the task context.
 */
public abstract class BaseActivity2 extends HelperActivity implements CalcListener {
    // The layout's DrawerLayout; null when the layout has none.
    protected DrawerLayout drawerLayout;
    // Handed to each AsyncCalculation.
    protected PlaceholderBase taskContext = new PlaceholderBase();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        drawerLayout = findViewById(R.id.g2);
        // The keypad types "=" into the equation, so solving has its own key beside it.
        View solveKey = findViewById(R.id.solve_key);
        if (solveKey != null) {
            solveKey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onSolve();
                }
            });
        }
    }

    /**
     * Hides the system keyboard before an input error or a result is shown.
     */
    protected void resetViews() {
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    protected abstract void showInputError(EditText input, Exception e);

    protected abstract String parseInput();

    public abstract Function<ArrayList<String>, String> createSolveCallback();

    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        if (drawerLayout != null) {
            drawerLayout.closeDrawer(Gravity.START);
        }
        return true;
    }

    // Keypad handlers of the screen.
    public abstract void insertText(String text);

    public abstract void appendText(String text);

    public abstract void onClear();

    public abstract void onSolve();

    public abstract void onHistoryOpened();

    public abstract void onSettingsOpened();

    public abstract void onHelpOpened();

    public abstract void onKeyboardChanged();

    public abstract void onInputCleared();

    public abstract void onHistoryCleared();

    @Override
    public void onResult(String text) {
        insertText(text);
    }

    @Override
    public void onDisplayUpdated(String text) {
        appendText(text);
    }

    @Override
    public void onDelete() {
        onClear();
    }

    @Override
    public void onEqual() {
        onSolve();
    }

    @Override
    public void evaluateExpression() {
        onHistoryOpened();
    }

    @Override
    public void plotGraph() {
        onSettingsOpened();
    }

    @Override
    public void solveForX() {
        onHelpOpened();
    }

    @Override
    public void shareResult() {
        onKeyboardChanged();
    }

    @Override
    public void onReset() {
        onInputCleared();
    }
}
