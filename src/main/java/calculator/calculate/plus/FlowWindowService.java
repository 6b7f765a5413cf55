/*
 * Runs a floating calculator from a service: onCreate adds a draggable overlay button that dims
 * after a timer, and tapping it swaps the button for a calculator panel window. Every change to
 * the panel's input field sets INPUT state and requests a preview, while evaluate() sets EVALUATE
 * and requests a full evaluation. The engine answers through onEvaluated and onError, which branch
 * on the shared state field to show a preview, move a final result into the input and history, or
 * show an error. History and back controls remove the panel and re-add the button with its saved
 * params.
 */
package calculator.calculate.plus;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;

import calculator.calculate.plus.data.HistoryStore;
import calculator.calculate.plus.engine.CalcEngine;
import calculator.calculate.plus.engine.CalcSettings;
import calculator.calculate.plus.engine.Calculation;
import calculator.calculate.plus.c.syntax.Symbol;
import calculator.calculate.plus.history.HistoryActivity;
import calculator.calculate.plus.history.HistoryEntry;
import calculator.calculate.plus.symbol.SymbolConverter;
import calculator.calculate.plus.view.AnimationEndListener;
import calculator.calculate.plus.view.ButtonIds;
import calculator.calculate.plus.view.CalcButton;
import calculator.calculate.plus.view.BaseEditText;
import calculator.calculate.plus.view.RevealView;
import calculator.plus.calculator.R;

import com.umeng.analytics.MobclickAgent;

@TargetApi(android.os.Build.VERSION_CODES.HONEYCOMB)
public class FlowWindowService extends Service implements Button.OnClickListener, Calculation.Listener {

    /**
     * Window manager that hosts the floating button; the panel uses its own panelWindowManager, so
     * each view must be removed through the manager that added it.
     */
    private WindowManager windowManager;
    private WindowManager panelWindowManager;
    /**
     * Layout of the floating button; drags change its x and y in place, and the same object is
     * reused whenever the button is re-added, so its vertical position survives opening the panel.
     */
    private WindowManager.LayoutParams floatParams;
    private WindowManager.LayoutParams panelParams;
    private LinearLayout floatView;
    private LinearLayout panelView;
    private LinearLayout historyView;
    private LinearLayout backView;
    private ImageView historyIcon;
    private ImageView backIcon;
    private BaseEditText inputEdit;
    private BaseEditText resultEdit;
    private ViewGroup revealContainer;
    private ImageButton floatButton;
    private SymbolConverter formatter;
    private CalcEngine evaluator;
    private HistoryStore historyStore;
    private int screenWidth;
    private int screenHeight;
    /**
     * Anchor for reveal animations; while it is null, revealFrom starts the circle at the
     * container's bottom-right corner.
     */
    private View anchorView = null;


    /**
     * Tells the engine callbacks how to read an answer: INPUT means a live preview, EVALUATE a
     * full evaluation.
     */
    private CalcState state = CalcState.INPUT;
    /**
     * Dims the floating button after inactivity; created in onCreate after the button exists and
     * restarted on every touch release.
     */
    private FadeTimer fadeTimer;

    private View hideButton;

    /**
     * One watcher instance, attached to each newly inflated input field in createPanel.
     */
    private final InputWatcher inputWatcher = new InputWatcher();

    /**
     * Removes one character through backspace rather than emptying the field.
     */
    public void clearInput() {
        inputEdit.backspace();
    }

    void setState(CalcState newState) {
        this.state = newState;
    }

    /**
     * Each id from ButtonIds.ids() must exist under root, because the lookup result is used
     * without a null check.
     */
    private void bindClickListeners(View root) {
        for (int id : ButtonIds.ids()) {
            root.findViewById(id).setOnClickListener(this);
        }
    }

    /**
     * During a preview (INPUT) a failure just blanks the result line; during a full evaluation the
     * message is prefixed with a string resource and shown through the error reveal; in RESULT or
     * ERROR the error is dropped.
     */
    @Override
    public void onError(Exception error) {
        if (state == CalcState.INPUT) {
            showInputText("");
        } else if (state == CalcState.EVALUATE) {
            String message = getResources().getString(R.string.e_)
                    + " " + error.getMessage();
            showError(message);
        }
    }

