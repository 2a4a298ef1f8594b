/*
 * Slides a layout up from below and back down by animating translationY over 200 ms with
 * deceleration. showSheet sets both the layout height and the hidden offset to the given value,
 * then animates from that value to 0. dismissSheet animates from 0 back to the stored value and
 * then hides the view. While the animation runs, each frame goes to an optional transformer, and
 * the end goes to an optional listener with a flag for the direction.
 */
package com.welraria.suembroidery.widget.view;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

import com.welraria.suembroidery.listener.SimpleAnimatorListener;

public class SimpleBottomSheetLayout extends RelativeLayout {

    /**
     * Serves as both the sheet height and its fully hidden offset. It stays 0 until showSheet is
     * first called.
     */
    private int mMaxSheetTranslation;

    private BottomSheetTransformer mTransformer;
    private OnAnimatorEndListener mOnAnimatorEndListener;

    public SimpleBottomSheetLayout(Context context) {
        super(context);
    }

    public SimpleBottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleBottomSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void showSheet(int translation) {
        mMaxSheetTranslation = translation;
        // Needs layout params, so the view must already have them from a parent or from inflation.
        getLayoutParams().height = translation;
        startSheetAnimator(true);
    }

    public void dismissSheet() {
        startSheetAnimator(false);
    }

    private void startSheetAnimator(final boolean showSheet) {
        if(showSheet) {
            // Moved fully below and made visible before the animation starts, so it does not show
            // at its rest position first.
            setTranslationY(mMaxSheetTranslation);
            setVisibility(View.VISIBLE);
        }
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, "translationY", showSheet ? mMaxSheetTranslation : 0, !showSheet ? mMaxSheetTranslation : 0);
        animator.setDuration(200);
        animator.setInterpolator(new DecelerateInterpolator(1f));
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                if(mTransformer != null) {
                    // Revealed pixels are max minus the current offset: with max 600 and an offset
                    // of 450, 150 px show. The fraction is flipped on dismiss, so value runs 0 to
                    // 1 while opening and 1 to 0 while closing.
                    mTransformer.transform(SimpleBottomSheetLayout.this, mMaxSheetTranslation - ((int) ((float)animation.getAnimatedValue())), mMaxSheetTranslation, showSheet ? animation.getAnimatedFraction() : 1F - animation.getAnimatedFraction());
                }
            }
        });
        animator.addListener(new SimpleAnimatorListener() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if(!showSheet) {
                    // Hidden only once the dismiss animation ends, so isSheetShowing stays true
                    // while the sheet slides out.
                    setVisibility(View.GONE);
                }
                if(mOnAnimatorEndListener != null) {
                    mOnAnimatorEndListener.onAnimationEnd(SimpleBottomSheetLayout.this, showSheet);
                }
            }
        });
        animator.start();
    }

    public boolean isSheetShowing() {
        return this.getVisibility() == View.VISIBLE;
    }

    public void setBottomSheetTransformer(BottomSheetTransformer transformer) {
        this.mTransformer = transformer;
    }

    public void setOnAnimatorEndListener(OnAnimatorEndListener listener) {
        this.mOnAnimatorEndListener = listener;
    }

    public interface OnAnimatorEndListener {
        void onAnimationEnd(SimpleBottomSheetLayout layout, boolean showSheet);
    }

    public interface BottomSheetTransformer {
        void transform(SimpleBottomSheetLayout layout, int recoveredTranslation, int maxTranslation, float value);
    }
}
