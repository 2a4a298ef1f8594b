/*
 * Stand-in for Android-PickerView (not served): builds a TimePickerView. Only year, month and day
 * wheels are offered, so the type and labels are taken as given.
 */
package com.bigkoo.pickerview.builder;

import android.content.Context;
import android.view.ViewGroup;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;

import java.util.Calendar;

public class TimePickerBuilder {
    private final Context mContext;
    private final OnTimeSelectListener mListener;
    private ViewGroup mDecorView;
    private int mLayoutRes;
    private CustomListener mCustomListener;
    private Calendar mStart;
    private Calendar mEnd;
    private Calendar mDate = Calendar.getInstance();

    public TimePickerBuilder(Context context, OnTimeSelectListener listener) {
        mContext = context;
        mListener = listener;
        mStart = Calendar.getInstance();
        mStart.set(1900, 0, 1, 0, 0, 0);
        mEnd = Calendar.getInstance();
        mEnd.set(2100, 11, 31, 23, 59, 59);
    }

    /**
     * The array is ignored in this stub, which always shows year, month and day wheels, whereas
     * the library shows the wheels the array switches on.
     */
    public TimePickerBuilder setType(boolean[] type) {
        return this;
    }

    /**
     * Labels are ignored here, unlike the library, which shows them beside the wheels.
     */
    public TimePickerBuilder setLabel(String year, String month, String day, String hours, String mins, String seconds) {
        return this;
    }

    public TimePickerBuilder setDecorView(ViewGroup decorView) {
        mDecorView = decorView;
        return this;
    }

    public TimePickerBuilder setDividerColor(int color) {
        return this;
    }

    public TimePickerBuilder setRangDate(Calendar start, Calendar end) {
        mStart = start;
        mEnd = end;
        return this;
    }

    public TimePickerBuilder setDate(Calendar date) {
        mDate = date;
        return this;
    }

    public TimePickerBuilder setLayoutRes(int layoutRes, CustomListener listener) {
        mLayoutRes = layoutRes;
        mCustomListener = listener;
        return this;
    }

    public TimePickerView build() {
        return new TimePickerView(mContext, mDecorView, mLayoutRes, mCustomListener, mListener, mStart, mEnd, mDate);
    }
}
