/*
 * Stand-in for Android-PickerView (not served): inflates the custom layout into a container placed
 * in the decor view. The wheels are NumberPickers found by the library's ids.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;

public abstract class BasePickerView {
    protected final Context mContext;
    protected final ViewGroup mDialogContainer;
    protected final View mContentView;

    protected BasePickerView(Context context, ViewGroup decorView, int layoutRes, CustomListener customListener) {
        mContext = context;
        mDialogContainer = new FrameLayout(context);
        mContentView = LayoutInflater.from(context).inflate(layoutRes, mDialogContainer, false);
        mDialogContainer.addView(mContentView);
        decorView.addView(mDialogContainer);
        if (customListener != null) {
            customListener.customLayout(mContentView);
        }
    }

    public ViewGroup getDialogContainerLayout() {
        return mDialogContainer;
    }

    protected NumberPicker wheel(int id) {
        return mContentView.findViewById(id);
    }

    /**
     * Shows the texts on the wheel, keeping its selection in range.
     */
    protected static void setWheel(NumberPicker wheel, String[] texts) {
        if (wheel == null) {
            return;
        }
        int value = Math.min(wheel.getValue(), Math.max(texts.length - 1, 0));
        wheel.setDisplayedValues(null);
        wheel.setMinValue(0);
        wheel.setMaxValue(Math.max(texts.length - 1, 0));
        wheel.setDisplayedValues(texts.length == 0 ? new String[]{""} : texts);
        wheel.setValue(value);
        wheel.setWrapSelectorWheel(false);
    }

    public abstract void returnData();
}
