/*
 * Welcome screen whose start button records the first_open flag through PrefHelper and then opens
 * BasicCalculatorActivity.
 */
package calculator.calculate.plus.welcome;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import calculator.calculate.plus.calc.BasicCalculatorActivity;
import calculator.plus.calculator.R;

/**
 * Shown on the first launch; its button marks the welcome as seen and opens the calculator.
 */
public class WelcomeActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.welcome);
        findViewById(R.id.welcome_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores true under first_open in the default preferences before the calculator
                // starts.
                PrefHelper.setFlag(WelcomeActivity.this, "first_open");
                startActivity(new Intent(WelcomeActivity.this, BasicCalculatorActivity.class));
                // Finishing removes this screen from the back stack, so Back from the calculator
                // does not return here.
                finish();
            }
        });
    }
}
