/*
 * Wires the optional negative and positive buttons shared by the app's dialogs once the base class
 * has built the content view. A layout that lacks either id simply gets no listener for it.
 */
package com.welraria.suembroidery.widget.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;

import com.welraria.suembroidery.R;
import com.dyhdyh.base.components.AbstractCompatDialog;

public abstract class BaseCompatDialog extends AbstractCompatDialog {

    public BaseCompatDialog(@NonNull Context context) {
        super(context);
    }

    public BaseCompatDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void buildContentView() {
        // Runs first so the layout exists before findViewById looks up the buttons.
        super.buildContentView();

        View negative = findViewById(R.id.tv_dialog_negative);
        if (negative != null) {
            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickNegativeView();
                }
            });
        }

        View positive = findViewById(R.id.tv_dialog_positive);
        if (positive != null) {
            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onClickPositiveView();
                }
            });
        }
    }

    protected void onClickNegativeView() {
        // The default negative action only cancels the dialog, and subclasses override this to
        // change it.
        this.cancel();
    }

    /**
     * Empty by default, so the positive button does nothing unless a subclass overrides this.
     */
    protected void onClickPositiveView() {

    }
}
