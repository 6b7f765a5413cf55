/*
 * Hosts an equation solver: keyboard callbacks edit the input field, and onSolve validates the
 * text, turns it into an engine input and runs it through AsyncCalculation, whose callback fills a
 * ResultAdapter list with results or error rows. The same activity runs a navigation drawer whose
 * rows start other screens, toggle a floating-window service and vibration, and pick a material or
 * physical keyboard style from a popup. Each setting is kept both in a field and in its own
 * SharedPreferences file, and is announced to other components by broadcasts. onCreate must assign
 * views, preference fields and the service intent before restoring saved settings, because
 * restoring a checkbox fires the shared listener that uses them.
 */
package calculator.calculate.plus.activities;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import calculator.calculate.plus.FlowWindowService;
import calculator.calculate.plus.activities.base.BaseActivity2;
import calculator.calculate.plus.adapters.ResultAdapter;
import calculator.calculate.plus.ads.AdHelper;
import calculator.calculate.plus.calc.CalcListener;
import calculator.calculate.plus.engine.CalcEngine;
import calculator.calculate.plus.engine.CalcSettings;
import calculator.calculate.plus.c.error.EquationValidator;
import calculator.calculate.plus.c.error.InputPositionException;
import calculator.calculate.plus.c.task.AsyncCalculation;
import calculator.calculate.plus.c.task.Calculation;
import calculator.calculate.plus.c.task.Function;
import calculator.calculate.plus.feedback.FeedBackMoreActivity;
import calculator.calculate.plus.history.HistoryEntry;
import calculator.calculate.plus.item.SolveItem;
import calculator.calculate.plus.mathpix.CameraActivity;
import calculator.calculate.plus.utils.PackageUtil;
import calculator.calculate.plus.utils.mark_util.RateUtil;
import calculator.calculate.plus.view.AnimationEndListener;
import calculator.calculate.plus.view.BaseEditText;
import calculator.calculate.plus.view.RevealView;
import calculator.plus.calculator.R;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.matheclipse.parser.client.SyntaxError;
import org.matheclipse.parser.client.math.MathException;

/**
 * One onClick dispatches every drawer row, popup radio button and menu button by view id, while
 * the CalcListener methods let the keyboard push text and commands into the input field and
 * trigger solving.
 */
public class NewSolveEquationActivity extends BaseActivity2 implements NavigationView.OnNavigationItemSelectedListener, OnClickListener, CalcListener {

