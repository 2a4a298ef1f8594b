/*
 * Stand-in for CircularReveal (not served): a FrameLayout whose children can be revealed.
 */
package io.codetail.widget;

import android.content.Context;
import android.widget.FrameLayout;

import io.codetail.animation.RevealViewGroup;

public class RevealFrameLayout extends FrameLayout implements RevealViewGroup {

    public RevealFrameLayout(Context context) {
        super(context);
    }
}