    /**
     * After a result, typing a non-operator with the cursor at the end starts a new expression,
     * while an operator extends the old one; e.g. with 12 shown, pressing 5 replaces the text with
     * 5, while + is inserted after 12.
     */
    public void appendText(String str) {
        boolean isCursorEnd = inputEdit.getSelectionStart() == inputEdit.getCleanText().length() + 1;
        if (state == CalcState.RESULT && !Symbol.isOperator(str) && isCursorEnd) {
            inputEdit.clear();
        }
        inputEdit.insert(str);
    }

    /**
     * Only answers tagged with token 1 are handled. For a full evaluation the result replaces the
     * input, is saved to history and stored as the engine variable ans for later expressions; for
     * a preview it goes to the result line, with null shown as empty. Because applyExpression
     * posts its text change, the watcher later sets state back to INPUT and requests a preview of
     * the new input.
     */
    @Override
    public void onEvaluated(String expression, String result, int token) {
        if (token == 1) {
            if (state == CalcState.EVALUATE) {
                applyExpression(result);
                saveHistory(expression, result, true);
                evaluator.setVariable("ans", result);
            } else if (state == CalcState.INPUT) {
                if (result == null) {
                    showInputText("");
                } else {
                    showInputText(result);
                }
            }
        }
    }

    /**
     * Logs the pair, wraps it in a HistoryEntry and adds it to the store created in createPanel;
     * the return value is false in every case.
     */
    protected boolean saveHistory(String input, String output, boolean fromPad) {

        Log.d("FlowWindowService", "saveHistory: " + input + " = " + output);

        HistoryEntry entry = new HistoryEntry(input, output);
        historyStore.add(entry);
        return false;
    }

