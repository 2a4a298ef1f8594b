/*
 * A list footer for the pull-to-load-more view that shows a progress bar, a label and an error
 * symbol, switching among them by load state. The constructor inflates the layout, looks up the
 * three children and tints the symbol's border on older devices. It then calls buildViewStyle so
 * that subclasses can restyle the children. After that, setState drives everything that is
 * visible.
 */
package com.welraria.suembroidery.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welraria.suembroidery.R;
import com.jcodecraeer.xrecyclerview.LoadMoreView;

public class VerticalLoadingFooterView extends RelativeLayout implements LoadMoreView {

    private ProgressBar mProgressBar;
    private TextView mLabelTextView;
    private TextView mSymbolView;

    public VerticalLoadingFooterView(Context context) {
        this(context, null);
    }

    public VerticalLoadingFooterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalLoadingFooterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with this as the root attaches the children directly to this layout, so the
        // findViewById calls below depend on this step coming first.
        inflate(context, R.layout.view_vertical_loadmore, this);

        mProgressBar = findViewById(R.id.pb_loadmore);
        mLabelTextView = findViewById(R.id.tv_loadmore_label);
        mSymbolView = findViewById(R.id.tv_loadmore_symbol);

        //解决低于5.0没有颜色的bug
        Drawable background = mSymbolView.getBackground();
        // Only a GradientDrawable background can take a stroke, so any other background type is
        // left untouched even on old API levels.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP && background instanceof GradientDrawable) {
            TypedValue value = new TypedValue();
            context.getTheme().resolveAttribute(R.attr.colorAccent, value, true);
            int[] attrIds = new int[]{
                    R.attr.colorAccent,
            };
            // If the color cannot be read from the TypedArray, the stroke falls back to
            // Color.DKGRAY.
            TypedArray a = context.obtainStyledAttributes(value.resourceId, attrIds);
            ((GradientDrawable) background).setStroke(getResources().getDimensionPixelSize(R.dimen.stroke_width_error_icon),
                    a.getColor(0, Color.DKGRAY));
            // The TypedArray is recycled once its color has been read, so it is never touched
            // again.
            a.recycle();
        }

        // The hook runs last, so an override receives fully initialised child views, including the
        // already-tinted symbol.
        buildViewStyle(mProgressBar, mLabelTextView, mSymbolView);
    }

    @Override
    public void setState(int state) {
        // 0: hidden, 1: loading, 3: no more data, 2: load error
        if (0 == state) {
            this.setVisibility(GONE);
        } else {
            this.setVisibility(VISIBLE);
            if (1 == state) {
                mProgressBar.setVisibility(VISIBLE);
                mSymbolView.setVisibility(GONE);
                mLabelTextView.setText(R.string.label_vertical_footer_loading);
            } else if (3 == state) {
                mProgressBar.setVisibility(GONE);
                mSymbolView.setVisibility(GONE);
                mLabelTextView.setText(R.string.label_vertical_footer_end);
            } else if (2 == state) {
                mProgressBar.setVisibility(GONE);
                mSymbolView.setVisibility(VISIBLE);
                mLabelTextView.setText(R.string.label_vertical_footer_error);
            }
        }
    }

    /**
     * This is an intentionally empty extension point for subclasses.
     */
    protected void buildViewStyle(ProgressBar progressBar, TextView labelView, TextView symbolView) {

    }

    @Override
    public View getView() {
        // Returning this lets the list add the footer itself as its view.
        return this;
    }
}