    /**
     * Key in the default SharedPreferences that records the sample equation was already inserted;
     * prefixing the class name keeps it apart from other keys in that shared file.
     */
    private static final String STARTED_KEY = NewSolveEquationActivity.class.getName() + "started";
    /**
     * Screen height divided by width, set in onCreate and read by handleExitPress; for example
     * 2160 by 1080 pixels gives 2.0 and 1920 by 1080 gives about 1.78.
     */
    public static float aspectRatio;
    private ContentLoadingProgressBar progressBar;
    private FrameLayout progressContainer;
    private ResultAdapter resultAdapter;
    private RecyclerView resultList;
    private LinearLayout errorContainer;
    private CheckBox windowCheck;
    private TextView labelText;
    private RadioButton physicalCheck;
    private RadioButton materialCheck;
    /**
     * Mirrors of the stored vibration and window preferences, flipped by the checkbox listener and
     * by the drawer rows in onClick.
     */
    private boolean isVibrationOpen = false;
    private boolean isWindowOpen = false;
    /**
     * Time in milliseconds of the last exit press that showed the toast; it starts at 0, so the
     * first press always exceeds the 2000 ms window.
     */
    private long mExitTime;
    private Toast mToast;
    private BaseEditText input;
    private ViewGroup rootLayout;
    protected SharedPreferences prefs;
    private FrameLayout keyboardFrame;
    private LinearLayout keyboardContainer;
    private SharedPreferences vibrationSharedPreferences;
    private SharedPreferences windowSharedPreferences;
    private SharedPreferences materialSharedPreferences;
    private SharedPreferences physicalSharedPreferences;
    /**
     * Built once in onCreate for FlowWindowService; startService and stopService both use this
     * same intent, so stop targets the service that start launched.
     */
    Intent intent;
    private RelativeLayout materialPanel;
    private RelativeLayout physicalPanel;
    /**
     * Popup content inflated in initPopupWindow and set again as content each time showPopup runs.
     */
    private View view;
    private PopupWindow popupWindow;
    private TextView themeText;
    private TextView themeNameText;
    private TextView versionText;
    private TextView equationText;
    private TextView matrixtext;
    private TextView graphtext;
    private TextView abouttext;
    private TextView ratetext;
    private TextView fbtext;
    private TextView helptext;
    private TextView privacytext;
    private TextView settingstext;
    private TextView subthemetext;
    private TextView subthemetext2;
    private TextView physicalOptionLabel;
    private TextView materialOptionLabel;
    private FrameLayout settingsRl;
    private RelativeLayout keyboardLayout;
    private TextView integraltext;
    /**
     * One listener serves both checkboxes. Each branch writes the preference first and then sets
     * the in-memory flag, so the two stay in step.
     */
    private CompoundButton.OnCheckedChangeListener listener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {

            switch (compoundButton.getId()) {
                // Events from the box stored in windowCheck.
                case R.id.q4:
                    // The branch follows the checked state b, since the window row changes the
                    // flag without the box. When onCreate restores the checkbox from the saved
                    // preference, this runs and starts the window again.
                    if (b) {
                        MobclickAgent.onEvent(NewSolveEquationActivity.this, "main_click_window_on");
                        // The preference is written before startFlowWindow, which may return early
                        // to ask for overlay permission; if the user denies it, onActivityResult
                        // writes false back and unchecks the box.
                        windowSharedPreferences.edit().putBoolean("isWindowOpen", true).apply();
                        // Open suspension window
                        startFlowWindow();
                        // The flag turns true even while the permission request is still pending.
                        isWindowOpen = true;
                    } else {
                        MobclickAgent.onEvent(NewSolveEquationActivity.this, "main_click_window_off");
                        windowSharedPreferences.edit().putBoolean("isWindowOpen", false).apply();
                        // Close suspended window
                        stopService(intent);
                        isWindowOpen = false;
                    }
                    break;
                // Events from the vibration checkbox found in onCreate.
                case R.id.pm:
                    if (b) {
                        MobclickAgent.onEvent(NewSolveEquationActivity.this, "main_click_vibration_on");
                        vibrationSharedPreferences.edit().putBoolean("isVibrationOpen", true).apply();
                        // Turn on vibration
                        sendBroadcast(new Intent("openvibration"));
                        sendBroadcast(new Intent("openvibration"));
                        isVibrationOpen = true;
                    } else {
                        vibrationSharedPreferences.edit().putBoolean("isVibrationOpen", false).apply();
                        MobclickAgent.onEvent(NewSolveEquationActivity.this, "main_click_vibration_off");
                        // Turn off vibration
                        sendBroadcast(new Intent("closevibration"));
                        sendBroadcast(new Intent("closevibration"));
                        isVibrationOpen = false;
                    }
                    break;
            }
        }
    };


    /**
     * Builds the theme chooser popup once. It must run in onCreate before physicalCheck,
     * materialCheck, physicalOptionLabel and materialOptionLabel are used further down.
     */
    private void initPopupWindow() {

        // Get the layout of the type of popupwindow
        view = LayoutInflater.from(this).inflate(R.layout.cz, null);

        // Popup sized to its content; the last argument makes it focusable from the start.
        popupWindow = new PopupWindow(view,

                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, true);

        // Get physical layout elements
        physicalCheck = view.findViewById(R.id.l7);
        // Both radio buttons route to this activity's onClick, whose material and physical
        // branches do the theme switch.
        physicalCheck.setOnClickListener(this);

        // Get material model layout elements
        materialCheck = view.findViewById(R.id.k6);
        materialCheck.setOnClickListener(this);

        Typeface fonttype = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        physicalOptionLabel = view.findViewById(R.id.ld);
        materialOptionLabel = view.findViewById(R.id.lc);

        physicalOptionLabel.setTypeface(fonttype);
        materialOptionLabel.setTypeface(fonttype);

    }

    /**
     * Shows the theme chooser under the theme label; themeText must already be set by initText,
     * which onCreate runs before the theme row can be clicked.
     */
    private void showPopup() {

        popupWindow.setContentView(view);

        // A background drawable is set so that, with outside touch enabled, a touch outside the
        // popup can dismiss it on platform versions that need one for that.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());

        popupWindow.setFocusable(true);

        popupWindow.setOutsideTouchable(true);

        popupWindow.update();

        // Offset 100 pixels right and 50 pixels down from themeText's lower left corner.
        popupWindow.showAsDropDown(themeText, 100, 50);

    }

    /**
     * Light-themed dialog with title and message from resources; the OK button has no listener, so
     * it only dismisses.
     */
    private void showPrivacyDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setTitle(getResources().getString(R.string.i0));
        builder.setMessage(getResources().getString(R.string.i7));
        builder.setPositiveButton(android.R.string.ok, null);
        builder.show();
    }


    /**
     * Must run after labelText and themeNameText are assigned in onCreate, because it sets their
     * typeface.
     */
    @SuppressLint("SetTextI18n")
    private void initText() {
        // Looks up the drawer labels, keeps several in fields, and gives all of them the Roboto
        // typeface loaded from assets.
        TextView title = findViewById(R.id.on);

        // Font related operations
        versionText = findViewById(R.id.pl);

        equationText = findViewById(R.id.kf);
        integraltext = findViewById(R.id.c3);

        matrixtext = findViewById(R.id.mb);

        graphtext = findViewById(R.id.gi);

        themeText = findViewById(R.id.mw);
        // Load the font
        Typeface fonttype = Typeface.createFromAsset(getAssets(), "fonts/Roboto-Regular.ttf");

        title.setTypeface(fonttype);

        versionText.setTypeface(fonttype);
        // Shows "V " followed by the package's versionName as returned by getAppVersionName.
        versionText.setText("V " + getAppVersionName(this));

        equationText.setTypeface(fonttype);
        integraltext.setTypeface(fonttype);


        matrixtext.setTypeface(fonttype);

        graphtext.setTypeface(fonttype);

        themeText.setTypeface(fonttype);

        abouttext = findViewById(R.id.q7);
        ratetext = findViewById(R.id.po);
        fbtext = findViewById(R.id.lt);
        helptext = findViewById(R.id.h2);
        privacytext = findViewById(R.id.j);
        settingstext = findViewById(R.id.eg);

        // R.id.of and R.id.oe are the same views onCreate stored in labelText and themeNameText.
        subthemetext2 = findViewById(R.id.of);
        subthemetext = findViewById(R.id.oe);

        abouttext.setTypeface(fonttype);
        ratetext.setTypeface(fonttype);
        fbtext.setTypeface(fonttype);
        helptext.setTypeface(fonttype);
        privacytext.setTypeface(fonttype);
        labelText.setTypeface(fonttype);
        themeNameText.setTypeface(fonttype);
        settingstext.setTypeface(fonttype);

        subthemetext2.setTypeface(fonttype);
        subthemetext.setTypeface(fonttype);
    }

    /**
     * Three gates stop the solve before any work: empty raw text sets an error on the field, a
     * validator exception is shown as an error row, and a null parseInput result shows a toast.
     * Only then does it clear old results, show progress and start the calculation with the
     * first-run sample "x^2+2x+1=9" or whatever was typed.
     */
    @CallSuper
    private void solveEquation() {

        // The emptiness check reads the raw text, while validation and parsing read getCleanText.
        if (input.getText().toString().isEmpty()) {
            input.requestFocus();
            input.setError(getString(R.string.e4));
            return;
        }

        try {
            // Any exception from the validator, of any type, is routed to showInputError, which
            // picks the row title by exception type.
            EquationValidator.validate(input.getCleanText());
        } catch (Exception e) {
            resetViews();
            showInputError(input, e);
            return;
        }

        final String value = parseInput();

        if (value == null) {
            Toast.makeText(this,"Invalid Input",Toast.LENGTH_SHORT).show();
            return;
        }

        // The function applied to value; it produces the list that onResult receives.
        Function<ArrayList<String>, String> action = createSolveCallback();

        progressBar.show();
        // Clearing happens before the task starts, so rows from a previous solve never mix with
        // new ones.
        resetViews();

        resultAdapter.clearItems();

        // The callback types match createSolveCallback: onResult takes the same ArrayList<String>
        // that the function returns.
        new AsyncCalculation(taskContext, CalcSettings.getInstance(this),
                new Calculation.Callback() {
                    @Override
                    public void onError(Exception e) {
                        // On failure the progress area is hidden and both the error area and the
                        // list are shown, so the error row added by showInputError is visible.
                        progressContainer.setVisibility(View.GONE);
                        errorContainer.setVisibility(View.VISIBLE);
                        resultList.setVisibility(View.VISIBLE);

                        showInputError(input, e);
                        progressBar.hide();
                    }

                    @Override
                    public void onResult(ArrayList<String> results) {
                        progressContainer.setVisibility(View.GONE);
                        errorContainer.setVisibility(View.VISIBLE);
                        resultList.setVisibility(View.VISIBLE);
                        // resetViews runs after the containers are switched and before the rows
                        // are added.
                        resetViews();
                        progressBar.hide();

                        // Each string becomes one row with an empty title; with
                        // createSolveCallback's two results, two rows appear in the order the
                        // function returned them.
                        for (String result : results) {
                            resultAdapter.addItem(new HistoryEntry("", result));
                        }

                        // Scrolls back to the first row only when there is at least one row to
                        // show.
                        if (resultAdapter.getItemCount() > 0) {
                            resultList.scrollToPosition(0);
                        }
                    }
                }
        ).evaluate(action, value);
    }

    /**
     * Press-twice-to-exit: a press more than 2000 ms after the last stored press shows a hint
     * toast and returns, while a press within 2000 ms cancels the toast and finishes. For example,
     * presses at 10000 and 11500 ms differ by 1500, so the second press exits.
     */
    private void handleExitPress() {
        if (System.currentTimeMillis() - mExitTime > 2000) {
            mExitTime = System.currentTimeMillis();

            int screenHeight = getResources().getDisplayMetrics().heightPixels;

            mToast = new Toast(this);
            View contentView = View.inflate(this, R.layout.d8, null);
            mToast.setView(contentView);
            mToast.setDuration(Toast.LENGTH_SHORT);

            // The toast sits a quarter of the screen height above the bottom on tall screens and a
            // fifth otherwise; at 2160 pixels high with ratio 2.0 that is 540 pixels.
            if (aspectRatio > 1.8) {
                mToast.setGravity(Gravity.BOTTOM, 0, screenHeight / 4);
            } else {
                mToast.setGravity(Gravity.BOTTOM, 0, screenHeight / 5);
            }
            // When the window lacks focus, no toast is shown and the code falls through to finish
            // even on the first press.
            if (hasWindowFocus()) {
                // Show the toast only while the window has focus
                mToast.show();
                return;
            }
        } else {
            cancelToast();
        }
        // Reached on a second press inside the window, or on a first press while the window has no
        // focus.
        finish();
        com.blankj.utilcode.util.a_2.a();
    }

    //Cancel Toast displays
    private void cancelToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    // Get the version name according to the incoming context with PackageManager
    public static String getAppVersionName(Context context) {
        String versionName = null;
        // Get package manager
        PackageManager packageManager = context.getPackageManager();
        try {
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException exc) {
            exc.printStackTrace();
        }
        return versionName;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void startCircularReveal(final ViewGroup targetView,
                                     @Nullable final View startView, int color,
                                     AnimatorListener listener, boolean hideView) {

        // Determine color
        if (color == -1) { // Accent color
            TypedValue value = new TypedValue();
            getTheme().resolveAttribute(R.attr.colorAccent, value, true);
            color = value.data;
        } else if (color == -2) { // Primary color
            TypedValue value = new TypedValue();
            getTheme().resolveAttribute(R.attr.colorPrimary, value, true);
            color = value.data;
        }

        // Create the reveal view and ensuring its initial state
        final RevealView revealView = new RevealView(this);
        // The overlay covers the whole target.
        revealView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        revealView.setRevealColor(color);
        targetView.addView(revealView);

        int[] location = new int[2];

        if (startView != null) {
            startView.getLocationInWindow(location);
            location[0] += startView.getWidth() / 2;
            location[1] += startView.getHeight() / 2;
        } else {
            location[0] = targetView.getWidth();
            location[1] = targetView.getHeight();
        }

        // The center is converted into the reveal view's own coordinates by subtracting its left
        // and top offsets.
        int startX = location[0] - revealView.getLeft();
        int startY = location[1] - revealView.getTop();

        double left = Math.pow(revealView.getLeft() - startX, 2);
        double right = Math.pow(revealView.getRight() - startX, 2);
        double top = Math.pow(revealView.getTop() - startY, 2);

        // Radius is the distance from the center to the farther top corner. For example, with left
        // and top at 0, right at 1080 and center (1080, 1920), it is max(sqrt(1080²+1920²),
        // sqrt(0+1920²)), about 2203 pixels, so the circle covers the whole view.
        float radius = (float) Math.max(Math.sqrt(left + top),
                Math.sqrt(right + top));

        Animator anim;
        if (hideView) {
            anim = ViewAnimationUtils.createCircularReveal(revealView, startX,
                    startY, 0, radius);
        } else {
            anim = ViewAnimationUtils.createCircularReveal(revealView, startX,
                    startY, radius, 0);
        }

        // Duration is the platform's medium animation time resource.
        anim.setDuration(getResources().getInteger(
                android.R.integer.config_mediumAnimTime));

        if (listener != null) {
            anim.addListener(listener);
        }

        // Cleaning operation
        anim.addListener(new AnimationEndListener() {
            @Override
            public void onEnd() {
                targetView.removeView(revealView);
            }
        });

        runAnimator(anim);
    }

    // Remember that the sample equation has already been shown
    private void markStartedPref() {
        // Editor is applied asynchronously; onCreate sets the sample text before calling this, so
        // the sample is inserted on the first run only.
        final SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(STARTED_KEY, true);
        editor.apply();
    }

    @Override
    protected void showInputError(EditText e, Exception ex) {

        if (ex instanceof SyntaxError) {
            int startPos = e.length();
            SyntaxError error = (SyntaxError) ex;
            e.setSelection(Math.min(startPos, error.getColumnIndex() - 1), Math.min(e.length(), error.getColumnIndex()));
            resultAdapter.clearItems();
            resultAdapter.addItem(new HistoryEntry("SYNTAX ERROR", ex.getMessage()));
        } else if (ex instanceof MathException) {
            resultAdapter.clearItems();
            resultAdapter.addItem(new HistoryEntry("MATH ERROR", ex.getMessage()));
        } else if (ex instanceof InputPositionException) {
            int startPos = e.length();
            InputPositionException error = (InputPositionException) ex;
            e.setSelection(Math.min(startPos, error.getPosition()), Math.min(e.length(), error.getPosition() + 1));
            resultAdapter.clearItems();
            resultAdapter.addItem(new HistoryEntry("SYNTAX ERROR", ex.getMessage()));
        } else {
            resultAdapter.clearItems();
            resultAdapter.addItem(new HistoryEntry("Unknown error", ex.getMessage()));
        }

        // Sets the error marker on the field after the row is added, for every exception type.
        e.setError("Error!");
    }

    @Override
    public void onHistoryCleared() {

    }

    @Override
    protected String parseInput() {
        final String value = input.getCleanText();
        SolveItem solveItem = new SolveItem(value);
        return solveItem.getInput();
    }

    @Nullable
    @Override
    public Function<ArrayList<String>, String> createSolveCallback() {
        return new Function<ArrayList<String>, String>() {
            @Override
            public ArrayList<String> apply(String input) {
                final CalcSettings prefs = CalcSettings.getInstance(getApplicationContext());
                String rad = CalcEngine.getInstance().compute(input, prefs.getMode(1));
                String deg = CalcEngine.getInstance().compute(input, prefs.getMode(0));

                ArrayList<String> values = new ArrayList<>();
                values.add(rad);
                values.add(deg);
                return values;
            }
        };
    }

    @Override
    public void insertText(String text) {
        input.insert(text);
    }

    @Override
    public void appendText(String text) {
        input.insert(text);
    }

    @Override
    public void onSettingsOpened() {

    }

    @Override
    public void onHelpOpened() {

    }

    /**
     * From Android M on, the overlay permission is required: without it the method opens this
     * package's overlay settings page with request code 1236 and returns without starting the
     * service, and onActivityResult finishes the job. Below M it starts the service directly.
     */
    public void startFlowWindow() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.canDrawOverlays(this)) {
            Toast.makeText(this, "Please grant \"Permit drawing over other apps\"", Toast.LENGTH_SHORT).show();
            startActivityForResult(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())),
                    1236);
            return;
        }
        startService(intent);
    }

    @Override
    public void onHistoryOpened() {

    }

    @Override
    public void onSolve() {
        solveEquation();
    }

    @Override
    public void onInputCleared() {

    }

    @Override
    public void onClear() {
        input.backspace();
    }

    @Override
    public void onClearAll() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            TypedValue value = new TypedValue();
            getTheme().resolveAttribute(R.attr.colorAccent, value, true);
            startCircularReveal(rootLayout, null, value.data, new AnimationEndListener() {
                @Override
                public void onEnd() {
                    input.clear();
                }
            }, true);
            return;
        }
        input.clear();
    }

    @Override
    public void onKeyboardChanged() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (requestCode == 1236) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (!Settings.canDrawOverlays(this)) {
                    Toast.makeText(this, "Permission granting failed, unable to open suspension window", Toast.LENGTH_SHORT).show();
                    windowSharedPreferences.edit().putBoolean("isWindowOpen", false).apply();
                    // Unchecking runs the shared listener's off branch: it writes false again,
                    // stops the service and clears the flag.
                    windowCheck.setChecked(false);
                } else {
                    // Permission granted: the service is started with the same intent that
                    // stopService uses.
                    startService(intent);
                }
            }
        }
    }

    @Override
    public void onClick(View view) {
        // Single dispatcher for drawer rows, popup radio buttons, recommendation items and menu
        // buttons, keyed by view id.
        switch (view.getId()) {
            case R.id.c2: // Basic
                MobclickAgent.onEvent(this, "main_click_basic");
                // Return to the basic scientific computing interface
                finish();
                // Broadcast the information of returning to the basic scientific computing interface. The system obtains the stored data and interacts with the basic interface.
                sendBroadcast(new Intent("base text"));
                // Switch to the basic layout keyboard
                sendBroadcast(new Intent("replace_basbordfragment"));
                // Close Drawer
                if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                break;
            case R.id.ma: // Science

                MobclickAgent.onEvent(this, "main_click_science");
                // Return to the basic scientific computing interface
                finish();
                // Broadcast the information of returning to the basic scientific computing interface. The system obtains the stored data and interacts with the basic interface.
                sendBroadcast(new Intent("science text"));
                // Switch to the scientific layout keyboard
                sendBroadcast(new Intent("replace_keybordfragment"));
                // Close Drawer
                if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }

                break;
            // This screen is already the equation screen, so the row only logs and closes the
            // drawer.
            case R.id.gh: // Equation
                MobclickAgent.onEvent(this, "main_click_equation");

                // Close Drawer
                if (drawerLayout != null && drawerLayout.isDrawerOpen(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);
                }
                break;
            case R.id.ef:// photograph calculate
                MobclickAgent.onEvent(this, "main_click_math");
                // Open the picture calculation activity
                Intent cameraIntent = new Intent(this, CameraActivity.class);
                startActivity(cameraIntent);
                break;
            case R.id.lm://Rating
                MobclickAgent.onEvent(this, "main_click_rate");
                // Open App Store
                RateUtil.openAppStore(getApplicationContext(), getApplicationContext().getPackageName());


                break;
            // Recommendation items and their close buttons all show an interstitial; they receive
            // this listener only when PackageUtil.isSamePackage() returned true in onCreate.
            case R.id.i8:
            case R.id.i9:
            case R.id.j2:
            case R.id.j3:

                AdHelper.showInterstitialAd(this);

                break;
            case R.id.gu://Feedback
                MobclickAgent.onEvent(this, "main_click_feedback");

                // Open feedback interface
                Intent intent2 = new Intent(this, FeedBackMoreActivity.class);
                startActivity(intent2);
                break;
            // All four menu views log the settings event and open the drawer from the start edge.
            case R.id.iq:
            case R.id.ir:
            case R.id.ju:
            case R.id.jv:
                MobclickAgent.onEvent(this, "main_click_setting");
                drawerLayout.openDrawer(Gravity.START);
                break;
            case R.id.i: // Privacy policy
                MobclickAgent.onEvent(this, "main_click_privacy");
                showPrivacyDialog();
                break;
            case R.id.pn: // Vibration
                // The row flips the flag and preference directly rather than the checkbox, so the
                // checkbox listener does not run for this path.
                if (!isVibrationOpen) {
                    MobclickAgent.onEvent(this, "main_click_vibration_on");
                    vibrationSharedPreferences.edit().putBoolean("isVibrationOpen", true).apply();
                    // Turn on vibration
                    sendBroadcast(new Intent("openvibration"));
                    sendBroadcast(new Intent("openvibration"));
                    isVibrationOpen = true;
                } else {
                    MobclickAgent.onEvent(this, "main_click_vibration_off");
                    vibrationSharedPreferences.edit().putBoolean("isVibrationOpen", false).apply();
                    // Turn off vibration
                    sendBroadcast(new Intent("closevibration"));
                    sendBroadcast(new Intent("closevibration"));
                    isVibrationOpen = false;
                }
                break;
            case R.id.q6: // Window
                // Toggles by the in-memory flag; like the vibration row, it leaves the windowCheck
                // box as it is.
                if (!isWindowOpen) { // check
                    MobclickAgent.onEvent(this, "main_click_window_on");
                    windowSharedPreferences.edit().putBoolean("isWindowOpen", true).apply();
                    // Open suspension window
                    startFlowWindow();
                    isWindowOpen = true;
                } else {
                    MobclickAgent.onEvent(this, "main_click_window_off");
                    windowSharedPreferences.edit().putBoolean("isWindowOpen", false).apply();
                    // Close suspended window
                    stopService(intent);
                    isWindowOpen = false;
                }

                break;
            // Material theme: both preferences are written with opposite values, so after any
            // theme click exactly one of isMaterial and isPhysical is true for onCreate to
            // restore.
            case R.id.k6: // Material mode

                MobclickAgent.onEvent(this, "main_click_theme_para", "material_check");
                // Material Checked True, Physical Checked False
                materialSharedPreferences.edit().putBoolean("isMaterial", true).apply();
                physicalSharedPreferences.edit().putBoolean("isPhysical", false).apply();

                // Modify layout background color
                // Keyboard frame
                keyboardContainer.setBackgroundColor(Color.parseColor("#ffffff"));
                // Keyboard layout
                keyboardFrame.setBackgroundColor(Color.parseColor("#ffffff"));
                // Setup button layout
                settingsRl.setBackgroundColor(Color.parseColor("#ffffff"));

                // Resource id 0 removes the keyboard layout's background drawable, which the
                // physical branch replaces with a drawable.
                keyboardLayout.setBackgroundResource(0);

                // Broadcast changes in scientific computing to change material keyboards
                sendBroadcast(new Intent("replace_scientific"));
                // Show Material Keyboard
                sendBroadcast(new Intent("materialkeyboard"));
                sendBroadcast(new Intent("materialkeyboard"));
                sendBroadcast(new Intent("materialkeyboard"));

                themeNameText.setText(R.string.f);

                materialPanel.setVisibility(View.VISIBLE);
                physicalPanel.setVisibility(View.GONE);

                materialOptionLabel.setTextColor(getResources().getColor(R.color.cf));
                physicalOptionLabel.setTextColor(getResources().getColor(R.color.cg));
                break;
            case R.id.l7: // Physical mode
                MobclickAgent.onEvent(this, "main_click_theme_para", "physical_check");
                // Physical Checked True
                physicalSharedPreferences.edit().putBoolean("isPhysical", true).apply();

                // Material Checked False
                materialSharedPreferences.edit().putBoolean("isMaterial", false).apply();

                // Modify layout background color
                // Keyboard frame
                keyboardContainer.setBackgroundColor(Color.parseColor("#E5E4E2"));
                // Keyboard layout
                keyboardFrame.setBackgroundColor(Color.parseColor("#f7f6f4"));
                // Setup button layout
                settingsRl.setBackgroundColor(Color.parseColor("#E5E4E2"));

                // The physical branch mirrors the material one with grey backgrounds and a
                // drawable on the keyboard layout.
                keyboardLayout.setBackground(getResources().getDrawable(R.drawable.b0));
                // Broadcast the change of the basic scientific computing interface to change the material keyboard

                sendBroadcast(new Intent("replace_basic"));
                // Show physical keyboard
                sendBroadcast(new Intent("phyicalkeyboard"));
                sendBroadcast(new Intent("phyicalkeyboard"));
                sendBroadcast(new Intent("phyicalkeyboard"));


                themeNameText.setText(R.string.g);

                materialPanel.setVisibility(View.GONE);
                physicalPanel.setVisibility(View.VISIBLE);

                physicalOptionLabel.setTextColor(getResources().getColor(R.color.cf));
                materialOptionLabel.setTextColor(getResources().getColor(R.color.cg));

                break;
        }
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float width = 1.0f * metrics.widthPixels;
        float height = 1.0f * metrics.heightPixels;
        // Stored in the static field before any exit press can read it.
        aspectRatio = height / width;

        setContentView(R.layout.cd);

        // Must run before the restore code at the end of onCreate, which uses physicalCheck,
        // materialCheck, physicalOptionLabel and materialOptionLabel.
        initPopupWindow();

        // Must exist before the window checkbox is restored below, since the listener passes it to
        // startService or stopService.
        intent = new Intent(this, FlowWindowService.class);

        setTitle(R.string.j9);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        input = (BaseEditText) findViewById(R.id.g3);
        rootLayout = (ViewGroup) findViewById(R.id.oc);


        // On Lollipop and later, focusing the field no longer raises the soft keyboard; older
        // versions give another view an empty click listener instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            input.setShowSoftInputOnFocus(false);
        } else {
            View v = findViewById(R.id.k4);
            View.OnClickListener l = new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Do nothing
                }
            };
            v.setOnClickListener(l);
        }

        keyboardContainer = (LinearLayout) findViewById(R.id.m6);
        keyboardLayout = (RelativeLayout) findViewById(R.id.fz);
        keyboardFrame = (FrameLayout) findViewById(R.id.g1);
        settingsRl = findViewById(R.id.or);
        settingsRl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {

                MobclickAgent.onEvent(NewSolveEquationActivity.this, "main_click_setting");
            }
        });

        // The recommendation items are shown and given click listeners only when isSamePackage
        // returns true.
        if (PackageUtil.isSamePackage()) {
            LinearLayout recommend1 = (LinearLayout) findViewById(R.id.i8);
            recommend1.setVisibility(View.VISIBLE);
            recommend1.setOnClickListener(this);
            ImageButton recommendClose1 = (ImageButton) findViewById(R.id.j2);
            recommendClose1.setOnClickListener(this);
            LinearLayout recommend2 = (LinearLayout) findViewById(R.id.i9);
            recommend2.setVisibility(View.VISIBLE);
            recommend2.setOnClickListener(this);
            ImageButton recommendClose2 = (ImageButton) findViewById(R.id.j3);
            recommendClose2.setOnClickListener(this);
        }
        ImageButton menuButton1 = (ImageButton) findViewById(R.id.iq);
        menuButton1.setOnClickListener(this);
        ImageButton menuButton2 = (ImageButton) findViewById(R.id.ir);
        menuButton2.setOnClickListener(this);


        LinearLayout menu1 = (LinearLayout) findViewById(R.id.ju);
        menu1.setOnClickListener(this);
        LinearLayout menu2 = (LinearLayout) findViewById(R.id.jv);
        menu2.setOnClickListener(this);


        materialPanel = (RelativeLayout) findViewById(R.id.lx);
        materialPanel.setOnClickListener(this);
        physicalPanel = (RelativeLayout) findViewById(R.id.ly);
        physicalPanel.setOnClickListener(this);

        progressContainer = (FrameLayout) findViewById(R.id.eu);
        progressBar = (ContentLoadingProgressBar) findViewById(R.id.gf);
        // Start state: no progress shown and the error container gone.
        progressBar.hide();

        resultList = (RecyclerView) findViewById(R.id.gg);
        errorContainer = (LinearLayout) findViewById(R.id.lb);
        errorContainer.setVisibility(View.GONE);

        Button againBtn = (Button) findViewById(R.id.e_);
        // Clears the input and switches back to the progress container, hiding the error container
        // and the result list.
        againBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                input.clear();
                progressContainer.setVisibility(View.VISIBLE);
                errorContainer.setVisibility(View.GONE);
                resultList.setVisibility(View.GONE);
            }
        });

        Button exitBtn = (Button) findViewById(R.id.ea);
        exitBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                handleExitPress();
            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Stacking from the top keeps the first result at position 0, the row onResult scrolls to.
        layoutManager.setStackFromEnd(false);

        resultList.setHasFixedSize(true);
        resultList.setLayoutManager(layoutManager);

        resultAdapter = new ResultAdapter(this);
        resultList.setAdapter(resultAdapter);

        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The sample equation appears only while STARTED_KEY is missing or false.
        if (!prefs.getBoolean(STARTED_KEY, false)) {
            input.setText("x^2+2x+1=9");
            markStartedPref();
        }

        LinearLayout basic = (LinearLayout) findViewById(R.id.c2);
        LinearLayout science = (LinearLayout) findViewById(R.id.ma);
        LinearLayout equation = (LinearLayout) findViewById(R.id.gh);
        LinearLayout photograph = (LinearLayout) findViewById(R.id.ef);
        LinearLayout rate = (LinearLayout) findViewById(R.id.lm);
        LinearLayout feedback = (LinearLayout) findViewById(R.id.gu);
        LinearLayout privacy = (LinearLayout) findViewById(R.id.i);
        basic.setOnClickListener(this);
        science.setOnClickListener(this);
        equation.setOnClickListener(this);
        photograph.setOnClickListener(this);

        RelativeLayout theme = (RelativeLayout) findViewById(R.id.od);
        // The theme row opens the popup built in initPopupWindow.
        theme.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                MobclickAgent.onEvent(NewSolveEquationActivity.this, "main_click_theme");
                showPopup();
            }
        });

        // themeNameText and labelText must be set before initText, which sets their typeface.
        themeNameText = (TextView) findViewById(R.id.oe);

        rate.setOnClickListener(this);
        feedback.setOnClickListener(this);
        privacy.setOnClickListener(this);

        labelText = (TextView) findViewById(R.id.of);

        // Must follow initPopupWindow and the assignments above, because it reads labelText and
        // themeNameText.
        initText();


        RelativeLayout vibration = (RelativeLayout) findViewById(R.id.pn);
        vibration.setOnClickListener(this);
        RelativeLayout window = (RelativeLayout) findViewById(R.id.q6);
        window.setOnClickListener(this);

        // Filter touch events
        FrameLayout filter = (FrameLayout) findViewById(R.id.i6);
        // Returning true consumes every touch on this frame, so views beneath it never receive
        // them.
        filter.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        });

        windowCheck = (CheckBox) findViewById(R.id.q4);
        //Set up Listeners
        windowCheck.setOnCheckedChangeListener(listener);

        CheckBox vibrationCheck = (CheckBox) findViewById(R.id.pm);
        //Set up Listeners
        vibrationCheck.setOnCheckedChangeListener(listener);

        // Each setting lives in its own preference file with one boolean; the field is assigned
        // before setChecked, because the listener writes to it.
        windowSharedPreferences = getSharedPreferences("window", MODE_PRIVATE);
        boolean windowOpen = windowSharedPreferences.getBoolean("isWindowOpen", false);

        // Only a true value is restored; a false value leaves the box in its layout state and
        // fires no listener.
        if (windowOpen) {
            windowCheck.setChecked(true);
        }

        vibrationSharedPreferences = getSharedPreferences("vibration", MODE_PRIVATE);

        boolean vibrationOpen = vibrationSharedPreferences.getBoolean("isVibrationOpen", false);

        if (vibrationOpen) {
            vibrationCheck.setChecked(true);

        }

        materialSharedPreferences = getSharedPreferences("material_keyboard", MODE_PRIVATE);
        physicalSharedPreferences = getSharedPreferences("physical_keyboard", MODE_PRIVATE);
        // Both default to false, so before any theme click neither block below runs and only the
        // default physical check applies.
        boolean isMaterial = materialSharedPreferences.getBoolean("isMaterial", false);
        boolean isPhysical = physicalSharedPreferences.getBoolean("isPhysical", false);

        // Default is to perform physical mode
        physicalCheck.setChecked(true);

        // After a material click the flags are true and false, so only this block runs; if both
        // were true, the physical block below would run last and its styling would win.
        if (isMaterial) {
            materialCheck.setChecked(true);

            // Modify layout background color
            // Keyboard Frame Layout
            keyboardContainer.setBackgroundColor(Color.parseColor("#ffffff"));
            // Keyboard Frame Layout
            keyboardFrame.setBackgroundColor(Color.parseColor("#ffffff"));
            // Setup button layout
            keyboardLayout.setBackgroundResource(0);
            // Setup button layout
            settingsRl.setBackgroundColor(Color.parseColor("#ffffff"));

            // Show Material Keyboard
            sendBroadcast(new Intent("materialkeyboard"));

            // Show Material Keyboard
            sendBroadcast(new Intent("materialkeyboard"));

            // Show Material Keyboard
            sendBroadcast(new Intent("materialkeyboard"));

            materialPanel.setVisibility(View.VISIBLE);
            physicalPanel.setVisibility(View.GONE);
            themeNameText.setText(R.string.f);
            materialOptionLabel.setTextColor(getResources().getColor(R.color.cf));
            physicalOptionLabel.setTextColor(getResources().getColor(R.color.cg));
        }

        // Restores the physical styling and sends the same broadcasts as the physical theme click,
        // except replace_basic.
        if (isPhysical) {
            physicalCheck.setChecked(true);

            // Modify layout background color
            // Keyboard Frame Layout
            keyboardContainer.setBackgroundColor(Color.parseColor("#E5E4E2"));
            // Keyboard Frame Layout
            keyboardFrame.setBackgroundColor(Color.parseColor("#f7f6f4"));
            // Setup button layout
            keyboardLayout.setBackground(getResources().getDrawable(R.drawable.b0));
            // Setup button layout
            settingsRl.setBackgroundColor(Color.parseColor("#E5E4E2"));
            // Show physical keyboard
            sendBroadcast(new Intent("phyicalkeyboard"));
            // Show physical keyboard
            sendBroadcast(new Intent("phyicalkeyboard"));
            // Show physical keyboard
            sendBroadcast(new Intent("phyicalkeyboard"));

            materialPanel.setVisibility(View.GONE);
            physicalPanel.setVisibility(View.VISIBLE);
            themeNameText.setText(R.string.g);
            physicalOptionLabel.setTextColor(getResources().getColor(R.color.cf));
            materialOptionLabel.setTextColor(getResources().getColor(R.color.cg));

        }

    }
}
