/*
 * Stand-in for the dyhdyh SVGShapeLayout library (not served): a layout that clips its content to a
 * shape; here a plain FrameLayout.
 */
package com.dyhdyh.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SVGShapeLayout extends FrameLayout {

    public SVGShapeLayout(Context context) {
        super(context);
    }

    public SVGShapeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
