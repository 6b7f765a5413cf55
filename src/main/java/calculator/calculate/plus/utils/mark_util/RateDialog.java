/*
 * Shows a rating prompt dialog whose star view picks one of two follow-up screens, both built from
 * the same layout with different texts and button actions. Each follow-up fades the prompt out,
 * swaps the dialog's content and fades the new view in. Its buttons dismiss the dialog, clear the
 * shared static exitLogged flag and record the choice through RateDialogPrefs. The back-key and
 * cancel handlers log an analytics event only while exitLogged is false, then clear it. Showing
 * the dialog also stores the current time as the moment the prompt was displayed.
 */
package calculator.calculate.plus.utils.mark_util;

import android.animation.Animator;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import calculator.plus.calculator.R;

import com.umeng.analytics.MobclickAgent;

public class RateDialog {

    /**
     * Static flag shared by every dialog this class creates. While it is false, a back press or a
     * cancel logs an exit event. The code here only ever resets it to false, on each way out of
     * the dialog.
     */
    public static boolean exitLogged;

    public static void showRateDialog(final Context context) {
        final View promptView = LayoutInflater.from(context).inflate(R.layout.c6, null);
        final AlertDialog dialog = new AlertDialog.Builder(context).setView(promptView).setCancelable(true).create();
        // A transparent window background lets the inflated layout's own background show instead
        // of the default dialog frame.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

        RateStarView rateStarView = (RateStarView) promptView.findViewById(R.id.ls);
        // Each branch builds its own follow-up view from the same layout. Only the title, the
        // button text and the action taken on click differ.
        rateStarView.setOnRateStarListener(new RateStarView.RateStarListener() {
            @Override public void onFiveStars() {
                final View nextView = LayoutInflater.from(context).inflate(R.layout.c5, null);

                TextView title = (TextView) nextView.findViewById(R.id.title);
                TextView never = (TextView) nextView.findViewById(R.id.never);
                Button action = (Button) nextView.findViewById(R.id.ge);

                title.setText(R.string.rate_five_star_title);
                action.setText(R.string.id);

                // The "never" link only closes the dialog and clears the flag. Unlike the action
                // button, it writes nothing to RateDialogPrefs.
                never.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        dialog.dismiss();
                        clearExitFlag();
                    }
                });

                // Opens the store page for this app's own package name, then marks the star prompt
                // as never to be shown again and logs the five-star click.
                action.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        RateUtil.openAppStore(context, context.getPackageName());
                        dialog.dismiss();
                        clearExitFlag();
                        RateDialogPrefs.neverShowRateStar(context);
                        MobclickAgent.onEvent(context, "main_click_5star");
                    }
                });

                // Fade out the star prompt, then swap in the follow-up view
                promptView.animate()
                        .alpha(0f)
                        .setDuration(200)
                        .setListener(new Animator.AnimatorListener() {
                            @Override public void onAnimationStart(Animator animator) {
                            }

                            // Runs after the 200 ms fade-out ends. The prompt is replaced inside
                            // the same dialog, so the dismiss calls captured by the new buttons
                            // still close it.
                            @Override public void onAnimationEnd(Animator animator) {
                                dialog.setContentView(nextView);

                                // Alpha is set to 0 with no duration, then animated to 1 over 200
                                // ms, so the new content fades in rather than appearing at once.
                                nextView.animate().alpha(0f).setDuration(0).start();
                                nextView.animate().alpha(1f).setDuration(200).start();
                            }

                            @Override public void onAnimationCancel(Animator animator) {

                            }

                            @Override public void onAnimationRepeat(Animator animator) {

                            }
                        })
                        .start();
            }

            // Follows the same flow as onFiveStars. Here the action stores the click time as the
            // send-email time instead of marking the prompt as never to show.
            @Override public void onFewerStars() {
                final View nextView = LayoutInflater.from(context).inflate(R.layout.c5, null);

                TextView title = (TextView) nextView.findViewById(R.id.title);
                TextView never = (TextView) nextView.findViewById(R.id.never);
                Button action = (Button) nextView.findViewById(R.id.ge);

                title.setText(R.string.ig);
                action.setText(R.string.ie);

                never.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        dialog.dismiss();
                        clearExitFlag();
                    }
                });

                action.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Uses the one-argument openAppStore overload, not the package-name form
                        // used in the five-star branch.
                        RateUtil.openAppStore(context);
                        dialog.dismiss();
                        clearExitFlag();
                        RateDialogPrefs.setSendEmailTime(context, System.currentTimeMillis());
                        Log.d("RateStarViewHelper", "onClick: " + System.currentTimeMillis());
                    }
                });

                // Fade out the star prompt, then swap in the follow-up view
                promptView.animate()
                        .alpha(0f)
                        .setDuration(200)
                        .setListener(new Animator.AnimatorListener() {
                            @Override public void onAnimationStart(Animator animator) {
                            }

                            @Override public void onAnimationEnd(Animator animator) {
                                dialog.setContentView(nextView);

                                nextView.animate().alpha(0f).setDuration(0).start();
                                nextView.animate().alpha(1f).setDuration(200).start();
                            }

                            @Override public void onAnimationCancel(Animator animator) {

                            }

                            @Override public void onAnimationRepeat(Animator animator) {

                            }
                        })
                        .start();
            }
        });

        // Only a back key with repeat count 0 is handled here: it dismisses the dialog and returns
        // true, which consumes the key so the dialog's default cancel does not run. Any other key
        // returns false and gets default handling.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface di, int i, KeyEvent e) {
                if (i == KeyEvent.KEYCODE_BACK && e.getRepeatCount() == 0) {

                    if (!exitLogged) {
                        MobclickAgent.onEvent(context, "rate_popup_exit ");
                    }
                    di.dismiss();
                    clearExitFlag();
                    return true;
                } else {
                    return false;
                }
            }
        });

        // Fires on a cancellation other than the consumed back key; dismiss() alone does not call
        // this listener.
        dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                if (!exitLogged) {
                    MobclickAgent.onEvent(context, "rate_popup  ");
                }
                clearExitFlag();
            }
        });

        dialog.show();
        // The time is stored after show(), so it records when the prompt was actually displayed.
        RateDialogPrefs.setRateStarDialogTime(context, System.currentTimeMillis());

    }

    /**
     * Called on every exit path so the next dialog starts with exit logging enabled again.
     */
    private static void clearExitFlag() {
        exitLogged = false;
    }

}
