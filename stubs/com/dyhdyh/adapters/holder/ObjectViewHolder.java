/*
 * Stand-in for the dyhdyh "adapters" library (not served): a holder that binds one item itself.
 */
package com.dyhdyh.adapters.holder;

import android.view.ViewGroup;

public abstract class ObjectViewHolder<T> extends BaseViewHolder {

    public ObjectViewHolder(int layoutId, ViewGroup parent) {
        super(layoutId, parent);
    }

    public abstract void onBindViewHolder(int position, T item);
}
