/*
 * Stand-in for the dyhdyh RecyclerViewHelper library (not served): how much of one item shows.
 */
package com.dyhdyh.helper.recyclerview.viewvisible;

public class ViewVisibleInfo {
    private final int mPosition;
    private final float mVisiblePercent;

    public ViewVisibleInfo(int position, float visiblePercent) {
        mPosition = position;
        mVisiblePercent = visiblePercent;
    }

    public int getPosition() {
        return mPosition;
    }

    public float getVisiblePercent() {
        return mVisiblePercent;
    }
}
