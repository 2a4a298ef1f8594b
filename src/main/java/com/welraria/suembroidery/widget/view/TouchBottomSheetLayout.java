/*
 * A BottomSheetLayout whose touch interception can be switched on, and which tells a pre-listener
 * about showing and hiding before the base layout acts. Touch interception is off until
 * setEnableTouchDismiss(true) is called.
 */
package com.welraria.suembroidery.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.flipboard.bottomsheet.ViewTransformer;

/**
 * 可以设置为禁用手势操作的{@link BottomSheetLayout}
 */

public class TouchBottomSheetLayout extends BottomSheetLayout {

    /**
     * Starts false, so touch interception is off by default.
     */
    private boolean mEnableTouchDismiss;
    private OnSheetStateChangePreListener mPreListener;

    public TouchBottomSheetLayout(Context context) {
        super(context);
    }

    public TouchBottomSheetLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TouchBottomSheetLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TouchBottomSheetLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public void setEnableTouchDismiss(boolean enableTouchDismiss){
        this.mEnableTouchDismiss=enableTouchDismiss;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When disabled, this returns false without calling the base, leaving every touch event to
        // the child views.
        return mEnableTouchDismiss && super.onInterceptTouchEvent(ev);
    }

    @Override
    public void showWithSheetView(View sheetView, ViewTransformer viewTransformer) {
        if(null!=mPreListener){
            // PREPARING is reported before the base shows the sheet.
            mPreListener.onSheetStateChanged(State.PREPARING);
        }
        super.showWithSheetView(sheetView, viewTransformer);
    }

    @Override
    public void dismissSheet() {
        if(null!=mPreListener){
            // HIDDEN is reported before the base dismisses the sheet, on every call whatever the
            // current state.
            mPreListener.onSheetStateChanged(State.HIDDEN);
        }
        super.dismissSheet();
    }

    public void setOnSheetStateChangePreListener(OnSheetStateChangePreListener listener) {
        this.mPreListener = listener;
    }

    /**
     * A separate listener type with the base callback signature, so a listener can be registered
     * for pre-change notices apart from the base's own listeners.
     */
    public interface OnSheetStateChangePreListener extends OnSheetStateChangeListener{

    }
}
