/*
 * Runs the main calculator screen: an input field, an output field for live previews, a settings
 * drawer, a theme popup and a result panel. Pressing equals or Enter sets EVALUATE mode and hands
 * the input to CalcEngine, whose callbacks onEvaluated, onResult and onError act according to
 * inputMode; every edit resets that mode to INPUT and may request a preview. The solve, evaluate
 * and plot actions each build one MathItem and run it through EvaluateTask, showing the answer in
 * mathView. Keyboard style, floating window and vibration are saved in separate preference files
 * and announced by broadcast, while actionReceiver applies broadcasts sent to this screen.
 */
package calculator.calculate.plus.calc;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.speech.RecognizerIntent;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import calculator.calculate.plus.FlowWindowService;
import calculator.calculate.plus.ViewMode;
import calculator.calculate.plus.activities.NewSolveEquationActivity;
import calculator.calculate.plus.activities.base.HelperActivity;
import calculator.calculate.plus.ads.AdHelper;
import calculator.calculate.plus.engine.CalcEngine;
import calculator.calculate.plus.engine.CalcSettings;
import calculator.calculate.plus.engine.Calculation;
import calculator.calculate.plus.c.syntax.Symbol;
import calculator.calculate.plus.c.task.ResultListener;
import calculator.calculate.plus.daemon.AliveJobService;
import calculator.calculate.plus.feedback.FeedBackMoreActivity;
import calculator.calculate.plus.history.HistoryActivity;
import calculator.calculate.plus.history.HistoryEntry;
import calculator.calculate.plus.item.DerivativeItem;
import calculator.calculate.plus.item.FactorIntegerItem;
import calculator.calculate.plus.item.MathItem;
import calculator.calculate.plus.item.SolveItem;
import calculator.calculate.plus.mathpix.CameraActivity;
import calculator.calculate.plus.mathpix.PermissionHelper;
import calculator.calculate.plus.store.InputStore;
import calculator.calculate.plus.utils.DensityScaler;
import calculator.calculate.plus.utils.PackageUtil;
import calculator.calculate.plus.utils.VoiceTextUtil;
import calculator.calculate.plus.utils.mark_util.RateDialog;
import calculator.calculate.plus.utils.mark_util.RateDialogPrefs;
import calculator.calculate.plus.utils.mark_util.RateUtil;
import calculator.calculate.plus.view.AnimationEndListener;
import calculator.calculate.plus.view.BaseEditText;
import calculator.calculate.plus.view.RevealView;
import calculator.calculate.plus.welcome.PrefHelper;
import calculator.calculate.plus.welcome.WelcomeActivity;
import calculator.plus.calculator.R;

import com.google.common.collect.Lists;
import com.umeng.analytics.MobclickAgent;

import io.github.kexanie.library.MathView;

import java.util.ArrayList;

/**
 * Receives gestures from gestureView through onTouch and the OnGestureListener methods, clicks
 * from drawer rows, toolbar buttons and theme radios, engine callbacks through
 * Calculation.Listener, and action calls such as onEqual, onDelete and plotGraph; all of them work
 * on the same inputMode and calcMode fields.
 */
