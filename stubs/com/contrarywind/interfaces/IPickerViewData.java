/*
 * Stand-in for Android-PickerView (not served): an item that gives its wheel text.
 */
package com.contrarywind.interfaces;

public interface IPickerViewData {
    String getPickerViewText();
}
