/*
 * Callback that receives a single int visibility value whenever a watched view's visibility
 * changes.
 */
package com.welraria.suembroidery.listener;

public interface OnVisibilityChangedListener {
    void onVisibilityChanged(int visibility);
}
