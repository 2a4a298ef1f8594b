/*
 * Lets its content be dragged downward to dismiss: it paints a black backdrop whose alpha fades as
 * the drag grows and shifts the children down by the vertical offset. dispatchTouchEvent records
 * the down point, turns moves into an offset, a scale and an alpha, and on release either slides
 * the content out and calls the exit listener or animates everything back to rest. A tap with no
 * offset is reported to the tap listener after a delay. Scale changes go to the scale listener,
 * the only place the scale leaves this class, since drawing never applies it.
 */
package com.welraria.suembroidery.widget.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.RelativeLayout;

public class DragLayout extends RelativeLayout {

    private float mScale = 1;
    /**
     * Lowest scale a drag may reach; onActionMove clamps to it.
     */
    private float mMinScale = .5f;

    /**
     * Backdrop alpha, 255 at rest and lowered as the drag grows.
     */
    private int mAlpha = 255;

    private Paint mPaint;

    //宽
    private int mWidth;
    //高
    private int mHeight;

    //xy坐标轴偏移量
    private float mTranslateX;
    private float mTranslateY;

    //down事件的坐标,用于之后计算mTranslate的值
    private float mDownX;
    private float mDownY;

    /**
     * Pixels of downward drag that both trigger exit on release (when an exit listener is set) and
     * mark the point where scale has fallen by 0.2.
     */
    private final int MAX_TRANSLATE_Y = 300;
    /**
     * Length in milliseconds of the spring-back animation and of the delay before a tap is
     * reported.
     */
    private final long DURATION = 300;

    private OnExitListener mExitListener;
    private OnTapListener mTapListener;
    /**
     * Flipped on each down and cleared by the delayed check after release; a tap is reported only
     * while it is true.
     */
    private boolean canFinish = false;
    private OnScaleListener mScaleListener;

    //是否在进行动画
    private boolean isAnimate = false;
    /**
     * True from the start of the exit slide until it ends, so exit() does not start a second one.
     */
    private boolean isExitAnimate = false;
    //是否已经响应了触摸事件
    private boolean isTouchEvent = false;
    //是否允许拖动
    private boolean isDragEnabled = true;

