package com.welraria.suembroidery.widget.view.template;

import android.content.Context;
import android.view.View;

import com.welraria.suembroidery.R;

/**
 * The error shown when the server cannot be reached.
 */
public class NetworkErrorLayout {

    public static View createMatch(Context context) {
        return ErrorMessageLayout.createMatch(context, null, context.getText(R.string.message_error_network));
    }
}
