/*
 * A five-star rating row. Each star has a touch area, an icon and a burst image. Touching an area
 * shrinks it; releasing restores it and, if the finger ended inside a slop-widened bound, clicks
 * it. onClick maps the area to a rating from 1 to 5 and logs it. It then grows and fades in, in a
 * stagger, the bursts of every newly covered star. 200 ms after the last burst ends, it reports
 * five stars or fewer to the registered listener. Once the bursts start, clicks are ignored until
 * the report, and the rating can only rise.
 */
package calculator.calculate.plus.utils.mark_util;

import android.animation.Animator;
import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import calculator.plus.calculator.R;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class RateStarView extends LinearLayout implements View.OnClickListener {

    /**
     * Highest rating reached so far; bursts below this index are already showing and are never
     * animated again.
     */
    private int selectedCount = 0;
    /**
     * Rating from the latest accepted click; it is read again when the last burst ends, to choose
     * the callback.
     */
    private int targetRating = 0;
    private final long animDuration = 500;
    private final long touchDuration = 500;
    public RateStarListener listener;
    private ImageView ratingStar1, ratingStar2, ratingStar3, ratingStar4, ratingStar5;
    private FrameLayout starTouchArea1, starTouchArea2, starTouchArea3, starTouchArea4, starTouchArea5;
    private ImageView starFlash1, starFlash2, starFlash3, starFlash4, starFlash5;
    private ArrayList<ImageView> starIcons;
    private ArrayList<ImageView> starBursts;
    /**
     * True from the first burst's start until the report; onClick drops taps while it is set.
     */
    private boolean animating = false;

    public RateStarView(Context context) {
        this(context, null);
    }

    public RateStarView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RateStarView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context, attrs, defStyleAttr);
    }

    @SuppressLint("ClickableViewAccessibility")
    private void initViews(final Context context, AttributeSet attrs, int defStyleAttr) {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Inflates the star layout straight into this LinearLayout, so the lookups below search
        // its children.
        View view = inflater.inflate(R.layout.c7, this, true);
        ratingStar1 = view.findViewById(R.id.nc);
        ratingStar2 = view.findViewById(R.id.ne);
        ratingStar3 = view.findViewById(R.id.ng);
        ratingStar4 = view.findViewById(R.id.ni);
        ratingStar5 = view.findViewById(R.id.nk);

        starTouchArea1 = view.findViewById(R.id.ln);
        starTouchArea2 = view.findViewById(R.id.lo);
        starTouchArea3 = view.findViewById(R.id.lp);
        starTouchArea4 = view.findViewById(R.id.lq);
        starTouchArea5 = view.findViewById(R.id.lr);

        starFlash1 = view.findViewById(R.id.nd);
        starFlash2 = view.findViewById(R.id.nf);
        starFlash3 = view.findViewById(R.id.nh);
        starFlash4 = view.findViewById(R.id.nj);
        starFlash5 = view.findViewById(R.id.nl);

        // Hides every burst at a smaller scale with zero duration, which gives onClick's
        // grow-and-fade-in animation its start state.
        starFlash1.animate().scaleX(0.3f).scaleY(0.3f).alpha(0f).setDuration(0).start();
        starFlash2.animate().scaleX(0.3f).scaleY(0.3f).alpha(0f).setDuration(0).start();
        starFlash3.animate().scaleX(0.3f).scaleY(0.3f).alpha(0f).setDuration(0).start();
        starFlash4.animate().scaleX(0.3f).scaleY(0.3f).alpha(0f).setDuration(0).start();
        starFlash5.animate().scaleX(0.3f).scaleY(0.3f).alpha(0f).setDuration(0).start();

        starTouchArea1.setOnClickListener(this);
        starTouchArea2.setOnClickListener(this);
        starTouchArea3.setOnClickListener(this);
        starTouchArea4.setOnClickListener(this);
        starTouchArea5.setOnClickListener(this);

        class TouchScaleListener implements View.OnTouchListener {
            /**
             * Cleared when the finger moves past the widened bound, so a later release does not
             * click. Each gesture's UP or CANCEL sets it back to true, and so does the finger
             * returning inside.
             */
            private boolean pressed = true;
            private Rect hitRect = new Rect();
            /**
             * Pixels added on every side of the view's bound before each hit test.
             */
            private int hitSlop = 40;

            @Override
            public boolean onTouch(final View view, final MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Clearing the listener keeps a release listener from an earlier gesture
                        // from clicking when this shrink ends.
                        view.animate().scaleX(0.5f).scaleY(0.5f).setDuration(30L).setListener(null).start();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        view.getHitRect(hitRect);
                        hitRect.inset(-hitSlop, -hitSlop);
                        // Event coordinates are relative to the view, while the hit rect is in
                        // parent coordinates, so left and top are added. With left 100, width 80
                        // and slop 40, the bound runs from 60 to 220; a touch at x 150 in the view
                        // maps to 250, which is outside.
                        if (!hitRect.contains(view.getLeft() + (int) event.getX(), view.getTop() + (int) event.getY())) {
                            pressed = false;
                            return true;
                        }
                        // Still inside and still pressed: nothing changes. Being inside after
                        // having left falls through, which re-arms pressed.
                        if (pressed)
                            return true;
                        break;

                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // UP and CANCEL share this path; only an UP clicks. The click check waits
                        // for the 70 ms release animation, by when the event has been recycled,
                        // so its action and position are kept here.
                        final boolean released = pressed && event.getAction() == MotionEvent.ACTION_UP;
                        final int upX = (int) event.getX();
                        final int upY = (int) event.getY();
                        view.animate().scaleX(1f).scaleY(1f).setDuration(70L).setListener(new Animator.AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animator) {

                            }

                            @Override
                            public void onAnimationEnd(Animator animator) {
                                // The bound is rebuilt after the restore animation, when the view
                                // is back at full scale.
                                view.getHitRect(hitRect);
                                hitRect.inset(-hitSlop, -hitSlop);
                                if (released && hitRect.contains(view.getLeft() + upX, view.getTop() + upY)) {
                                    // performClick routes to onClick through the listener set on
                                    // each touch area.
                                    view.performClick();
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animator) {

                            }

                            @Override
                            public void onAnimationRepeat(Animator animator) {

                            }
                        }).start();
                        break;
                    default:
                        return true;
                }
                pressed = true;
                return true;
            }
        }

        // Each area gets its own listener instance, so the pressed flag and the hit rect are not
        // shared between stars.
        starTouchArea1.setOnTouchListener(new TouchScaleListener());
        starTouchArea2.setOnTouchListener(new TouchScaleListener());
        starTouchArea3.setOnTouchListener(new TouchScaleListener());
        starTouchArea4.setOnTouchListener(new TouchScaleListener());
        starTouchArea5.setOnTouchListener(new TouchScaleListener());

        // Both lists are indexed 0 to 4 by star position; onClick picks bursts by index.
        starIcons = new ArrayList<>();
        starIcons.add(ratingStar1);
        starIcons.add(ratingStar2);
        starIcons.add(ratingStar3);
        starIcons.add(ratingStar4);
        starIcons.add(ratingStar5);

        starBursts = new ArrayList<>();
        starBursts.add(starFlash1);
        starBursts.add(starFlash2);
        starBursts.add(starFlash3);
        starBursts.add(starFlash4);
        starBursts.add(starFlash5);
    }

    @Override
    public void onClick(View v) {
        if (animating) {
            return;
        }

        // Any view other than the first four areas maps to 5.
        if (v.getId() == R.id.ln) {
            targetRating = 1;
        } else if (v.getId() == R.id.lo) {
            targetRating = 2;
        } else if (v.getId() == R.id.lp) {
            targetRating = 3;
        } else if (v.getId() == R.id.lq) {
            targetRating = 4;
        } else {
            targetRating = 5;
        }

        // umeng analytics: rate_star_para
        MobclickAgent.onEvent(getContext(), "rate_star_para  ", String.valueOf(targetRating));

        // Only stars above selectedCount are animated; a tap at or below it does nothing beyond
        // logging the event. The tapped star then becomes selectedCount.
        if (selectedCount < targetRating) {
            // Example: with 2 already selected and the fourth area tapped, the bursts at indices 2
            // and 3 animate, with start delays of 160 and 240 ms, since the delay uses the
            // absolute index.
            for (int i = selectedCount; i < targetRating; i++) {
                final ImageView starView = starBursts.get(i);
                final int starIndex = i;
                Animator.AnimatorListener starListener = new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                        animating = true;
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {

                        // Only the burst for the tapped star schedules the report, and it waits a
                        // further 200 ms before clearing animating.
                        if (starIndex == targetRating - 1) {
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    animating = false;
                                    if (listener != null) {
                                        // Exactly five reports onFiveStars; ratings 1 to 4 report
                                        // onFewerStars.
                                        if (targetRating == 5) {
                                            listener.onFiveStars();
                                        } else {
                                            listener.onFewerStars();
                                        }
                                    }
                                }
                            }, 200L);
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                };

                starView.animate().scaleX(1f).scaleY(1f).alpha(1f).setStartDelay(i * 80).setDuration(animDuration).setListener(starListener).start();
            }
            // Updated as soon as the animations are queued, not when they end.
            selectedCount = targetRating;
        }
    }

    /**
     * Only one listener is kept: a later call replaces it, and null turns the reports off.
     */
    public void setOnRateStarListener(RateStarListener listener) {
        this.listener = listener;
    }

    public interface RateStarListener {
        void onFiveStars();

        void onFewerStars();
    }
}
