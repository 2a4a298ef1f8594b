/*
 * Builds the tab titles and underline indicator for a MagicIndicator navigator whose tabs are
 * plain strings. The setters only store values in fields, and createTitleView and getIndicator
 * read them each time the navigator asks for views, so settings must be made before the navigator
 * is built. Zero or negative values mean "unset" and fall back to the view's own padding and text
 * size, or to the app's base text and primary color resources.
 */
package com.welraria.suembroidery.widget.navigator;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.util.TypedValue;

import com.welraria.suembroidery.R;
import com.welraria.suembroidery.manager.ResourceManager;

import java.util.Arrays;
import java.util.List;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

public class LineNavigatorAdapter extends BaseCommonNavigatorAdapter<String> {
    public static final int NO_LINE = -1;

    /**
     * The color fields hold color resource ids, not color values; they are resolved through the
     * Context when views are built.
     */
    @ColorRes
    private int mNormalColor;
    @ColorRes
    private int mSelectedColor;
    @ColorRes
    private int mIndicatorColor;

    private int mLineHeight;
    private int mLineWidth;
    private int mOffsetX;
    private int mOffsetY;
    private int mLineRadius;

    private int mVerticalPadding;
    private int mHorizontalPadding;

    private int mTextSizePx;

    public LineNavigatorAdapter(String... titles) {
        this(Arrays.asList(titles));
    }

    public LineNavigatorAdapter(List<String> titles) {
        super(titles);
    }

    public void setPadding(int vertical, int horizontal) {
        this.mVerticalPadding = vertical;
        this.mHorizontalPadding = horizontal;
    }

    public void setTextSizePx(int sizePx) {
        this.mTextSizePx = sizePx;
    }

    public void setLineHeight(int height) {
        this.mLineHeight = height;
    }

    public void setLineWidth(int width) {
        this.mLineWidth = width;
    }

    @Override
    public IPagerTitleView createTitleView(Context context, final int index) {
        SimplePagerTitleView titleView = newPagerTitleView(context);

        // Each axis is replaced only when its value is positive; for example, vertical 8 and
        // horizontal 0 give top and bottom 8 and keep the view's existing left and right padding.
        if (mVerticalPadding > 0 || mHorizontalPadding > 0) {
            int left = mHorizontalPadding <= 0 ? titleView.getPaddingLeft() : mHorizontalPadding;
            int right = mHorizontalPadding <= 0 ? titleView.getPaddingRight() : mHorizontalPadding;
            int top = mVerticalPadding <= 0 ? titleView.getPaddingTop() : mVerticalPadding;
            int bottom = mVerticalPadding <= 0 ? titleView.getPaddingBottom() : mVerticalPadding;
            titleView.setPadding(left, top, right, bottom);
        }

        if (mTextSizePx > 0) {
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSizePx);
        }

        titleView.setText(getItem(index));

        // A resource id of 0 counts as unset and falls back to colorBaseText; selected and
        // indicator colors fall back to colorPrimary.
        int color = mNormalColor > 0 ? mNormalColor : R.color.colorBaseText;
        titleView.setNormalColor(context.getResources().getColor(color));

        color = mSelectedColor > 0 ? mSelectedColor : R.color.colorPrimary;
        titleView.setSelectedColor(context.getResources().getColor(color));

        return titleView;
    }

    public void setNormalColor(@ColorRes int normalColor) {
        this.mNormalColor = normalColor;
    }

    public void setSelectedColor(@ColorRes int selectedColor) {
        this.mSelectedColor = selectedColor;
    }

    /**
     * Although not annotated, this value is used as a color resource id in getIndicator.
     */
    public void setIndicatorColor(int color) {
        mIndicatorColor = color;
    }

    public void setOffset(int offsetX, int offsetY) {
        this.mOffsetX = offsetX;
        this.mOffsetY = offsetY;
    }

    public void setLineRadius(int lineRadius) {
        this.mLineRadius = lineRadius;
    }

    /**
     * Subclasses can override this hook to use another title view. The default fades between
     * normal and selected colors and uses the global font.
     */
    protected SimplePagerTitleView newPagerTitleView(Context context) {
        ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
        titleView.setTypeface(ResourceManager.getGlobalFont());
        return titleView;
    }

    @Override
    public IPagerIndicator getIndicator(Context context) {
        LinePagerIndicator indicator = new LinePagerIndicator(context);
        indicator.setRoundRadius(mLineRadius);

        // A line height of NO_LINE or below hides the indicator line
        if (mLineHeight > 0) {
            indicator.setLineHeight(mLineHeight);
        } else if (mLineHeight <= NO_LINE) {
            // A height of exactly 0, the unset default, reaches neither branch and keeps the
            // indicator's own line height.
            indicator.setLineHeight(0);
        }

        // A positive width fixes the line length; otherwise the line is sized to the title's
        // content.
        if (mLineWidth > 0) {
            indicator.setLineWidth(mLineWidth);
            indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
        } else {
            indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
        }

        // The offsets are applied as stored, so unset offsets are 0.
        indicator.setXOffset(mOffsetX);
        indicator.setYOffset(mOffsetY);

        int indicatorColor = mIndicatorColor > 0 ? mIndicatorColor : R.color.colorPrimary;
        indicator.setColors(context.getResources().getColor(indicatorColor));

        return indicator;
    }
}