public class BasicCalculatorActivity extends HelperActivity implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener, Calculation.Listener, CalcListener {
    public static final String TAG = "BasicCalculatorActivity";
    protected SharedPreferences prefs;
    private BaseEditText inputField;
    private BaseEditText outputField;
    private final InputTextWatcher inputWatcher = new InputTextWatcher();
    /**
     * Created when the activity is constructed on the main thread, so its posts run on the UI
     * thread; it carries the 500 ms progress-bar hide and the pad-container hide in returnToPad.
     */
    private final Handler uiHandler = new Handler();
    public ContentLoadingProgressBar progressBar;
    public MathView mathView;
    private ViewGroup rootLayout;
    /**
     * Reveal anchor for showError and onClearAll; while it is null, revealAnimate starts the
     * circle at the container's bottom-right corner instead of at a view's centre.
     */
    private View anchorView = null;
    /**
     * Decides what the engine callbacks do: INPUT treats results as previews for outputField,
     * EVALUATE puts them into inputField and history. onEqual sets EVALUATE, and InputTextWatcher
     * resets it to INPUT on every edit.
     */
    private InputMode inputMode = InputMode.INPUT;
    private final View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_NUMPAD_ENTER) {
                // Only the key-up evaluates, so one press calls onEqual once; the key-down is
                // still consumed by returning true, which keeps the Enter key from reaching the
                // field.
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    onEqual();
                }
                return true;
            }
            return false;
        }
    };
    /**
     * Stays null until the runnable posted in onCreate runs about 1000 ms later; onEqual and the
     * preview in InputTextWatcher skip evaluation while it is null.
     */
    private CalcEngine engine;
    /**
     * PAD while the keypad shows, RESULT_VIEW once EvaluateTask opens padContainer; onBackPressed
     * reads it to return to the pad instead of leaving the screen.
     */
    private ViewMode calcMode = ViewMode.PAD;
    private FrameLayout padContainer;
    public FrameLayout revealContainer;
    private Handler delayHandler = new Handler();
    private DrawerLayout drawerLayout;
    private LinearLayout topBar;
    private FrameLayout middleBar;
    private FrameLayout basicPanel;
    private FrameLayout sciencePanel;
    private TextView onLabel;
    private TextView versionLabel;
    private TextView memoryLabel;
    private TextView clearLabel;
    private TextView equalLabel;
    private TextView plusLabel;
    private TextView themeButton;
    private float screenWidth;
    private float screenHeight;
    /**
     * Height divided by width in pixels, set in onCreate; being static, it holds the value from
     * the latest created instance. showGuideDialog compares it with 1.8, for example 2340 / 1080 ≈
     * 2.17 picks the smaller upward offset.
     */
    public static float screenRatio;
    private FloatingActionButton fab;
    private FrameLayout gestureView;
    private FrameLayout keyboardFrame;
    private LinearLayout keyboardBackground;
    private View physicalKeyboardView;
    private View materialKeyboardView;
    private RelativeLayout materialLayout;
    private RelativeLayout physicalLayout;
    private TextView basicTitle;
    private TextView scienceTitle;
    private TextView themeLabel;
    private TextView materialOptionLabel;
    private TextView physicalOptionLabel;
    private PopupWindow themePopup;
    private View themeView;
    private RadioButton physicalRadio;
    private RadioButton materialRadio;
    public SharedPreferences materialPrefs;
    public SharedPreferences physicalPrefs;
    GestureDetector gestureDetector = null;
    private CheckBox windowCheck;
    /**
     * In-memory switch states that checkListener and the drawer rows test instead of the box's
     * isChecked value; they start false on each creation and are brought in line with the saved
     * preference when initSettingSwitches restores the boxes.
     */
    private boolean vibrationOpen = false;
    private boolean windowOpen = false;
    private CheckBox vibrationCheck;
    private TextView windowLabel;
    private TextView vibrationLabel;
    private TextView rateLabel;
    private TextView feedbackLabel;
    private TextView privacyLabel;
    private TextView mathLabel;
    private TextView themeTitleLabel;
    private TextView themeValueLabel;
    private CompoundButton.OnCheckedChangeListener checkListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            int id = buttonView.getId();
            switch (id) {
                case R.id.pm:
                    // The branch is chosen by vibrationOpen, not by isChecked, so the flag and the
                    // box flip together; for example, with the flag false any change turns
                    // vibration on, saves true and sends the open broadcast.
                    if (!vibrationOpen) {
                        MobclickAgent.onEvent(BasicCalculatorActivity.this, "main_click_vibration_on");
                        vibrationPrefs.edit().putBoolean("isVibrationOpen", true).apply();
                        sendBroadcast(new Intent("openvibration"));
                        sendBroadcast(new Intent("openvibration"));
                        vibrationOpen = true;
                    } else {
                        if (vibrationOpen) {
                            MobclickAgent.onEvent(BasicCalculatorActivity.this, "main_click_vibration_off");
                            vibrationPrefs.edit().putBoolean("isVibrationOpen", false).apply();
                            sendBroadcast(new Intent("closevibration"));
                            sendBroadcast(new Intent("closevibration"));
                            vibrationOpen = false;
                        }
                    }
                    break;
                case R.id.q4:
                    // Turning on goes through setupWindow, which may only ask for the overlay
                    // permission; onActivityResult's 1236 case then starts the service or unchecks
                    // the box, and that uncheck comes back here through the off branch because
                    // windowOpen is already true.
                    if (!windowOpen) {
                        MobclickAgent.onEvent(BasicCalculatorActivity.this, "main_click_window_on");
                        windowPrefs.edit().putBoolean("isWindowOpen", true).apply();
                        setupWindow();
                        windowOpen = true;
                    } else {
                        if (windowOpen) {
                            MobclickAgent.onEvent(BasicCalculatorActivity.this, "main_click_window_off");
                            windowPrefs.edit().putBoolean("isWindowOpen", false).apply();
                            stopService(flowWindowIntent);
                            windowOpen = false;
                        }
                    }
                    break;
            }
        }
    };
    /**
     * Read together with FIRST_RUN_KEY in onCreate and checkFirstOpen; the guide dialog and the
     * default physical keyboard both need it true and the key unset.
     */
    private boolean checkFirstRun = true;
    /**
     * Built in onCreate only on the path that sets the content view; setupWindow, both window
     * switches and actionReceiver start or stop FlowWindowService with it.
     */
    Intent flowWindowIntent;
    private SharedPreferences windowPrefs;
    private SharedPreferences vibrationPrefs;
    /**
     * Key in the default preferences, made from the class name plus "started", that becomes true
     * once checkFirstOpen has applied the first-run keyboard default.
     */
    private static final String FIRST_RUN_KEY = BasicCalculatorActivity.class.getName() + "started";
    /**
     * Registered in onCreate for the actions in its filter, before the welcome check, and
     * unregistered in onDestroy. Its branches only change views, so they rely on bindViews,
     * initThemePopup and checkFirstOpen having bound those fields.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null) {
                String action = intent.getAction();
                if (action.equals("replace_basbordfragment")) {
                    sciencePanel.setVisibility(View.GONE);
                    basicPanel.setVisibility(View.VISIBLE);
                } else if (action.equals("replace_keybordfragment")) {
                    basicPanel.setVisibility(View.GONE);
                    sciencePanel.setVisibility(View.VISIBLE);
                } else if (action.equals("open_window")) {
                    setupWindow();
                } else if (action.equals("close_window")) {
                    stopService(flowWindowIntent);
                } else if (action.equals("replace_basic")) {
                    // Applies the physical style's colours and views like
                    // switchToPhysicalKeyboard, but writes no preference and sends no broadcast;
                    // only this screen's views and the radio change.
                    topBar.setBackgroundColor(Color.parseColor("#E5E4E2"));
                    middleBar.setBackgroundColor(Color.parseColor("#E5E4E2"));
                    keyboardFrame.setBackgroundColor(Color.parseColor("#f7f6f4"));
                    keyboardBackground.setBackground(getResources().getDrawable(R.drawable.b0));
                    physicalKeyboardView.setVisibility(View.VISIBLE);
                    materialKeyboardView.setVisibility(View.GONE);
                    materialLayout.setVisibility(View.GONE);
                    physicalLayout.setVisibility(View.VISIBLE);
                    physicalRadio.setChecked(true);
                    themeLabel.setText(R.string.g);
                } else if (action.equals("replace_scientific")) {
                    // Material counterpart of the branch above, again without touching the
                    // preference files or broadcasting.
                    topBar.setBackgroundColor(Color.parseColor("#ffffff"));
                    middleBar.setBackgroundColor(Color.parseColor("#ffffff"));
                    keyboardFrame.setBackgroundColor(Color.parseColor("#ffffff"));
                    keyboardBackground.setBackgroundResource(0);
                    physicalKeyboardView.setVisibility(View.GONE);
                    materialKeyboardView.setVisibility(View.VISIBLE);
                    materialLayout.setVisibility(View.VISIBLE);
                    physicalLayout.setVisibility(View.GONE);
                    materialRadio.setChecked(true);
                    themeLabel.setText(R.string.f);
                } else if (action.equals("base text")) {
                    basicTitle.setText(R.string.az);
                    scienceTitle.setText(R.string.az);
                } else if (action.equals("science text")) {
                    basicTitle.setText(R.string.ix);
                    scienceTitle.setText(R.string.ix);
                } else if (action.equals("clear text quietly")) {
                    clearInputQuietly();
                }
                return;
            }
        }
    };

    /**
     * The popup and its view come from initThemePopup, called in bindViews, and themeButton from
     * initTextViews, so this needs both to have run. The empty BitmapDrawable background together
     * with outside-touchable lets a touch outside dismiss the popup; it drops 100 px right of and
     * 50 px below themeButton.
     */
    private void showThemePopup() {

        themePopup.setContentView(themeView);
        themePopup.setBackgroundDrawable(new BitmapDrawable());
        themePopup.setFocusable(true);
        themePopup.setOutsideTouchable(true);
        themePopup.update();
        themePopup.showAsDropDown(themeButton, 100, 50);
    }

    /**
     * The OK button gets a null listener, so pressing it only dismisses the dialog.
     */
    private void showPrivacyDialog() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(getResources().getString(R.string.i0));
        builder.setMessage(getResources().getString(R.string.i7));
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();

    }

    /**
     * Binds the two panels, which onClick and actionReceiver later toggle, before the early
     * return, so they are set on every start. Only while FIRST_RUN_KEY is unset does it apply the
     * physical keyboard and record the key; onCreate's guide-dialog check reads the same key just
     * before, so the guide and this default come on the same launch.
     */
    private void checkFirstOpen() {
        sciencePanel = (FrameLayout) findViewById(R.id.ew);
        basicPanel = (FrameLayout) findViewById(R.id.eu);
        if (prefs.getBoolean(FIRST_RUN_KEY, false)) {
            return;
        }
        if (checkFirstRun) {
            switchToPhysicalKeyboard();
            markFirstOpenDone();
        }
    }

    /**
     * apply writes to disk asynchronously, but the in-memory preferences report true at once, so
     * later reads in this process already skip the first-run path.
     */
    private void markFirstOpenDone() {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(FIRST_RUN_KEY, true);
        editor.apply();
    }

    /**
     * Called from the runnable posted in onCreate, so it runs after onCreate returns.
     * themeValueLabel binds the same view id that bindViews gives to themeLabel, so both fields
     * point to one view, whose text the style switches change.
     */
    @SuppressLint("SetTextI18n")
    private void initTextViews() {
        onLabel = (TextView) findViewById(R.id.on);
        versionLabel = (TextView) findViewById(R.id.pl);
        memoryLabel = (TextView) findViewById(R.id.kf);
        clearLabel = (TextView) findViewById(R.id.c3);
        equalLabel = (TextView) findViewById(R.id.mb);
        plusLabel = (TextView) findViewById(R.id.gi);
        themeButton = (TextView) findViewById(R.id.mw);
        windowLabel = (TextView) findViewById(R.id.q7);
        vibrationLabel = (TextView) findViewById(R.id.po);
        rateLabel = (TextView) findViewById(R.id.lt);
        feedbackLabel = (TextView) findViewById(R.id.h2);
        privacyLabel = (TextView) findViewById(R.id.j);
        mathLabel = (TextView) findViewById(R.id.eg);
        themeTitleLabel = (TextView) findViewById(R.id.of);
        themeValueLabel = (TextView) findViewById(R.id.oe);
        Typeface fontRoboto = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        onLabel.setTypeface(fontRoboto);
        versionLabel.setTypeface(fontRoboto);
        // getAppVersion returns null when the package lookup fails, in which case the label reads
        // "V null".
        versionLabel.setText("V " + getAppVersion(this));
        memoryLabel.setTypeface(fontRoboto);
        clearLabel.setTypeface(fontRoboto);
        equalLabel.setTypeface(fontRoboto);
        plusLabel.setTypeface(fontRoboto);
        themeButton.setTypeface(fontRoboto);
        windowLabel.setTypeface(fontRoboto);
        vibrationLabel.setTypeface(fontRoboto);
        rateLabel.setTypeface(fontRoboto);
        feedbackLabel.setTypeface(fontRoboto);
        privacyLabel.setTypeface(fontRoboto);
        mathLabel.setTypeface(fontRoboto);
        themeTitleLabel.setTypeface(fontRoboto);
        themeValueLabel.setTypeface(fontRoboto);
    }

    /**
     * Shown on first run from onCreate. Back and outside touches cannot cancel it, so only the OK
     * view closes it, after requesting PermissionHelper's permissions if any are missing.
     */
    private void showGuideDialog() {
        View view = View.inflate(this, R.layout.bm, null);
        TextView btnOK = (TextView) view.findViewById(R.id.lz);
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(view);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        // Looks up the platform title divider by name; the null check covers devices where no such
        // view is found.
        View dividerView = dialog.findViewById(this.getResources().getIdentifier("android:id/titleDivider", null, null));
        if (dividerView != null) {
            dividerView.setBackgroundColor(Color.TRANSPARENT);
        }
        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!PermissionHelper.hasPermissions(BasicCalculatorActivity.this)) {
                    PermissionHelper.requestPermissions(BasicCalculatorActivity.this);
                }
                dialog.dismiss();
            }
        });
        // A failed show is only printed, and the code goes on to size the window anyway.
        try {
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The window is sized after show: 276 dp wide, wrap-content tall, vertically centred and
        // lifted by a negative y. With screenRatio above 1.8 it moves up 20 dp, otherwise 45 dp;
        // for example 1920 / 1080 ≈ 1.78 takes the 45 dp lift.
        WindowManager.LayoutParams layoutParams = dialog.getWindow().getAttributes();
        layoutParams.width = Math.round(DensityScaler.dpToPx(this, 276));
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        if (screenRatio > 1.8) {
            layoutParams.y = -Math.round(DensityScaler.dpToPx(this, 20));
        } else {
            layoutParams.y = -Math.round(DensityScaler.dpToPx(this, 45));
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setAttributes(layoutParams);
    }

    /**
     * Resets to INPUT before clearing; the clear itself fires InputTextWatcher, which sets INPUT
     * again and may preview the empty text.
     */
    private void clearInputQuietly() {
        setInputMode(InputMode.INPUT);
        outputField.setText("");
        inputField.clear();
    }

    /**
     * Reads versionName through the package manager for the context's own package; returns null if
     * that package is not found.
     */
    public static String getAppVersion(Context context) {
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Plays a circular reveal over container with a temporary RevealView that is added first and
     * removed when the animation ends. colorRes is a sentinel or a colour value: -1 picks the
     * theme's colorAccent, -2 colorPrimary, anything else is used directly as the colour, so
     * callers pass resolved colours. enter grows the circle from 0 to the radius, otherwise it
     * shrinks to 0. Callers check for Lollipop first.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void revealAnimate(final ViewGroup container, @Nullable View anchor, int colorRes, Animator.AnimatorListener endListener, boolean enter) {
        int fillColor;
        if (colorRes == -1) {
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
            fillColor = typedValue.data;
        } else if (colorRes == -2) {
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.colorPrimary, typedValue, true);
            fillColor = typedValue.data;
        } else {
            fillColor = colorRes;
        }

        final RevealView revealView = new RevealView(this);
        revealView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        revealView.setRevealColor(fillColor);
        container.addView(revealView);

        int cX, cY;
        if (anchor != null) {
            int[] coords = new int[2];
            anchor.getLocationInWindow(coords);
            cX = coords[0] + anchor.getWidth() / 2;
            cY = coords[1] + anchor.getHeight() / 2;
        } else {
            cX = container.getWidth();
            cY = container.getHeight();
        }
        cX -= revealView.getLeft();
        cY -= revealView.getTop();
        // The radius is the larger distance from the centre to the reveal view's top-left and
        // top-right corners. For example, with the view spanning 0 to 1080 at top 0 and the centre
        // at (1080, 1920): top-left gives √(1080² + 1920²) ≈ 2203, top-right gives 1920, so the
        // radius is about 2203.
        double distLeft = Math.pow(revealView.getLeft() - cX, 2);
        double distRight = Math.pow(revealView.getRight() - cX, 2);
        double distTop = Math.pow(revealView.getTop() - cY, 2);
        float finalRadius = (float) Math.max(Math.sqrt(distLeft + distTop), Math.sqrt(distRight + distTop));

        Animator anim;
        if (enter) {
            anim = ViewAnimationUtils.createCircularReveal(revealView, cX, cY, 0, finalRadius);
        } else {
            anim = ViewAnimationUtils.createCircularReveal(revealView, cX, cY, finalRadius, 0);
        }
        anim.setDuration(getResources().getInteger(android.R.integer.config_mediumAnimTime));
        if (endListener != null) {
            anim.addListener(endListener);
        }
        // Added after any caller listener; removing the reveal view on end keeps repeated calls
        // from piling views into the container.
        anim.addListener(new AnimationEndListener() {
            @Override
            public void onEnd() {
                container.removeView(revealView);
            }
        });
        runAnimator(anim);
    }
    private void setCalcMode(ViewMode mode){
        this.calcMode = mode;
    }
    /**
     * Starts the activity 150 ms later, so the drawer close that onClick starts just before gets
     * under way first.
     */
    private void startActivityDelayed(final Intent intent) {
        delayHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                startActivity(intent);
            }
        }, 150);
    }
    /**
     * Binds the main views, wires gestureView to the detector, builds the theme popup (which binds
     * both radios and option labels used below) and restores the saved keyboard style.
     * physicalRadio is checked first as the default; a saved material style overrides it, and a
     * saved physical style is applied last, so it wins if both flags are true. With neither flag
     * set only the radio changes and the layout keeps its own styling.
     */
    private void bindViews() {

        outputField = (BaseEditText) findViewById(R.id.ka);
        // With TYPE_NULL, focusing these fields does not open a soft keyboard. The on-screen pad
        // supplies the input instead.
        outputField.setInputType(InputType.TYPE_NULL);
        rootLayout = (ViewGroup) findViewById(R.id.oc);
        inputField = (BaseEditText) findViewById(R.id.pb);
        inputField.setInputType(InputType.TYPE_NULL);
        drawerLayout = (DrawerLayout) findViewById(R.id.g2);
        padContainer = (FrameLayout) findViewById(R.id.ex);
        revealContainer = (FrameLayout) findViewById(R.id.m0);
        progressBar = (ContentLoadingProgressBar) findViewById(R.id.lg);
        mathView = (MathView) findViewById(R.id.k_);
        topBar = (LinearLayout) findViewById(R.id.m6);
        gestureView = (FrameLayout) findViewById(R.id.p3);
        // The detector reports to this activity's OnGestureListener methods, of which only onFling
        // acts.
        gestureDetector = new GestureDetector(this);
        gestureView.setOnTouchListener(this);
        gestureView.setFocusable(true);
        gestureView.setClickable(true);
        gestureView.setLongClickable(true);
        middleBar = (FrameLayout) findViewById(R.id.bk);
        keyboardFrame = (FrameLayout) findViewById(R.id.g1);
        keyboardBackground = (LinearLayout) findViewById(R.id.g0);
        physicalKeyboardView = findViewById(R.id.ib);
        materialKeyboardView = findViewById(R.id.ia);
        materialLayout = (RelativeLayout) findViewById(R.id.lx);
        physicalLayout = (RelativeLayout) findViewById(R.id.ly);
        basicTitle = (TextView) findViewById(R.id.o7);
        scienceTitle = (TextView) findViewById(R.id.o9);
        themeLabel = (TextView) findViewById(R.id.oe);
        initThemePopup();
        // The style lives in two files with one flag each; both switch methods write both flags,
        // one true and one false.
        materialPrefs = getSharedPreferences("material_keyboard", MODE_PRIVATE);
        physicalPrefs = getSharedPreferences("physical_keyboard", MODE_PRIVATE);
        boolean isMaterial = materialPrefs.getBoolean("isMaterial", false);
        boolean isPhysical = physicalPrefs.getBoolean("isPhysical", false);
        physicalRadio.setChecked(true);
        if (isMaterial) {
            materialRadio.setChecked(true);
            topBar.setBackgroundColor(Color.parseColor("#ffffff"));
            middleBar.setBackgroundColor(Color.parseColor("#ffffff"));
            keyboardFrame.setBackgroundColor(Color.parseColor("#ffffff"));
            keyboardBackground.setBackgroundResource(0);
            physicalKeyboardView.setVisibility(View.GONE);
            materialKeyboardView.setVisibility(View.VISIBLE);
            materialLayout.setVisibility(View.VISIBLE);
            physicalLayout.setVisibility(View.GONE);
            sendBroadcast(new Intent("mat"));
            sendBroadcast(new Intent("materialkeyboard"));
            sendBroadcast(new Intent("materialkeyboard"));
            sendBroadcast(new Intent("materialkeyboard"));
            themeLabel.setText(R.string.f);
            materialOptionLabel.setTextColor(getResources().getColor(R.color.cf));
            physicalOptionLabel.setTextColor(getResources().getColor(R.color.cg));
        }

        if (isPhysical) {
            physicalRadio.setChecked(true);
            topBar.setBackgroundColor(Color.parseColor("#E5E4E2"));
            middleBar.setBackgroundColor(Color.parseColor("#E5E4E2"));
            keyboardFrame.setBackgroundColor(Color.parseColor("#f7f6f4"));
            keyboardBackground.setBackground(getResources().getDrawable(R.drawable.b0));
            physicalKeyboardView.setVisibility(View.VISIBLE);
            materialKeyboardView.setVisibility(View.GONE);
            materialLayout.setVisibility(View.GONE);
            physicalLayout.setVisibility(View.VISIBLE);
            sendBroadcast(new Intent("phy"));
            sendBroadcast(new Intent("phyicalkeyboard"));
            sendBroadcast(new Intent("phyicalkeyboard"));
            sendBroadcast(new Intent("phyicalkeyboard"));
            themeLabel.setText(R.string.g);
            physicalOptionLabel.setTextColor(getResources().getColor(R.color.cf));
            materialOptionLabel.setTextColor(getResources().getColor(R.color.cg));
        }
    }

    /**
     * Runs from the runnable posted in onCreate, after bindViews. Each checkbox gets checkListener
     * before its saved state is restored, so restoring a saved "on" to an unchecked box goes
     * through the listener: with the flag still false it takes the on branch, which saves true
     * again, sets the flag and, for the window, calls setupWindow.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initSettingSwitches() {
        LinearLayout basic = (LinearLayout) findViewById(R.id.c2);
        LinearLayout science = (LinearLayout) findViewById(R.id.ma);
        LinearLayout equation = (LinearLayout) findViewById(R.id.gh);
        LinearLayout math = (LinearLayout) findViewById(R.id.ef);
        fab = (FloatingActionButton) findViewById(R.id.gp);
        basic.setOnClickListener(this);
        science.setOnClickListener(this);
        equation.setOnClickListener(this);
        math.setOnClickListener(this);
        fab.setOnClickListener(this);
        windowCheck = (CheckBox) findViewById(R.id.q4);
        windowCheck.setOnCheckedChangeListener(checkListener);
        vibrationCheck = (CheckBox) findViewById(R.id.pm);
        vibrationCheck.setOnCheckedChangeListener(checkListener);
        RelativeLayout theme = (RelativeLayout) findViewById(R.id.od);
        theme.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MobclickAgent.onEvent(BasicCalculatorActivity.this, "main_click_theme");
                showThemePopup();
            }
        });
        LinearLayout rate = (LinearLayout) findViewById(R.id.lm);
        rate.setOnClickListener(this);
        LinearLayout feedback = (LinearLayout) findViewById(R.id.gu);
        feedback.setOnClickListener(this);
        LinearLayout privacy = (LinearLayout) findViewById(R.id.i);
        privacy.setOnClickListener(this);
        // Returning true consumes every touch on this view, so touches there do not fall through
        // to views behind it.
        FrameLayout divider = (FrameLayout) findViewById(R.id.i6);
        divider.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        RelativeLayout vibration = (RelativeLayout) findViewById(R.id.pn);
        vibration.setOnClickListener(this);
        RelativeLayout window = (RelativeLayout) findViewById(R.id.q6);
        window.setOnClickListener(this);
        windowPrefs = getSharedPreferences("window", MODE_PRIVATE);
        boolean isWindowOpen = windowPrefs.getBoolean("isWindowOpen", false);
        if (isWindowOpen) {
            windowCheck.setChecked(true);
        }
        vibrationPrefs = getSharedPreferences("vibration", MODE_PRIVATE);
        boolean isVibrationOpen = vibrationPrefs.getBoolean("isVibrationOpen", false);
        if (isVibrationOpen) {
            vibrationCheck.setChecked(true);
        }
    }

    /**
     * Saves the physical style in both preference files, repaints the bars and keyboard frame,
     * swaps the visible keyboard view and layout, announces the change by broadcast, and gives the
     * physical option label colour cf and the other cg. Needs bindViews and initThemePopup to have
     * run.
     */
    private void switchToPhysicalKeyboard() {
        physicalPrefs.edit().putBoolean("isPhysical", true).apply();
        materialPrefs.edit().putBoolean("isMaterial", false).apply();
        topBar.setBackgroundColor(Color.parseColor("#E5E4E2"));
        middleBar.setBackgroundColor(Color.parseColor("#E5E4E2"));
        keyboardFrame.setBackgroundColor(Color.parseColor("#f7f6f4"));
        keyboardBackground.setBackground(getResources().getDrawable(R.drawable.b0));
        physicalKeyboardView.setVisibility(View.VISIBLE);
        materialKeyboardView.setVisibility(View.GONE);
        materialLayout.setVisibility(View.GONE);
        physicalLayout.setVisibility(View.VISIBLE);
        sendBroadcast(new Intent("phy"));
        sendBroadcast(new Intent("phyicalkeyboard"));
        sendBroadcast(new Intent("phyicalkeyboard"));
        sendBroadcast(new Intent("phyicalkeyboard"));
        themeLabel.setText(R.string.g);
        physicalOptionLabel.setTextColor(getResources().getColor(R.color.cf));
        materialOptionLabel.setTextColor(getResources().getColor(R.color.cg));
    }

    /**
     * Material counterpart of switchToPhysicalKeyboard: the same steps with the flags, colours,
     * views, broadcasts and label colours swapped.
     */
    private void switchToMaterialKeyboard() {
        materialPrefs.edit().putBoolean("isMaterial", true).apply();
        physicalPrefs.edit().putBoolean("isPhysical", false).apply();
        topBar.setBackgroundColor(Color.parseColor("#ffffff"));
        middleBar.setBackgroundColor(Color.parseColor("#ffffff"));
        keyboardFrame.setBackgroundColor(Color.parseColor("#ffffff"));
        keyboardBackground.setBackgroundResource(0);
        physicalKeyboardView.setVisibility(View.GONE);
        materialKeyboardView.setVisibility(View.VISIBLE);
        materialLayout.setVisibility(View.VISIBLE);
        physicalLayout.setVisibility(View.GONE);
        sendBroadcast(new Intent("mat"));
        sendBroadcast(new Intent("materialkeyboard"));
        sendBroadcast(new Intent("materialkeyboard"));
        sendBroadcast(new Intent("materialkeyboard"));
        themeLabel.setText(R.string.f);
        materialOptionLabel.setTextColor(getResources().getColor(R.color.cf));
        physicalOptionLabel.setTextColor(getResources().getColor(R.color.cg));
    }

    /**
     * Passing true makes the popup focusable, so it takes focus while shown. Both radios send
     * clicks to onClick, where their ids pick the keyboard style.
     */
    private void initThemePopup() {

        themeView = LayoutInflater.from(this).inflate(R.layout.cz, null);
        themePopup = new PopupWindow(themeView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
        physicalRadio = (RadioButton) themeView.findViewById(R.id.l7);
        physicalRadio.setOnClickListener(this);
        materialRadio = (RadioButton) themeView.findViewById(R.id.k6);
        materialRadio.setOnClickListener(this);
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");
        physicalOptionLabel = (TextView) themeView.findViewById(R.id.ld);
        materialOptionLabel = (TextView) themeView.findViewById(R.id.lc);
        physicalOptionLabel.setTypeface(tf);
        materialOptionLabel.setTypeface(tf);
    }

    void setInputMode(InputMode inputMode) {
        this.inputMode = inputMode;
    }

    /**
     * In INPUT mode the failure comes from a preview, so the output is just cleared; in EVALUATE
     * mode the message goes through showError. RESULT and ERROR ignore the error.
     */
    @Override
    public void onError(final Exception e) {
        if (inputMode == InputMode.INPUT) {
            setOutputText("");
        } else if (inputMode == InputMode.EVALUATE) {
            showError(getResources().getString(R.string.e_) + " " + e.getMessage());
        }
    }

    /**
     * atEnd holds when the selection start equals the clean text's length plus one. In RESULT mode
     * a non-operator result at that position clears the field first, so it replaces the shown
     * text, while an operator is inserted after it.
     */
    @Override
    public void onResult(final String result) {
        boolean atEnd = (inputField.getSelectionStart() == (inputField.getCleanText().length() + 1));
        if ((inputMode == InputMode.RESULT) && !Symbol.isOperator(result) && atEnd) {
            inputField.clear();
        }
        inputField.insert(result);
    }

    /**
     * Only shiftMode 1 is handled. In EVALUATE mode the result replaces the input, is saved to
     * history and stored as the engine variable "ans"; the posted setText then fires
     * InputTextWatcher, which returns the mode to INPUT. In INPUT mode the result is a preview for
     * outputField, with null shown as empty.
     */
    @Override
    public void onEvaluated(final String expr, final String result, final int shiftMode) {
        if (shiftMode == 1) {
            if (inputMode == InputMode.EVALUATE) {
                setInputFromResult(result);
                saveHistory(expr, result, true);
                engine.setVariable("ans", result);
            } else if (inputMode == InputMode.INPUT) {
                if (result == null) {
                    setOutputText("");
                } else {
                    setOutputText(result);
                }
            }
        }
    }

    /**
     * Always returns false. The entry is added to the history store whether or not anything else
     * succeeds.
     */
    protected boolean saveHistory(String expr, String result, boolean vibrate) {
        Log.d(TAG, "txtResult: Basic" + expr + " = " + result);
        historyStore.add(new HistoryEntry(expr, result));
        return false;
    }

    @Override
    public void onDisplayUpdated(final String text) {
    }

    /**
     * Before Lollipop the mode changes to ERROR at once; from Lollipop on, a reveal in the theme
     * colour resolved from attribute ck plays first, and the mode switches to ERROR only when it
     * ends, so until then it keeps its current value.
     */
    public void showError(final String error) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            setInputMode(InputMode.ERROR);
            Log.d(TAG, "error: " + error);
        } else {
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.ck, typedValue, true);
            revealAnimate(rootLayout, anchorView, typedValue.data, new AnimationEndListener() {
                @Override
                public void onEnd() {
                    setInputMode(InputMode.ERROR);
                    Log.d(TAG, "error: " + error);
                }
            }, true);
        }
    }

    public void setOutputText(String text) {
        outputField.setText(text);
    }

    /**
     * Removes every backslash and newline before display, for example "12\n" becomes "12", then
     * clears the preview output.
     */
    public void setInputFromResult(String result) {
        setInputText(result.replace("\\", "").replace("\n", ""));
        setOutputText("");
    }

    /**
     * The set is posted to the field so it runs on the UI thread after the current work;
     * symbolConverter.toSymbols converts the text before it is shown.
     */
    public void setInputText(final String text) {
        inputField.post(new Runnable() {
            @Override
            public void run() {
                inputField.setText(symbolConverter.toSymbols(text));
            }
        });
    }

    /**
     * From Android M on, drawing over other apps needs permission: without it a toast explains and
     * the settings screen opens with request code 1236, handled in onActivityResult. Below M, or
     * with the permission, the window service starts at once.
     */
    public void setupWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.canDrawOverlays(this)) {
                Toast.makeText(this, "Please grant \"Permit drawing over other apps\"", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, 1236);
            } else {
                startService(flowWindowIntent);
            }
        } else {
            startService(flowWindowIntent);
        }
    }

    /**
     * Switches back to PAD. The pad container is hidden by a post right away; on Lollipop and
     * later a shrinking reveal also plays over revealContainer from its bottom-right corner, and
     * its end hides the container again.
     */
    public void returnToPad() {
        setCalcMode(ViewMode.PAD);
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                padContainer.setVisibility(View.GONE);
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            revealAnimate(revealContainer, null, getResources().getColor(R.color.de), new AnimationEndListener() {
                @Override
                public void onEnd() {
                    padContainer.setVisibility(View.GONE);
                }
            }, false);
        }
    }

    /**
     * Builds a DerivativeItem from the raw input, "x" and "1"; as it is no FactorIntegerItem,
     * EvaluateTask sends its getInput() text through CalcEngine.compute. An input whose plain text
     * is empty only shows the e4 toast.
     */
    @Override
    public void solveForX() {
        String input = inputField.getCleanText();
        String sanitizedInput = symbolConverter.toPlainText(input);
        if (sanitizedInput.isEmpty()) {
            Toast.makeText(this, R.string.e4, Toast.LENGTH_SHORT).show();
            return;
        }
        MathItem solveItem = new DerivativeItem(input, "x", "1");
        EvaluateTask task = new EvaluateTask(new ResultListener() {
            @Override
            public void onError(Exception e) {
                BasicCalculatorActivity.this.onError(e);
            }

            @Override
            public void onResult(ArrayList<String> solveResults) {
                // The result list holds one string, so get(0) is the whole answer; 500 ms after
                // mathView gets it, the progress bar hides and "OK" is toasted.
                mathView.setText(solveResults.get(0));
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.hide();
                        Toast.makeText(BasicCalculatorActivity.this, "OK", Toast.LENGTH_SHORT).show();
                    }
                }, 500);
            }
        });
        MathItem[] mathItems = new MathItem[1];
        mathItems[0] = solveItem;
        task.execute(mathItems);
    }

    @Override
    public void onReset() {
    }

    /**
     * Dispatches by request code; 1111 and 1236 match the requests made by the history buttons and
     * setupWindow.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Speech recognition results: the first match is toasted, turned into an expression by
            // VoiceTextUtil and posted into the input field.
            case 1235:
                if (resultCode == RESULT_OK && null != data) {
                    ArrayList<String> result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
                    Toast.makeText(this, result.get(0), Toast.LENGTH_SHORT).show();
                    final String spoken = VoiceTextUtil.toExpression(result.get(0));
                    inputField.post(new Runnable() {
                        @Override
                        public void run() {
                            inputField.setText(spoken);
                        }
                    });
                }
                break;
            // Re-evaluates the current input with whatever inputMode is set, regardless of the
            // result code, so onEvaluated treats it as a preview or a final result by that mode.
            case 1234:
                CalcSettings settings = CalcSettings.getInstance(BasicCalculatorActivity.this);
                engine.evaluate(inputField.getCleanText(), this, settings);
                break;
            // Result from HistoryActivity: the entry sits serialised in a bundle extra, with
            // bundle name and key both "DATA_BUNDLE"; only its expression goes back into the
            // input.
            case 1111:
                if (resultCode != RESULT_OK) {
                    return;
                }
                final HistoryEntry values = (HistoryEntry) data.getBundleExtra("DATA_BUNDLE").getSerializable("DATA_BUNDLE");
                inputField.post(new Runnable() {
                    @Override
                    public void run() {
                        inputField.setText(values.getExpression());
                    }
                });
                break;
            // Return from the overlay-permission screen opened by setupWindow. Without permission
            // the saved flag is reset and the box unchecked, which runs checkListener's off branch
            // and clears windowOpen.
            case 1236:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (Settings.canDrawOverlays(this)) {
                        startService(flowWindowIntent);
                    } else {
                        Toast.makeText(this, "Permission granting failed, unable to open suspension window", Toast.LENGTH_SHORT).show();
                        windowPrefs.edit().putBoolean("isWindowOpen", false).apply();
                        windowCheck.setChecked(false);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Back closes an open drawer first, then leaves the result view for the pad, and only
     * otherwise leaves the screen.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawers();
        } else {
            if (calcMode == ViewMode.RESULT_VIEW) {
                returnToPad();
            } else {
                super.onBackPressed();
            }
        }
    }

    /**
     * One handler for drawer rows, toolbar buttons, theme radios and recommendation rows,
     * dispatched by view id; most cases first record an event through MobclickAgent.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Both title views get the same text, and exactly one of the basic and science panels
            // stays visible.
            case R.id.c2:
                MobclickAgent.onEvent(this, "main_click_basic");
                basicTitle.setText(R.string.az);
                scienceTitle.setText(R.string.az);
                sciencePanel.setVisibility(View.GONE);
                basicPanel.setVisibility(View.VISIBLE);
                if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                break;
            case R.id.ma:
                MobclickAgent.onEvent(this, "main_click_science");
                basicTitle.setText(R.string.ix);
                scienceTitle.setText(R.string.ix);
                basicPanel.setVisibility(View.GONE);
                sciencePanel.setVisibility(View.VISIBLE);
                if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                break;
            case R.id.ef:
                MobclickAgent.onEvent(this, "main_click_math");
                Intent intent = new Intent(this, CameraActivity.class);
                startActivity(intent);
                break;
            // The equation screen opens only when the drawer is open at the click: the drawer
            // closes and the start follows 150 ms later.
            case R.id.gh:
                MobclickAgent.onEvent(this, "main_click_equation");
                if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                    startActivityDelayed(new Intent(getApplicationContext(), NewSolveEquationActivity.class));
                }
                break;
            case R.id.gp:
                returnToPad();
                break;
            case R.id.gu:
                MobclickAgent.onEvent(this, "main_click_feedback");
                startActivity(new Intent(this, FeedBackMoreActivity.class));
                break;
            // The recommendation rows and their close buttons all show an interstitial ad; they
            // are wired only when PackageUtil.isSamePackage() holds in onCreate.
            case R.id.i8:
            case R.id.i9:
            case R.id.j2:
            case R.id.j3:
                AdHelper.showInterstitialAd(this);
                break;
            // All four history buttons open HistoryActivity with request code 1111, so a picked
            // entry returns through onActivityResult.
            case R.id.eh:
                MobclickAgent.onEvent(this, "main_click_history");
                startActivityForResult(new Intent(getApplicationContext(), HistoryActivity.class), 1111);
                overridePendingTransition(R.anim.q, R.anim.r);
                break;
            case R.id.ig:
                MobclickAgent.onEvent(this, "main_click_history");
                startActivityForResult(new Intent(getApplicationContext(), HistoryActivity.class), 1111);
                overridePendingTransition(R.anim.q, R.anim.r);
                break;
            case R.id.i:
                MobclickAgent.onEvent(this, "main_click_privacy");
                showPrivacyDialog();
                break;
            case R.id.iq:
            case R.id.ir:
            case R.id.iu:
            case R.id.iv:
                MobclickAgent.onEvent(this, "main_click_setting");
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.j5:
                MobclickAgent.onEvent(this, "main_click_history");
                startActivityForResult(new Intent(getApplicationContext(), HistoryActivity.class), 1111);
                overridePendingTransition(R.anim.q, R.anim.r);
                break;
            case R.id.j6:
                MobclickAgent.onEvent(this, "main_click_history");
                startActivityForResult(new Intent(getApplicationContext(), HistoryActivity.class), 1111);
                overridePendingTransition(R.anim.q, R.anim.r);
                break;
            // The radios save and apply the chosen style at once.
            case R.id.k6:
                MobclickAgent.onEvent(this, "main_click_theme_para", "material_check");
                switchToMaterialKeyboard();
                break;
            case R.id.l7:
                MobclickAgent.onEvent(this, "main_click_theme_para", "physical_check");
                switchToPhysicalKeyboard();
                break;
            case R.id.lm:
                MobclickAgent.onEvent(this, "main_click_rate");
                RateUtil.openAppStore(getApplicationContext(), getApplicationContext().getPackageName());
                break;
            case R.id.pn:
                // As with the window row, the box follows without checkListener, so its matching
                // branch does not run a second time.
                if (!vibrationOpen) {
                    MobclickAgent.onEvent(this, "main_click_vibration_on");
                    vibrationPrefs.edit().putBoolean("isVibrationOpen", true).apply();
                    sendBroadcast(new Intent("openvibration"));
                    sendBroadcast(new Intent("openvibration"));
                    setCheckedQuietly(vibrationCheck, true);
                    vibrationOpen = true;
                } else {
                    if (vibrationOpen) {
                        MobclickAgent.onEvent(this, "main_click_vibration_off");
                        vibrationPrefs.edit().putBoolean("isVibrationOpen", false).apply();
                        sendBroadcast(new Intent("closevibration"));
                        sendBroadcast(new Intent("closevibration"));
                        setCheckedQuietly(vibrationCheck, false);
                        vibrationOpen = false;
                    }
                }
                break;
            case R.id.q6:
                if (!windowOpen) {
                    MobclickAgent.onEvent(this, "main_click_window_on");
                    // The box follows without checkListener, so its "on" branch does not run
                    // setupWindow a second time.
                    windowPrefs.edit().putBoolean("isWindowOpen", true).apply();
                    setupWindow();
                    setCheckedQuietly(windowCheck, true);
                    windowOpen = true;
                } else {
                    if (windowOpen) {
                        MobclickAgent.onEvent(this, "main_click_window_off");
                        windowPrefs.edit().putBoolean("isWindowOpen", false).apply();
                        stopService(flowWindowIntent);
                        setCheckedQuietly(windowCheck, false);
                        windowOpen = false;
                    }
                }
                break;
        }
    }

    /** Sets a drawer checkbox without running checkListener, for the rows that do its work. */
    private void setCheckedQuietly(CheckBox box, boolean checked) {
        // The same checkListener is attached again right after, so later taps on the box itself
        // still go through it.
        box.setOnCheckedChangeListener(null);
        box.setChecked(checked);
        box.setOnCheckedChangeListener(checkListener);
    }

    /**
     * Sets up the screen in a fixed order. The receiver is registered and screen metrics read
     * before the welcome check; if the welcome flag is unset, WelcomeActivity starts and this one
     * finishes without a layout. Otherwise the layout is set, the guide and rate dialogs may show,
     * listeners are wired, bindViews runs before checkFirstOpen, and initTextViews with
     * initSettingSwitches run later through a post to the UI thread.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sendBroadcast(new Intent("finish_onepixel_activity"));
        // Posted to the decor view, so the assignment runs on the UI thread.
        getWindow().getDecorView().postDelayed(new Runnable() {
            public void run() {
                engine = CalcEngine.getInstance();
            }
        }, 1000);
        DensityScaler.adaptDensity(this);
        screenWidth = getResources().getDisplayMetrics().widthPixels * 1f;
        screenHeight = getResources().getDisplayMetrics().heightPixels * 1f;
        screenRatio = screenHeight / screenWidth;
        IntentFilter filter = new IntentFilter();
        filter.addAction("replace_basbordfragment");
        filter.addAction("replace_keybordfragment");
        filter.addAction("replace_basic");
        filter.addAction("replace_scientific");
        filter.addAction("base text");
        filter.addAction("science text");
        filter.addAction("clear text quietly");
        registerReceiver(actionReceiver, filter);
        if (!PrefHelper.readFlag(this, "first_open")) {
            startActivity(new Intent(this, WelcomeActivity.class));
            finish();
        } else {
            setContentView(R.layout.a2);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AliveJobService.scheduleAliveJob(this);
            }
            prefs = PreferenceManager.getDefaultSharedPreferences(this);
            // Uses the same key that checkFirstOpen sets later in this method, so the guide shows
            // on one launch only.
            if (!prefs.getBoolean(FIRST_RUN_KEY, false) && checkFirstRun) {
                showGuideDialog();
            }
            // The start count rises on each creation past the welcome check, then the rate dialog
            // shows if RateDialogPrefs says so.
            RateDialogPrefs.increaseAppStartCount(getApplicationContext());
            if (RateDialogPrefs.shouldShowRateStar(getApplicationContext())) {
                RateDialog.showRateDialog(this);
            }
            flowWindowIntent = new Intent(this, FlowWindowService.class);
            if (PackageUtil.isSamePackage()) {
                LinearLayout recommend1 = (LinearLayout) findViewById(R.id.i8);
                recommend1.setVisibility(View.VISIBLE);
                recommend1.setOnClickListener(this);
                ImageButton recommend_close1 = (ImageButton) findViewById(R.id.j2);
                recommend_close1.setOnClickListener(this);
                LinearLayout recommend2 = (LinearLayout) findViewById(R.id.i9);
                recommend2.setVisibility(View.VISIBLE);
                recommend2.setOnClickListener(this);
                ImageButton recommend_close2 = (ImageButton) findViewById(R.id.j3);
                recommend_close2.setOnClickListener(this);
            }
            LinearLayout history1 = (LinearLayout) findViewById(R.id.eh);
            history1.setOnClickListener(this);
            LinearLayout history2 = (LinearLayout) findViewById(R.id.ig);
            history2.setOnClickListener(this);
            ImageButton setting1 = (ImageButton) findViewById(R.id.j5);
            setting1.setOnClickListener(this);
            ImageButton setting2 = (ImageButton) findViewById(R.id.j6);
            setting2.setOnClickListener(this);
            LinearLayout menu1 = (LinearLayout) findViewById(R.id.iq);
            menu1.setOnClickListener(this);
            LinearLayout menu2 = (LinearLayout) findViewById(R.id.ir);
            menu2.setOnClickListener(this);
            ImageButton menuButton1 = (ImageButton) findViewById(R.id.iu);
            menuButton1.setOnClickListener(this);
            ImageButton close = (ImageButton) findViewById(R.id.iv);
            close.setOnClickListener(this);
            // runOnUiThread called from this background thread posts the runnable, so
            // initTextViews and initSettingSwitches run after onCreate returns, after bindViews
            // and checkFirstOpen; code in between must not need their fields, such as windowPrefs
            // or themeButton.
            new Thread(new Runnable() {
                public void run() {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            initTextViews();
                            initSettingSwitches();
                        }
                    });
                }
            }).start();
            bindViews();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Keeps the system keyboard from opening when the field gains focus on Lollipop
                // and later.
                inputField.setShowSoftInputOnFocus(false);
            } else {
                findViewById(R.id.k4).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });
            }
            inputField.addTextChangedListener(inputWatcher);
            inputField.setOnKeyListener(keyListener);
            inputField.setAutoSuggestEnable(false);
            inputField.setInputType(InputType.TYPE_NULL);
            // Starting state: pad shown and INPUT mode.
            setCalcMode(ViewMode.PAD);
            setInputMode(InputMode.INPUT);
            checkFirstOpen();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (actionReceiver != null) {
            unregisterReceiver(actionReceiver);
        }
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        Log.d(TAG, "onDown: ");
        return false;
    }

    /**
     * Opens history on a downward fling: the second event must be more than 50 px below the first,
     * and the horizontal velocity must be nonzero. For example, a drag from y 300 to y 420 with
     * some sideways motion qualifies; one with zero horizontal velocity does not. History opens
     * without a request code, so a pick there does not reach the 1111 case.
     */
    @Override
    public boolean onFling(MotionEvent e, MotionEvent e2, float x, float y) {
        if (e2.getY() - e.getY() > 50 && Math.abs(x) > 0) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intent = new Intent(BasicCalculatorActivity.this, HistoryActivity.class);
                ActivityOptions activityOptions = ActivityOptions.makeSceneTransitionAnimation(BasicCalculatorActivity.this);
                startActivity(intent, activityOptions.toBundle());
            } else {
                Intent intent = new Intent(BasicCalculatorActivity.this, HistoryActivity.class);
                startActivity(intent);
                overridePendingTransition(R.anim.q, R.anim.r);
            }
        }
        Log.d(TAG, "onFling:");
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        Log.d(TAG, "onLongPress: ");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saves the current clean input under "inp_math" and clears both fields; the clear fires
     * InputTextWatcher like any edit.
     */
    @Override
    public void onPause() {
        super.onPause();
        new InputStore(this).put("inp_math", inputField.getCleanText());
        outputField.setText("");
        inputField.setText("");
    }

    /**
     * Restores the saved input, then, if the launching intent is a text/plain ACTION_SEND, its
     * text replaces it; getIntent keeps returning that intent, so the shared text is applied again
     * on each resume.
     */
    @Override
    public void onResume() {
        super.onResume();
        InputStore inputStore = new InputStore(this);
        String inp_math = inputStore.get("inp_math");
        inputField.setText(inp_math);
        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        if (Intent.ACTION_SEND.equals(action) && type != null) {
            if ("text/plain".equals(type)) {
                String intentText = intent.getStringExtra(Intent.EXTRA_TEXT);
                inputField.setText(intentText);
            }
        }
        if (inputField != null) {
            inputField.requestFocus();
        }
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent2, float v, float v2) {
        Log.d(TAG, "onScroll: ");
        return false;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        super.onSharedPreferenceChanged(sharedPreferences, key);

        if (key.equals(getString(R.string.fz))) {

        }
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {
        Log.d(TAG, "onShowPress: ");

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        Log.d(TAG, "onSingleTapUp: ");
        return false;
    }

    /**
     * Every touch on gestureView goes to the detector, and its return value decides whether the
     * touch counts as consumed.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        return gestureDetector.onTouchEvent(motionEvent);
    }

    /**
     * Runs integer factorisation: the item is a FactorIntegerItem built from the raw input, so
     * EvaluateTask.evaluate takes the factorInteger branch with the item's number instead of
     * compute. An input whose plain text is empty only shows the e4 toast.
     */
    @Override
    public void evaluateExpression() {
        String input = inputField.getCleanText();
        String sanitizedInput = symbolConverter.toPlainText(input);
        if (sanitizedInput.isEmpty()) {
            Toast.makeText(this, R.string.e4, Toast.LENGTH_SHORT).show();
            return;
        }
        EvaluateTask task = new EvaluateTask(new ResultListener() {
            @Override
            public void onError(Exception e) {
                BasicCalculatorActivity.this.onError(e);
            }

            @Override
            public void onResult(ArrayList<String> evaluateResults) {
                mathView.setText(evaluateResults.get(0));
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.hide();
                        Toast.makeText(BasicCalculatorActivity.this, "OK", Toast.LENGTH_SHORT).show();
                    }
                }, 500);
            }
        });
        MathItem[] mathItems = new MathItem[1];
        FactorIntegerItem factorIntegerItem = new FactorIntegerItem(input);
        mathItems[0] = factorIntegerItem;
        task.execute(mathItems);

    }

    @Override
    public void plotGraph() {
        final String input = inputField.getCleanText();
        String sanitizedInput = symbolConverter.toPlainText(input);
        if (sanitizedInput.isEmpty()) {
            Toast.makeText(this, R.string.e4, Toast.LENGTH_SHORT).show();
            return;
        }
        // This uses the sanitized text, unlike solveForX and evaluateExpression, which pass the
        // raw input. The literal "x" check runs on the item's equation. For example, "2+3" gets the
        // h8 toast and no task.
        MathItem solveItem = new SolveItem(sanitizedInput);
        if (!solveItem.toString().contains("x")) {
            Toast.makeText(this, R.string.h8, Toast.LENGTH_SHORT).show();
            return;
        }
        // SolveItem is no FactorIntegerItem, so the task sends it through CalcEngine.compute.
        EvaluateTask task = new EvaluateTask(new ResultListener() {
            @Override
            public void onError(Exception e) {
                BasicCalculatorActivity.this.onError(e);
            }

            @Override
            public void onResult(ArrayList<String> solveResults) {
                mathView.setText(solveResults.get(0));
                uiHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        progressBar.hide();
                        Toast.makeText(BasicCalculatorActivity.this, "OK", Toast.LENGTH_SHORT).show();
                    }
                }, 500);
            }
        });
        MathItem[] mathItems = new MathItem[1];
        mathItems[0] = solveItem;
        task.execute(mathItems);
    }

    /**
     * Shares the clean input text, not the output field, and starts the send intent directly
     * without a chooser.
     */
    @Override
    public void shareResult() {
        String result = inputField.getCleanText();
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, result);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    @Override
    public void onDelete() {
        inputField.backspace();
    }

    /**
     * From Lollipop on, input and output are cleared only when the accent-coloured reveal ends, so
     * the old text stays until then; older versions clear at once. Either way the clear fires
     * InputTextWatcher, which sets INPUT again.
     */
    @Override
    public void onClearAll() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedValue typedValue = new TypedValue();
            getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
            revealAnimate(rootLayout, anchorView, typedValue.data, new AnimationEndListener() {
                @Override
                public void onEnd() {
                    setInputMode(InputMode.INPUT);
                    inputField.clear();
                    outputField.setText("");
                }
            }, true);
        } else {
            setInputMode(InputMode.INPUT);
            outputField.setText("");
            inputField.clear();
        }
    }

    /**
     * EVALUATE is set before the call so onEvaluated and onError treat the answer as final. If the
     * engine is not fetched yet, the mode still changes but nothing is evaluated, and the next
     * edit puts it back to INPUT.
     */
    @Override
    public void onEqual() {
        String input = inputField.getCleanText();
        Log.d(TAG, "onEqual: 等值" + input);
        setInputMode(InputMode.EVALUATE);
        if (engine != null) {
            CalcSettings settings = CalcSettings.getInstance(BasicCalculatorActivity.this);
            engine.evaluate(input, this, settings);
        }
    }

    /**
     * INPUT marks live previews, EVALUATE a pending final result after onEqual, RESULT makes
     * onResult clear before inserting a non-operator, and ERROR is set by showError.
     */
    public enum InputMode {

        INPUT, EVALUATE, RESULT, ERROR
    }

    /**
     * Every edit, including programmatic setText and clear, returns the mode to INPUT, so results
     * arriving afterwards are handled as previews. With auto-calculate on in appConfig and the
     * engine fetched, the new clean text is preview-evaluated and comes back through onEvaluated.
     */
    private class InputTextWatcher implements TextWatcher {


        @Override
        public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            setInputMode(InputMode.INPUT);

            if (appConfig.isAutoCalculate() && engine != null) {

                CalcSettings settings = CalcSettings.getInstance(BasicCalculatorActivity.this);

                engine.previewEvaluate(inputField.getCleanText(), BasicCalculatorActivity.this, settings);
            }

        }

    }

    /**
     * Runs one MathItem off the UI thread. onPreExecute shows padContainer and enters RESULT_VIEW
     * before work starts; doInBackground evaluates the first item; onPostExecute hands either the
     * captured exception or a one-element result list to the callback on the UI thread. execute
     * must get a MathItem[]: passed as the varargs array itself, it keeps its type for the cast in
     * doInBackground.
     */
    @SuppressLint("StaticFieldLeak")
    protected class EvaluateTask extends AsyncTask {
        /**
         * Set only when evaluate catches; deliverResult checks it before the result, so a failure
         * is reported as an error and the null result is not delivered.
         */
        private Exception exception;
        private ResultListener callback;

        EvaluateTask(ResultListener callback) {
            this.callback = callback;
        }

        /**
         * Uses only arr[0]. A FactorIntegerItem is factorised from getNumber(); any other item has
         * its getInput() text computed with the current CalcSettings. Any exception is stored and
         * null returned.
         */
        protected String evaluate(MathItem... arr) {
            MathItem mathItem = arr[0];
            String expression = mathItem.getInput();
            try {
                CalcSettings settings = CalcSettings.getInstance(BasicCalculatorActivity.this.getApplicationContext());
                if (mathItem instanceof FactorIntegerItem) {
                    FactorIntegerItem factorIntegerItem = (FactorIntegerItem) mathItem;
                    String originNumber = factorIntegerItem.getNumber();
                    return CalcEngine.getInstance().factorInteger(originNumber);
                } else {
                    return CalcEngine.getInstance().compute(expression, settings);
                }
            } catch (Exception e) {
                exception = e;
                return null;
            }
        }

        /**
         * Called from onPostExecute on the UI thread; the super call reaches AsyncTask's default,
         * which does nothing.
         */
        protected void deliverResult(String result) {
            super.onPostExecute(result);
            if (exception != null) {
                callback.onError(exception);
            } else {
                callback.onResult(Lists.newArrayList(new String[]{result}));
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return this.evaluate((MathItem[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            this.deliverResult((String) o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            padContainer.setVisibility(View.VISIBLE);
            setCalcMode(ViewMode.RESULT_VIEW);
        }
    }

}
