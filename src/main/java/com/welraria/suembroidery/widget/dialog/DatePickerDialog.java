/*
 * Shows a bottom-anchored year-month-day wheel picker built with the pickerview TimePickerBuilder
 * and forwards the confirmed date to a listener. buildContentView creates the picker and lifts its
 * container out of a throwaway decor view. It then installs that container as this dialog's
 * content, so the picker lives inside this dialog. The positive button makes the picker report its
 * current date through the builder's callback, which hands it to the listener from
 * setOnTimeSelectListener. That listener must be set before a date is confirmed.
 */
package com.welraria.suembroidery.widget.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.CustomListener;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.bigkoo.pickerview.view.TimePickerView;
import com.welraria.suembroidery.R;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DatePickerDialog extends BaseCompatDialog {

    private OnTimeSelectListener mOnTimeSelectListener;
    private TimePickerView mPickerView;

    public DatePickerDialog(@NonNull Context context) {
        super(context);
    }

    public DatePickerDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void applyDialogAttributes() {
        super.applyDialogAttributes();
        setGravityBottomAnim();
    }

    public DatePickerDialog setOnTimeSelectListener(final OnTimeSelectListener onTimeSelectListener) {
        this.mOnTimeSelectListener = onTimeSelectListener;
        return this;
    }

    @Override
    protected void buildContentView() {
        Calendar startDate = Calendar.getInstance();
        Calendar endDate = Calendar.getInstance();
        // The earliest selectable date is midnight on 2 January 1970; Calendar months are
        // zero-based, so 0 means January.
        startDate.set(1970, 0, 2, 0, 0, 0);
        // The latest selectable date is today at 23:59:59.999, so today can be picked but no
        // future day can.
        endDate.set(endDate.get(Calendar.YEAR), endDate.get(Calendar.MONTH), endDate.get(Calendar.DATE), 23, 59, 59);
        endDate.set(Calendar.MILLISECOND, 999);
        TimePickerBuilder timePickerBuilder = new TimePickerBuilder(getContext(), new OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                // Called with mOnTimeSelectListener as stored, so a missing listener fails here
                // when the user confirms.
                mOnTimeSelectListener.onTimeSelect(date, v);
            }
        });
        // The flags are year, month, day, hour, minute and second, so only the three date columns
        // are shown.
        timePickerBuilder.setType(new boolean[]{true, true, true, false, false, false});

        // The unit labels after each column are blanked for any default language other than
        // Chinese; only Chinese keeps the library's labels.
        if (!Locale.CHINESE.getLanguage().equals(Locale.getDefault().getLanguage())) {
            timePickerBuilder.setLabel("", "", "", "", "", "");
        }

        // The picker is attached to a detached RelativeLayout, so its layout can be taken out and
        // reused as this dialog's content.
        mPickerView = timePickerBuilder
                .setDecorView(new RelativeLayout(getContext()))
                .setDividerColor(Color.TRANSPARENT)
                .setRangDate(startDate, endDate)
                .setDate(Calendar.getInstance())
                .setLayoutRes(R.layout.dialog_date_picker, new CustomListener() {

                    @Override
                    public void customLayout(View v) {
                        v.findViewById(R.id.tv_dialog_positive).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // returnData pushes the current wheel selection through the
                                // OnTimeSelectListener above, and only then is the dialog closed.
                                mPickerView.returnData();
                                cancel();
                            }
                        });
                        v.findViewById(R.id.tv_dialog_negative).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cancel();
                            }
                        });
                    }
                })
                .build();
        ViewGroup contentLayout = mPickerView.getDialogContainerLayout();
        ((ViewGroup) contentLayout.getParent()).removeView(contentLayout);
        super.setContentView(contentLayout);
        setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected int getContentViewId() {
        // No layout resource is given, because the content comes from the picker's container set
        // in buildContentView.
        return 0;
    }

    @Override
    protected void onAfterViews() {

    }
}