    private OnDragTouchListener mDragTouchListener;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mPaint = new Paint();
        mPaint.setColor(Color.BLACK);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Only the vertical offset moves the children; the horizontal offset feeds the listeners,
        // the move decisions and the tap check but is never drawn.
        if (isDragEnabled) {
            mPaint.setAlpha(mAlpha);
            canvas.drawRect(0, 0, mWidth, mHeight, mPaint);
            canvas.translate(0, mTranslateY);
        }
        super.dispatchDraw(canvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        this.mWidth = w;
        this.mHeight = h;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (isDragEnabled) {
            // A true return from the drag-touch listener sends that event straight to the children
            // with no drag handling.
            if (mDragTouchListener == null || !mDragTouchListener.onInterceptDragTouch(this, event)) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        onActionDown(event);
                        // Two downs within the delay after a release flip this back to false, so a
                        // quick second tap cancels the first tap's callback: down sets true, the
                        // next down sets false, and the pending check then finds false.
                        canFinish = !canFinish;
                    }
                    break;
                    case MotionEvent.ACTION_POINTER_DOWN:
                        break;
                    case MotionEvent.ACTION_MOVE: {
                        // The first move decides ownership: if it produced a downward offset,
                        // isTouchEvent is set and later moves keep dragging; if it was purely
                        // sideways or upward (clamped to 0), later moves take this branch and go
                        // to the children with scale reset to 1.
                        if (mTranslateY >= 0 && mTranslateX != 0 && !isTouchEvent) {
                            mScale = 1;
                            callScaleListener();
                            return super.dispatchTouchEvent(event);
                        } else if (mTranslateY >= 0 && event.getPointerCount() == 1) {
                            onActionMove(event);
                            if (mTranslateY != 0) {
                                isTouchEvent = true;
                            }
                            return true;
                        } else if (mTranslateY >= 0 && mScale < 0.95) {
                            return true;
                        }
                    }
                    break;
                    case MotionEvent.ACTION_POINTER_UP:
                        break;
                    case MotionEvent.ACTION_UP: {
                        if (event.getPointerCount() == 1) {
                            onActionUp(event);

                            isTouchEvent = false;
                            // After the spring-back time, a tap counts only if both offsets are
                            // zero and canFinish is still true; canFinish is cleared either way.
                            postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    if (mTranslateX == 0 && mTranslateY == 0) {
                                        if (canFinish && mTapListener != null) {
                                            mTapListener.onTap(DragLayout.this);
                                        }
                                    }
                                    canFinish = false;
                                }
                            }, DURATION);
                        }
                    }
                    break;
                    case MotionEvent.ACTION_CANCEL:
                        // A parent took the gesture: spring back, and count it as no tap.
                        performAnimation();
                        isTouchEvent = false;
                        canFinish = false;
                        break;
                }
            } else {
                return super.dispatchTouchEvent(event);
            }
        }
        return super.dispatchTouchEvent(event);
    }

    private void onActionUp(MotionEvent event) {
        // Exit needs more than 300 px of downward offset and an exit listener; otherwise
        // everything springs back.
        if (mTranslateY > MAX_TRANSLATE_Y && mExitListener != null) {
            startExitAnim();
        } else {
            performAnimation();
        }
    }

    private void onActionMove(MotionEvent event) {
        float moveY = event.getY();

        mTranslateX = event.getX() - mDownX;
        mTranslateY = moveY - mDownY;

        if (mTranslateY < 0) {
            mTranslateY = 0;
        }

        // Scale drops linearly with distance: an offset of 150 gives fraction 0.5, scale 0.9 and
        // alpha 229; an offset of 1250 gives scale about 0.17 and alpha 42 before the scale is
        // clamped to the minimum, so the backdrop keeps fading after the scale stops.
        float fraction = mTranslateY / MAX_TRANSLATE_Y;
        // Skips the update when the scale is already outside the range, which happens only if
        // setMinScale has moved the minimum above the current scale.
        if (mScale < mMinScale || mScale > 1) {
            //do nothing
        } else {
            mScale = 1 - fraction * 0.2f;
            callScaleListener();

            calculateAlpha();
        }

        if (mScale < mMinScale) {
            mScale = mMinScale;
            callScaleListener();
        } else if (mScale > 1) {
            mScale = 1;
            callScaleListener();
        }

        invalidate();
    }

    private void calculateAlpha() {
        // Alpha follows the scale, clamped to 0 to 255; a negative scale from a long drag gives 0.
        mAlpha = (int) (mScale * 255);
        if (mAlpha > 255) {
            mAlpha = 255;
        } else if (mAlpha < 0) {
            mAlpha = 0;
        }
    }

    /**
     * All four values animate back to rest together; only the scale animator invalidates, and its
     * frames redraw the other values too.
     */
    private void performAnimation() {
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setDuration(DURATION);
        animatorSet.setInterpolator(new DecelerateInterpolator());
        animatorSet.playTogether(getScaleAnimation(), getTranslateXAnimation(), getTranslateYAnimation(), getAlphaAnimation());
        animatorSet.start();
    }

    private ValueAnimator getAlphaAnimation() {
        ValueAnimator valueAnimator = ValueAnimator.ofInt(mAlpha, 255);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mAlpha = (int) animation.getAnimatedValue();
            }
        });
        return valueAnimator;
    }

    /**
     * Reports scale 0.99 to the scale listener before the slide starts; a call while an exit slide
     * is running is ignored.
     */
    public void exit() {
        if (!isExitAnimate) {
            mScale = 0.99f;
            callScaleListener();
            startExitAnim();
        }
    }

    /**
     * Slides the content from its current offset to the bottom of its visible rectangle over 400
     * ms, fading alpha linearly from its starting value to 0, then passes the final offsets and
     * size to the exit listener.
     */
    private void startExitAnim() {
        final int startAlpha = mAlpha;
        Rect rect = new Rect();
        getLocalVisibleRect(rect);
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mTranslateY, rect.bottom);
        valueAnimator.setDuration(400);
        valueAnimator.setInterpolator(new DecelerateInterpolator());
        valueAnimator.addUpdateListener(animation -> {
            mTranslateY = (float) animation.getAnimatedValue();
            mAlpha = (int) (startAlpha * (1 - animation.getAnimatedFraction()));
            invalidate();
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (mExitListener != null) {
                    mExitListener.onExit(DragLayout.this, mTranslateX, mTranslateY, mWidth, mHeight);
                }
                isExitAnimate = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        valueAnimator.start();
        isExitAnimate = true;
    }

    private ValueAnimator getTranslateYAnimation() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mTranslateY, 0);
        valueAnimator.addUpdateListener((animation) -> {
            mTranslateY = (float) animation.getAnimatedValue();
        });
        return valueAnimator;
    }

    private ValueAnimator getTranslateXAnimation() {
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mTranslateX, 0);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mTranslateX = (float) animation.getAnimatedValue();
            }
        });
        return valueAnimator;
    }

    private ValueAnimator getScaleAnimation() {
        // Scale returns to 1, and each frame is reported to the scale listener and redrawn.
        ValueAnimator valueAnimator = ValueAnimator.ofFloat(mScale, 1);
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mScale = (float) animation.getAnimatedValue();
                callScaleListener();
                invalidate();
            }
        });
        valueAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                isAnimate = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                isAnimate = false;
                animation.removeAllListeners();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return valueAnimator;
    }

    /**
     * 触摸按下
     */
    private void onActionDown(MotionEvent event) {
        mDownX = event.getX();
        mDownY = event.getY();
    }

    public float getMinScale() {
        return mMinScale;
    }

    public void setMinScale(float mMinScale) {
        this.mMinScale = mMinScale;
    }

    private void callScaleListener() {
        if (mScaleListener != null) {
            mScaleListener.onScale(this, mScale);
        }
    }

    public void setOnTapListener(OnTapListener listener) {
        this.mTapListener = listener;
    }

    public void setOnExitListener(OnExitListener listener) {
        this.mExitListener = listener;
    }

    public void setOnScaleListener(OnScaleListener listener) {
        this.mScaleListener = listener;
    }

    public interface OnTapListener {

        void onTap(DragLayout layout);
    }

    public interface OnExitListener {

        void onExit(DragLayout layout, float offsetX, float offsetY, float viewWidth, float viewHeight);
    }

    public interface OnScaleListener {

        void onScale(DragLayout layout, float scale);
    }

    /**
     * When false, no backdrop or offset is drawn and every touch goes straight to the children.
     */
    public void setDragEnabled(boolean enabled) {
        this.isDragEnabled = enabled;
    }

    public void setDragTouchListener(OnDragTouchListener listener) {
        this.mDragTouchListener = listener;
    }

    /**
     * Sets offsets that would center content shrunk by the current scale: width 1000 and scale 0.5
     * give X = -500 + 250 = -250. A negative Y fails every mTranslateY >= 0 test in
     * dispatchTouchEvent, so moves go straight to the children until a release animates the
     * offsets back to zero.
     */
    public void finishAnimationCallBack() {
        mTranslateX = -mWidth / 2 + mWidth * mScale / 2;
        mTranslateY = -mHeight / 2 + mHeight * mScale / 2;
        invalidate();
    }

    public interface OnDragTouchListener {

        boolean onInterceptDragTouch(DragLayout layout, MotionEvent event);
    }
}
