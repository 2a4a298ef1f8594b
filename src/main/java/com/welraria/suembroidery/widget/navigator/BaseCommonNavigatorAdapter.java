/*
 * Supplies a MagicIndicator navigator with one tab per element of a caller-supplied list and lets
 * subclasses build each tab's title view. The list sets the tab count and gives items by position.
 * When the navigator asks for a title view, the subclass's createTitleView builds it and the
 * optional click listener is attached here.
 */
package com.welraria.suembroidery.widget.navigator;

import android.content.Context;
import android.view.View;

import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;

public abstract class BaseCommonNavigatorAdapter<T> extends CommonNavigatorAdapter {
    /**
     * Kept as the caller's own list reference, so getCount follows later changes made through that
     * list.
     */
    private List<T> mData;
    private OnItemClickListener mOnItemClickListener;

    public BaseCommonNavigatorAdapter(List<T> data) {
        mData = data;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    public T getItem(int position) {
        return mData.get(position);
    }

    @Override
    public IPagerTitleView getTitleView(Context context, final int index) {
        // The listener is read at creation time, so setOnItemClickListener must be called before
        // the navigator requests title views, or those tabs get no click handler.
        IPagerTitleView titleView = createTitleView(context, index);

        // Only title views that are also Android Views can take a click handler; others are
        // returned unchanged.
        if (mOnItemClickListener != null && titleView != null && titleView instanceof View) {
            ((View) titleView).setOnClickListener(view -> mOnItemClickListener.onItemClick(view, index));
        }

        return titleView;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    /**
     * Subclasses build the title view for the tab at the given index, typically using
     * getItem(index).
     */
    public abstract IPagerTitleView createTitleView(Context context, int index);

    public interface OnItemClickListener {

        void onItemClick(View view, int position);

    }
}
