/*
 * Every callback does nothing, so an anonymous subclass passed to addListener compiles with just
 * the one override it needs, such as onAnimationEnd.
 */
package com.lb.library;

import android.animation.Animator;

/**
 * Empty AnimatorListener, so users override only the callbacks they need.
 */
public class SimpleAnimatorListener implements Animator.AnimatorListener {
    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
