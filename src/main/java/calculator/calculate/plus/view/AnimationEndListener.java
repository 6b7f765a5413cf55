package calculator.calculate.plus.view;

import android.animation.Animator;

/**
 * An animator listener that only cares about the end of the animation.
 */
public abstract class AnimationEndListener implements Animator.AnimatorListener {

    public abstract void onEnd();

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        onEnd();
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
