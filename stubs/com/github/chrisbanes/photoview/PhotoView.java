/*
 * Stand-in for PhotoView (not served): an image view at scale 1; zoom gestures are not supported.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;

public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
    }

    public float getScale() {
        return 1f;
    }
}
