/*
 * Stand-in for Android-PickerView (not served): a date picker from year, month and day wheels
 * (R.id.year, R.id.month, R.id.day) within a date range.
 */
package com.bigkoo.pickerview.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.NumberPicker;

import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.welraria.suembroidery.R;

import java.util.Calendar;

public class TimePickerView extends BasePickerView {
    private final OnTimeSelectListener mListener;
    private final Calendar mStart;
    private final Calendar mEnd;
    private final NumberPicker mYear;
    private final NumberPicker mMonth;
    private final NumberPicker mDay;

    public TimePickerView(Context context, ViewGroup decorView, int layoutRes, CustomListener customListener,
                          OnTimeSelectListener listener, Calendar start, Calendar end, Calendar date) {
        // The picker is attached to the decor view here on construction, whereas the library
        // attaches it only when it is shown.
        super(context, decorView, layoutRes, customListener);
        mListener = listener;
        mStart = start;
        mEnd = end;
        mYear = wheel(R.id.year);
        mMonth = wheel(R.id.month);
        mDay = wheel(R.id.day);
        mYear.setMinValue(start.get(Calendar.YEAR));
        mYear.setMaxValue(end.get(Calendar.YEAR));
        mMonth.setMinValue(1);
        mMonth.setMaxValue(12);
        NumberPicker.OnValueChangeListener clamp = new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                updateDays();
            }
        };
        mYear.setOnValueChangedListener(clamp);
        mMonth.setOnValueChangedListener(clamp);
        mYear.setValue(date.get(Calendar.YEAR));
        mMonth.setValue(date.get(Calendar.MONTH) + 1);
        updateDays();
        mDay.setValue(date.get(Calendar.DAY_OF_MONTH));
    }

    private void updateDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(mYear.getValue(), mMonth.getValue() - 1, 1);
        mDay.setMinValue(1);
        mDay.setMaxValue(month.getActualMaximum(Calendar.DAY_OF_MONTH));
    }

    public Calendar getSelected() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(mYear.getValue(), mMonth.getValue() - 1, mDay.getValue());
        if (calendar.before(mStart)) {
            return (Calendar) mStart.clone();
        }
        return calendar.after(mEnd) ? (Calendar) mEnd.clone() : calendar;
    }

    @Override
    public void returnData() {
        if (mListener != null) {
            // Hours, minutes and seconds are always zero here, and the view passed is the inflated
            // layout rather than, as in the library, the view given to show.
            mListener.onTimeSelect(getSelected().getTime(), mContentView);
        }
    }
}
