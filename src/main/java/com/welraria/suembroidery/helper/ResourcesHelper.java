/*
 * Reads a resource's raw value as a float, resolving references first because getValue is called
 * with resolveRefs true.
 */
package com.welraria.suembroidery.helper;

import android.content.res.Resources;
import android.support.annotation.DimenRes;
import android.util.TypedValue;

public class ResourcesHelper {

    public static float getFloat(Resources resources, @DimenRes int resId) {
        TypedValue outValue = new TypedValue();
        resources.getValue(resId, outValue, true);
        return outValue.getFloat();
    }
}