    /**
     * Draws a full-size RevealView over container and plays a circular reveal (growing when reveal
     * is true, shrinking otherwise), removing the overlay when the animation ends. colorRes is a
     * color value, except -1 and -2, which select the theme accent and primary colors.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void revealFrom(final ViewGroup container, @Nullable View anchor,
                            int colorRes, Animator.AnimatorListener listener,
                            boolean reveal) {
        if (colorRes == -1) {
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
            colorRes = typedValue.data;
        } else if (colorRes == -2) {
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
            colorRes = typedValue.data;
        }

        final RevealView revealView = new RevealView(this);
        revealView.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                ));
        revealView.setRevealColor(colorRes);
        container.addView(revealView);

        // The pivot is the anchor's centre in window coordinates, or the container's bottom-right
        // corner when there is no anchor.
        int[] pivot = new int[2];
        if (anchor != null) {
            anchor.getLocationInWindow(pivot);
            pivot[0] += anchor.getWidth() / 2;
            pivot[1] += anchor.getHeight() / 2;
        } else {
            pivot[0] = container.getWidth();
            pivot[1] = container.getHeight();
        }
        int localX = pivot[0] - revealView.getLeft();
        int localY = pivot[1] - revealView.getTop();

        // The radius is the larger distance from the pivot to the two top corners; e.g. left 0,
        // right 400, top 0 and pivot (400, 600) give r1 = 160000, r2 = 0, r3 = 360000, so
        // max(sqrt(520000), 600) ≈ 721.
        double r1 = Math.pow(revealView.getLeft() - localX, 2);
        double r2 = Math.pow(revealView.getRight() - localX, 2);
        double r3 = Math.pow(revealView.getTop() - localY, 2);
        float revealRadius = (float) Math.max(Math.sqrt(r1 + r3), Math.sqrt(r2 + r3));

        Animator animator;
        if (reveal) {
            animator = ViewAnimationUtils.createCircularReveal(revealView,
                    localX, localY, 0, revealRadius);
        } else {
            animator = ViewAnimationUtils.createCircularReveal(revealView,
                    localX, localY, revealRadius, 0);
        }
        animator.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        // The caller's listener is added before the cleanup listener, so its onEnd runs while the
        // overlay is still attached.
        if (listener != null) {
            animator.addListener(listener);
        }
        animator.addListener(new AnimationEndListener() {
            @Override
            public void onEnd() {
                container.removeView(revealView);
            }
        });
        animator.start();
    }

    /**
     * Returning null means the service can only be started, not bound.
     */
    @Override
    @Nullable
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Dispatches every click from the button and panel by view id; ids not listed fall through to
     * the default, where any CalcButton appends its label.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The floating button is removed before a fresh panel is inflated, so only one of the
            // two windows is attached at a time.
            case R.id.be:
                MobclickAgent.onEvent(FlowWindowService.this, "window_click_startup ");
                windowManager.removeView(floatView);
                createPanel();
                break;
            case R.id.hw:
            case R.id.hx:
                MobclickAgent.onEvent(FlowWindowService.this, "window_click_history ");
                panelWindowManager.removeView(panelView);
                windowManager.addView(floatView, floatParams);
                // FLAG_ACTIVITY_NEW_TASK is required because a service has no activity task to
                // start into; EXCLUDE_FROM_RECENTS keeps the history screen out of the recents
                // list.
                Intent intent = new Intent(this.getApplicationContext(), HistoryActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                startActivity(intent);
                break;
            case R.id.hv:
            case R.id.hy:
                MobclickAgent.onEvent(FlowWindowService.this, "window_click_back ");
                panelWindowManager.removeView(panelView);
                windowManager.addView(floatView, floatParams);
                break;
            case R.id.h_:
                reset();
                break;
            case R.id.h9:
                appendText("");
                break;
            case R.id.ha:
                clearInput();
                break;
            case R.id.hd:
                evaluate();
                break;
            default:
                if (view instanceof CalcButton) {
                    appendText(((CalcButton) view).getText().toString());
                }
        }
    }

    /**
     * From Lollipop on, the fields are cleared and state reset only after the reveal finishes;
     * earlier versions clear at once.
     */
    public void reset() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            revealFrom(revealContainer, anchorView, getResources().getColor(R.color.de),
                    new AnimationEndListener() {
                        @Override
                        public void onEnd() {
                            setState(CalcState.INPUT);
                            inputEdit.clear();
                            resultEdit.setText("");
                        }
                    }, true);
        } else {
            setState(CalcState.INPUT);
            resultEdit.setText("");
            inputEdit.clear();
        }
    }

    /**
     * As in reset, on Lollipop and later the ERROR state and message are applied only when the
     * reveal ends, so until then the state stays as it was.
     */
    public void showError(final String errorMessage) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            revealFrom(revealContainer, anchorView, getResources().getColor(R.color.dg),
                    new AnimationEndListener() {
                        @Override
                        public void onEnd() {
                            setState(CalcState.ERROR);
                            showErrorText(errorMessage);
                        }
                    }, true);
        } else {
            setState(CalcState.ERROR);
            showErrorText(errorMessage);
        }
    }

    /**
     * State is set before the request so that the engine's callback is read as a full evaluation;
     * evaluator is only non-null once createPanel has run.
     */
    public void evaluate() {
        String expr = inputEdit.getCleanText();

        setState(CalcState.EVALUATE);
        if (evaluator != null)
            evaluator.evaluate(expr, this, CalcSettings.getInstance(this));
    }

    public void showInputText(String text) {
        resultEdit.setText(text);
    }

    public void showErrorText(String text) {
        resultEdit.setText(text);
    }

    /**
     * Strips backslashes and line breaks before display, e.g. 3.5 followed by a newline becomes
     * 3.5, then empties the result line at once while the input update is still queued.
     */
    public void applyExpression(String result) {
        result = result.replace("\\", "");
        result = result.replace("\n", "");
        setExpressionText(result);
        showInputText("");
    }

    /**
     * Posting defers the update to the view's message queue, so it lands after the current
     * callback returns; formatter converts the plain text into display symbols.
     */
    public void setExpressionText(final String text) {
        inputEdit.post(new Runnable() {
            @Override
            public void run() {
                inputEdit.setText(formatter.toSymbols(text));
            }
        });
    }

    /**
     * Every change to the input, typed or set by code, returns the state to INPUT and asks the
     * engine for a preview, whose answer onEvaluated writes to the result line.
     */
    private class InputWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Don't care about this event
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            setState(CalcState.INPUT);
            if (evaluator != null) {
                CalcSettings calcSettings = CalcSettings.getInstance(FlowWindowService.this);
                evaluator.previewEvaluate(inputEdit.getCleanText(), FlowWindowService.this, calcSettings);
            }
        }
    }

    /**
     * INPUT marks live preview, EVALUATE a pending full evaluation and ERROR a shown error;
     * appendText checks RESULT to decide whether typing starts a new expression.
     */
    public enum CalcState {
        INPUT,
        EVALUATE,
        RESULT,
        ERROR
    }

    /**
     * Countdown whose only effect is in onFinish: it dims the floating button to 40% opacity;
     * ticks are ignored.
     */
    public class FadeTimer extends CountDownTimer {

        /**
         * @param millisInFuture    The number of millis in the future from the call to {@link #start()}
         *                          until the countdown is done and {@link #onFinish()} is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public FadeTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long l) {
        }

        @Override
        public void onFinish() {
            floatView.setAlpha(0.4f);
        }
    }

    /**
     * Builds the floating button window and its drag handling; runs once from onCreate, after the
     * screen size is known.
     */
    @SuppressLint("InflateParams")
    @SuppressWarnings("deprecation")
    private void createFloatView() {

        floatParams = new WindowManager.LayoutParams();
        windowManager = (WindowManager) getApplication().getSystemService(Context.WINDOW_SERVICE);

        // Window type by SDK level: TYPE_TOAST below Android N, TYPE_PHONE on N and N_MR1, and
        // TYPE_APPLICATION_OVERLAY from O on.
        int type = WindowManager.LayoutParams.TYPE_TOAST;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                type = WindowManager.LayoutParams.TYPE_PHONE;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else { //This should generally not happen.
                type = 0;
            }
        }
        floatParams.type = type;
        Log.d("FlowWindowService", "createFloatView: 手机版本是，" + Build.VERSION.SDK_INT);
        Log.d("FlowWindowService", "createFloatView: type取的值是，" + type);

        floatParams.format = PixelFormat.RGBA_8888;
        floatParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;// 不能抢占聚焦点

        // With right-bottom gravity, x and y are offsets from the right and bottom edges, so y =
        // screenHeight * 1.8 / 3 puts the button 60% of the height up; e.g. 1920 gives 1152.
        floatParams.gravity = Gravity.RIGHT | Gravity.BOTTOM;

        floatParams.x = 0;
        floatParams.y = (int) (screenHeight * 1.8 / 3);

        floatParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        floatParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Inflated without a parent; the window takes its size and position from floatParams
        // instead.
        floatView = (LinearLayout) LayoutInflater.from(this.getApplication()).inflate(R.layout.ah, null);
        windowManager.addView(floatView, floatParams);
        floatButton = (ImageButton) floatView.findViewById(R.id.be);
        // Measuring with unspecified specs makes getMeasuredWidth available to the touch handler
        // below.
        floatView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

        // Always returns false, so the click listener still receives the tap; ACTION_UP and
        // unknown actions return before the last positions are updated.
        floatButton.setOnTouchListener(new View.OnTouchListener() {

            private float lastRawX;
            private float lastRawY;
            private int centerX;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                switch (event.getAction()) {
                    // A press restores full opacity and stops the countdown, which restarts on
                    // release.
                    case MotionEvent.ACTION_DOWN:
                        floatView.setAlpha(1);
                        fadeTimer.cancel();
                        break;
                    case MotionEvent.ACTION_UP:
                        fadeTimer.start();
                        // On release the button snaps back to the right edge while keeping its
                        // height.
                        floatParams.x = 0;
                        windowManager.updateViewLayout(floatView, floatParams); //刷新显示
                        return false;
                    // The offsets are measured from the right and bottom, so finger deltas are
                    // subtracted; e.g. rawX moving from 500 to 480 gives dx = -20, raising x by 20
                    // and moving the button 20 pixels left.
                    case MotionEvent.ACTION_MOVE:
                        int dx = (int) (event.getRawX() - lastRawX);
                        int dy = (int) (event.getRawY() - lastRawY);
                        centerX = (int) event.getRawX() + floatButton.getMeasuredWidth() / 2;
                        floatParams.x = floatParams.x - dx;
                        floatParams.y = floatParams.y - dy;
                        windowManager.updateViewLayout(floatView, floatParams); //刷新显示
                        break;
                    default:
                        return false;
                }
                lastRawX = event.getRawX();
                lastRawY = event.getRawY();
                return false;
            }
        });

        floatButton.setOnClickListener(this);
    }

    /**
     * Inflates a new panel, with a new SymbolConverter and HistoryStore, every time it is called,
     * then adds it as its own overlay window and enables dragging.
     */
    @SuppressWarnings("deprecation")
    private void createPanel() {
        panelView = (LinearLayout) LayoutInflater.from(this.getApplication()).inflate(R.layout.bw, null);
        historyView = (LinearLayout) panelView.findViewById(R.id.hw);
        backView = (LinearLayout) panelView.findViewById(R.id.hv);
        historyIcon = (ImageView) panelView.findViewById(R.id.hx);
        backIcon = (ImageView) panelView.findViewById(R.id.hy);
        inputEdit = (BaseEditText) panelView.findViewById(R.id.i4);

        inputEdit.addTextChangedListener(inputWatcher);

        inputEdit.setAutoSuggestEnable(false);
        inputEdit.setInputType(InputType.TYPE_NULL);//不弹出软键盘
        resultEdit = (BaseEditText) panelView.findViewById(R.id.i0);
        resultEdit.setInputType(InputType.TYPE_NULL);//不弹出软键盘

        revealContainer = (ViewGroup) panelView.findViewById(R.id.i3);
        formatter = new SymbolConverter();
        historyStore = new HistoryStore(this);
        evaluator = CalcEngine.getInstance();

        hideButton = panelView.findViewById(R.id.hz);
        // From Lollipop on, the input also refuses the soft keyboard on focus; older versions only
        // give the hide button an empty click handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            inputEdit.setShowSoftInputOnFocus(false);
        } else {
            hideButton.setOnClickListener(new View.OnClickListener() {
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                @Override
                public void onClick(View view) {

                }
            });
        }
        historyView.setOnClickListener(this);
        backView.setOnClickListener(this);
        historyIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);

        bindClickListeners(panelView);

        panelWindowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        panelParams = new WindowManager.LayoutParams();
        // Same SDK-based window type choice as the floating button.
        int type = WindowManager.LayoutParams.TYPE_TOAST;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N || Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1) {
                type = WindowManager.LayoutParams.TYPE_PHONE;
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
            } else { //This should generally not happen.
                type = 0;
            }
        }
        panelParams.type = type;

        panelParams.format = PixelFormat.RGBX_8888;

        // NOT_TOUCH_MODAL lets touches outside the panel reach the windows behind it.
        panelParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;// 不能抢占聚焦点

        // The panel takes three fifths of each screen dimension; e.g. 1080 x 1920 gives 648 x
        // 1152.
        panelParams.width = screenWidth * 3 / 5;
        panelParams.height = screenHeight * 3 / 5;

        panelParams.x = 0;
        panelParams.y = 150;

        panelParams.windowAnimations = android.R.style.Animation_Translucent;

        panelWindowManager.addView(panelView, panelParams);
        panelView.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        setupPanelDrag();
    }

    @SuppressLint("ClickableViewAccessibility")
    private void setupPanelDrag() {
        // Unlike the floating button, finger deltas are added to the offsets; the last raw
        // position is stored after each move so deltas stay incremental, e.g. moving from y 300 to
        // 320 adds 20, and ACTION_UP only re-applies the current layout.
        panelView.setOnTouchListener(new View.OnTouchListener() {
            private int lastX, lastY;

            @Override
            public boolean onTouch(View view, MotionEvent event) {
                int x = (int) event.getRawX();
                int y = (int) event.getRawY();
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        //记录触摸点坐标
                        lastX = x;
                        lastY = y;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        //计算偏移量，刷新视图
                        int dx = x - lastX;
                        int dy = y - lastY;
                        panelParams.x += dx;
                        panelParams.y += dy;
                        panelWindowManager.updateViewLayout(panelView, panelParams);
                        lastX = x;
                        lastY = y;
                        break;
                    case MotionEvent.ACTION_UP:
                        panelWindowManager.updateViewLayout(panelView, panelParams);
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Screen size is read first because createFloatView places the button from screenHeight and
     * createPanel later sizes the panel from both.
     */
    @Override
    public void onCreate() {
        super.onCreate();

        screenWidth = getResources().getDisplayMetrics().widthPixels;
        screenHeight = getResources().getDisplayMetrics().heightPixels;
        createFloatView();
        // 2500 ms total with 1000 ms ticks, so the button dims 2.5 s after start or after each
        // release.
        fadeTimer = new FadeTimer(1500 + 1000,
                1000);
        fadeTimer.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only one of the two windows is attached at a time, and removing a view with no parent
        // from a WindowManager throws, hence the getParent checks.
        if (floatView != null && floatView.getParent() != null) {
            windowManager.removeView(floatView);
        }
        if (panelView != null && panelView.getParent() != null) {
            panelWindowManager.removeView(panelView);
        }
        fadeTimer.cancel();
    }
}
