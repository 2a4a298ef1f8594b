/*
 * Stand-in for Android-PickerView (not served): wires the custom picker layout's own views.
 */
package com.bigkoo.pickerview.listener;

import android.view.View;

public interface CustomListener {
    void customLayout(View v);
}
