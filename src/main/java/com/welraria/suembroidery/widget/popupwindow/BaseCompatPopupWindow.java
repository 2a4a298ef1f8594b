/*
 * Gives subclasses a shared abstract base whose only code forwards the context to
 * AbstractCompatPopupWindow's constructor.
 */
package com.welraria.suembroidery.widget.popupwindow;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dyhdyh.base.components.AbstractCompatPopupWindow;

public abstract class BaseCompatPopupWindow extends AbstractCompatPopupWindow {

    public BaseCompatPopupWindow(@NonNull Context context) {
        super(context);
    }

}
