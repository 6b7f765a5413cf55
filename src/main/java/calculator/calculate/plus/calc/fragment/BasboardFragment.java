/*
 * Basic keypad screen that turns key presses into calls on the hosting activity's CalcListener. It
 * also follows broadcasts that switch vibration on or off and pick between two keyboard layouts.
 * onAttach takes the listener from the context, onViewCreated binds every key, registers the
 * receiver and later applies the chosen layout, and onDestroy unregisters the receiver. After the
 * equals key, functionPending makes the next digit or constant first clear the display through an
 * ordered broadcast and then insert itself. Multi-character keys insert their label followed by
 * "(✿)", while single characters go in as they are.
 */
package calculator.calculate.plus.calc.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import calculator.calculate.plus.calc.CalcListener;
import calculator.calculate.plus.view.ButtonIds;
import calculator.calculate.plus.view.CalcButton;
import calculator.plus.calculator.R;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

public class BasboardFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {
    private Vibrator vibrator;
    private boolean vibrateEnabled = false; // toggled by the vibration broadcasts
    /**
     * Stays null when the host is not a CalcListener; onClick and onLongClick then do nothing
     * beyond vibrating.
     */
    private @Nullable CalcListener listener;
    private boolean functionPending; // set after evaluating, the next number key starts a new input

