/*
 * Equation keypad that forwards key presses to the hosting activity's CalcListener and follows
 * broadcasts for vibration and the keyboard layout. It works like the basic keypad but with its
 * own ids and layouts. The lifecycle order is the same: onAttach takes the listener, onViewCreated
 * binds keys, registers the receiver and applies the layout after 100 ms, and onDestroy
 * unregisters. The equals keys send "=" to onDisplayUpdated instead of calling onEqual, and no
 * pending state follows them.
 */
package calculator.calculate.plus.calc.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import calculator.calculate.plus.calc.CalcListener;
import calculator.calculate.plus.view.ButtonIds;
import calculator.calculate.plus.view.CalcButton;
import calculator.plus.calculator.R;

public class EquationFragment extends Fragment implements View.OnClickListener, View.OnLongClickListener {
    private Vibrator vibrator;
    private boolean vibrateEnabled = false; // toggled by the vibration broadcasts
    private @Nullable CalcListener listener;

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
                    // Shows the physical layout but leaves materialMode unchanged.
                    if(materialLayout != null) {
                        materialLayout.setVisibility(View.GONE);
                        physicalLayout.setVisibility(View.VISIBLE);
                    }
                    break;
                case "materialkeyboard":
                    if(materialLayout != null) {
                        materialLayout.setVisibility(View.VISIBLE);
                    }
                    physicalLayout.setVisibility(View.GONE);
                    // Flips materialMode on each broadcast instead of setting it, so two such
                    // broadcasts in a row leave it as it was.
                    materialMode = !materialMode;
                    break;
            }
        }
    };

    /**
     * Binds both listeners to each id from ButtonIds.equationIds(), trying the root, then nested
     * R.id.l2, then R.id.l0. An absent R.id.l2 throws, the failure is logged, and that id stays
     * unbound.
     */
    private void bindButtons(View v) {
        int[] equationIds = ButtonIds.equationIds();
        for(int id : equationIds) {
            try {
                View button = v.findViewById(id);
                if(button != null) {
                    button.setOnClickListener(this);
                } else {
                    // buttons may sit inside the nested keyboard layouts
                    button = v.findViewById(R.id.l2).findViewById(id);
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
                // Only keys found directly under the root get here; the nested branches bound both
                // listeners and continued.
                button.setOnLongClickListener(this);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // On ClassCastException the listener stays null, and key presses then do nothing past
            // vibrating.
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
            case R.id.co:
            case R.id.cq:
                listener.onDelete();
                return;
            case R.id.cz:
                listener.solveForX();
                return;
            case R.id.d3:
                listener.evaluateExpression();
                return;
            case R.id.j_:
                listener.plotGraph();
                return;
            case R.id.cr:
                listener.shareResult();
                return;
            case R.id.cx:
            case R.id.cy:
                // Passes "=" through onDisplayUpdated rather than onEqual.
                listener.onDisplayUpdated("=");
                return;

            case R.id.cg:
            case R.id.ch:
                listener.onClearAll();
                return;
            // Both ids lead to the same handler, onReset.
            case R.id.dr:
            case R.id.ds:
                listener.onReset();
                return;
            case R.id.dg:
            case R.id.dh:
                // Inserts "^" now and the "2" after the switch, so the two arrive as separate
                // inserts.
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
                // Single-character labels go straight in, while a longer one such as "log" becomes
                // "log(✿)". Views other than CalcButton insert nothing.
                if (v instanceof CalcButton) {
                    src = ((CalcButton) v).getText().toString();

                    // single characters are inserted directly
                    if (src.length() < 2) {
                        listener.onResult(src);
                        return;
                    }
                    src += "(✿)";
                } else return;
        }
        // Reached by the fixed-text keys and by multi-character labels.
        listener.onResult(src);
    }

    @Override @Nullable public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching; the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.bz, container, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Matches the registration in onViewCreated.
        if(keyboardReceiver != null && getActivity() != null)
            getActivity().unregisterReceiver(keyboardReceiver);
    }

    @Override public boolean onLongClick(View v) {
        if(listener == null)
            return false;

        // Long-pressing R.id.co clears everything and consumes the press; every other key returns
        // false.
        switch (v.getId()) {
            case R.id.co:
                listener.onClearAll();
                return true;
        }
        return false;
    }

    /**
     * Set in onViewCreated; the receiver checks only materialLayout for null.
     */
    @Nullable private LinearLayout materialLayout;
    @Nullable private LinearLayout physicalLayout;
    /**
     * Read by the delayed task in onViewCreated; false by default, which shows the physical
     * layout.
     */
    boolean materialMode;

    @Override public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        bindButtons(v);

        if(getActivity() != null)
            vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);

        // Same four actions as the basic keypad; the receiver ignores any other action.
        IntentFilter filter = new IntentFilter();
        filter.addAction("openvibration");
        filter.addAction("closevibration");
        filter.addAction("phyicalkeyboard");
        filter.addAction("materialkeyboard");
        if(getActivity() != null)
            getActivity().registerReceiver(keyboardReceiver, filter);

        // These fill the fields used by the receiver and by the delayed task below.
        materialLayout = (LinearLayout) v.findViewById(R.id.k7);
        physicalLayout = (LinearLayout) v.findViewById(R.id.l8);

        // After 100 ms, shows the layout chosen by materialMode and makes the other INVISIBLE,
        // which keeps its space, while the receiver uses GONE.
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
