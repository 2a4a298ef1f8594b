/*
 * Builds circular reveal and hide animators through the codetail ViewAnimationUtils, which only
 * work when the target's parent is a RevealViewGroup.
 */
package com.welraria.suembroidery.helper;

import android.animation.Animator;
import android.view.View;
import android.view.animation.DecelerateInterpolator;

import io.codetail.animation.RevealViewGroup;
import io.codetail.animation.ViewAnimationUtils;

public class AnimatorHelper {

    /**
     * Reveals from the view's own centre.
     */
    public static Animator createCircularReveal(View target, boolean isShow) {
        if (target != null) {
            return createCircularReveal(target, target.getWidth() / 2, target.getHeight() / 2, isShow);
        }
        return null;
    }

    public static Animator createCircularReveal(View target, int x, int y, boolean isShow) {
        // Returns null when the target is null or not inside a RevealViewGroup, so callers check
        // before starting it.
        if (target == null || !(target.getParent() instanceof RevealViewGroup)) {
            return null;
        }
        // The radius reaches the farthest corner from the centre; a 100x60 view centred at (20,
        // 10) gives hypot(80, 50) ≈ 94.3, so the circle covers the whole view.
        float radius = (float) Math.hypot(Math.max(x, target.getWidth() - x), Math.max(y, target.getHeight() - y));
        Animator animator = ViewAnimationUtils.createCircularReveal(target,
                x,
                y,
                isShow ? 0 : radius,
                isShow ? radius : 0);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.setDuration(300);
        return animator;
    }

}