    /**
     * Registered in onViewCreated and unregistered in onDestroy. It runs on the main thread, so
     * its field writes need no locking.
     */
    private BroadcastReceiver keyboardReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent == null)
                return;

            String action = intent.getAction();
            if(action == null)
                return;

            switch (action) {
                case "openvibration":
                    vibrateEnabled = true;
                    break;
                case "closevibration":
                    vibrateEnabled = false;
                    break;
                case "phyicalkeyboard":
                    // The layouts are null until onViewCreated has found them; in that case the
                    // switch is skipped and materialMode keeps its value.
                    if(materialLayout != null) {
                        materialLayout.setVisibility(View.GONE);
                        physicalLayout.setVisibility(View.VISIBLE);
                        materialMode = false;
                    }
                    break;
                case "materialkeyboard":
                    if(materialLayout != null) {
                        materialLayout.setVisibility(View.VISIBLE);
                        physicalLayout.setVisibility(View.GONE);
                        materialMode = true;
                    }
                    break;
            }
        }
    };

    /**
     * Binds click and long-click handlers to each id from ButtonIds.basicIds(). It searches the
     * root view first, then the nested R.id.l3 layout, then R.id.l0.
     */
    private void bindButtons(View v) {
        int[] basicIds = ButtonIds.basicIds();
        for(int id : basicIds) {
            try {
                View button = v.findViewById(id);
                if(button != null) {
                    button.setOnClickListener(this);
                } else {
                    // buttons may sit inside the nested keyboard layouts
                    button = v.findViewById(R.id.l3).findViewById(id);
                    if(button == null)
                        button = v.findViewById(R.id.l0).findViewById(id);
                    else {
                        button.setOnClickListener(this);
                        button.setOnLongClickListener(this);
                        continue;
                    }
                    if(button != null) {
                        button.setOnClickListener(this);
                        button.setOnLongClickListener(this);
                    }

                    continue;
                }
                // Reached only for keys found directly under the root; the nested branches set
                // both listeners themselves and continue.
                button.setOnLongClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Number with Pi
     */
    private boolean isNumberOrConstant(String s) {
        // indexOf with a String argument matches any substring of the literal, so any one
        // character from it matches; onClick passes only strings shorter than two characters.
        return "0.123456789\u03c0".indexOf(s) != -1;
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Fails with ClassCastException when the host does not implement CalcListener, and the
            // exception is only logged.
            listener = (CalcListener) context;
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override public void onClick(View v) {
        if(vibrateEnabled) {
            vibrator.vibrate(30);
        }
        if(listener == null)
            return;

        String src = "";

        switch (v.getId()) {
            case R.id.d3:
                listener.evaluateExpression();
                return;
            case R.id.j_:
                listener.plotGraph();
                return;
            case R.id.cz:
                listener.solveForX();
                return;
            case R.id.co:
            case R.id.cq:
                listener.onDelete();
                return;
            case R.id.cg:
            case R.id.ch:
                listener.onClearAll();
                return;
            case R.id.cr:
                listener.shareResult();
                return;
            case R.id.dq:
                listener.onReset();
                return;
            case R.id.cx:
            case R.id.cy:
                listener.onEqual();
                functionPending = true;
                return;

            case R.id.cc:
            case R.id.cd:
                src = "Ans";
                break;
            case R.id.dg:
                // Inserts "^" now and "2" after the switch, so a squared exponent arrives as two
                // separate inserts.
                listener.onResult("^");
                src = "2";
                break;
            case R.id.di:
                listener.onResult("^");
                src = "3";
                break;
            case R.id.dy:
                src = "10^";
                break;
            case R.id.du:
                src = "Sqrt(✿)";
                break;
            default:
                // The key label decides the text: "7" is one character and goes straight in, while
                // "sin" becomes "sin(✿)" below.
                if (v instanceof CalcButton) {
                    src = ((CalcButton) v).getText().toString();

                    // single characters are inserted directly
                    if (src.length() < 2) {
                        // Only a digit, the point or the constant qualifies; an operator such as
                        // "+" goes in directly and so extends what is shown.
                        if(functionPending && isNumberOrConstant(src)) {
                            // clear quietly; the digit goes in once every receiver has cleared
                            final String copy = src;
                            // The final receiver given here runs after every other receiver of the
                            // ordered broadcast, on the main thread since no scheduler is passed.
                            // The digit therefore lands in an already cleared display.
                            getActivity().sendOrderedBroadcast(new Intent("clear text quietly"), null, new BroadcastReceiver() {
                                @Override
                                public void onReceive(Context context, Intent intent) {
                                    listener.onResult(copy);
                                }
                            }, null, Activity.RESULT_OK, null, null);
                        } else {
                            listener.onResult(src);
                        }
                        functionPending = false;
                        return;
                    }
                    src += "(✿)";
                } else if (v instanceof Button) {
                    src = ((Button) v).getText().toString();
                    // single characters are inserted directly
                    if (src.length() < 2) {
                        listener.onResult(src);
                        return;
                    }
                    src += "(✿)";
                } else {
                    return;
                }
        }
        // A function key extends the result too, so the pending state ends here as well.
        functionPending = false;
        listener.onResult(src);
    }

    @Override @Nullable public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bx, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Pairs with the registration in onViewCreated, so the activity stops delivering these
        // broadcasts to this fragment.
        if(keyboardReceiver != null && getActivity() != null)
            getActivity().unregisterReceiver(keyboardReceiver);
    }

    @Override public boolean onLongClick(View v) {
        if(listener == null)
            return false;

        // Only R.id.co, which also deletes on a short press, has a long-press action: clear all.
        // Returning true consumes that press, while every other key returns false and leaves the
        // press unconsumed.
        switch (v.getId()) {
            case R.id.co:
                listener.onClearAll();
                return true;
        }
        return false;
    }

    /**
     * Null until onViewCreated looks them up; the receiver checks materialLayout before switching.
     */
    @Nullable private LinearLayout materialLayout;
    @Nullable private LinearLayout physicalLayout;
    /**
     * Chooses the layout shown 100 ms after the view is created, and is set by the
     * "materialkeyboard" and cleared by the "phyicalkeyboard" broadcast; false by default, which
     * shows the physical layout.
     */
    boolean materialMode;

    @Override public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        bindButtons(v);

        if(getActivity() != null)
            vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        IntentFilter filter = new IntentFilter();
        filter.addAction("openvibration");
        filter.addAction("closevibration");
        filter.addAction("phyicalkeyboard");
        filter.addAction("materialkeyboard");
        if(getActivity() != null)
            getActivity().registerReceiver(keyboardReceiver, filter);

        ((SlidingUpPanelLayout) v.findViewById(R.id.slide)).setEnabled(false);
        // With the sliding panel above disabled, these lookups fill the fields that the receiver
        // and the delayed task use.
        materialLayout = (LinearLayout) v.findViewById(R.id.k9);
        physicalLayout = (LinearLayout) v.findViewById(R.id.l_);

        // After 100 ms, applies materialMode: the chosen layout becomes visible and the other
        // INVISIBLE. INVISIBLE still keeps its space, unlike the GONE used by the receiver.
        materialLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if(materialMode) {
                    materialLayout.setVisibility(View.VISIBLE);
                    physicalLayout.setVisibility(View.INVISIBLE);
                } else {
                    materialLayout.setVisibility(View.INVISIBLE);
                    physicalLayout.setVisibility(View.VISIBLE);
                }
            }
        }, 100);
    }
}
