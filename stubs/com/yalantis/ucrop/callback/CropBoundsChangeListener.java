/*
 * Stand-in for uCrop (not usable as served).
 */
package com.yalantis.ucrop.callback;

public interface CropBoundsChangeListener {
    void onCropAspectRatioChanged(float cropRatio);
}
