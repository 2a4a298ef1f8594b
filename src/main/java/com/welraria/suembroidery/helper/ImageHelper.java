/*
 * Sizes an ImageView to keep an image's aspect ratio: the calculate methods scale one side from
 * the other, and the apply methods write the result into the view's layout params. Non-positive
 * image sizes give 0 or leave the view untouched.
 */
package com.welraria.suembroidery.helper;

import android.view.ViewGroup;
import android.widget.ImageView;

public class ImageHelper {

    public static int calculateAdaptiveImageViewHeight(int imageViewWidth, int imageWidth, int imageHeight) {
        // Multiplying in float avoids integer division and int overflow; view width 1080 with a
        // 1920x1080 image gives 1080 * 1080 / 1920 = 607.5, rounded to 608.
        return (imageWidth > 0 && imageHeight > 0) ? Math.round((float) imageViewWidth * imageHeight / imageWidth) : 0;
    }

    /**
     * Float overload for image sizes that are not whole numbers, with the same rule and zero
     * result.
     */
    public static int calculateAdaptiveImageViewHeight(int imageViewWidth, float imageWidth, float imageHeight) {
        return (imageWidth > 0 && imageHeight > 0) ? Math.round((float) imageViewWidth * imageHeight / imageWidth) : 0;
    }

    public static int calculateAdaptiveImageViewWidth(int imageViewHeight, int imageWidth, int imageHeight) {
        // Mirror of the height rule; view height 300 with a 400x600 image gives 300 * 400 / 600 =
        // 200.
        return (imageWidth > 0 && imageHeight > 0) ? Math.round((float) imageViewHeight * imageWidth / imageHeight) : 0;
    }

    public static void applyAdaptiveImageViewWidth(ImageView imageView, int viewHeight, int imageWidth, int imageHeight) {
        if (imageWidth > 0 && imageHeight > 0) {
            int width = calculateAdaptiveImageViewWidth(viewHeight, imageWidth, imageHeight);
            // A zero width can still come out when viewHeight is 0 or the ratio rounds down, and
            // then adjustViewBounds is turned off instead.
            if (width > 0) {
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                if (layoutParams == null) {
                    // Without existing params both sides are set; otherwise only the width changes
                    // and the current height is kept.
                    layoutParams = new ViewGroup.LayoutParams(width, viewHeight);
                } else {
                    layoutParams.width = width;
                }
                imageView.setLayoutParams(layoutParams);
            } else {
                imageView.setAdjustViewBounds(false);
            }
        }
    }

    public static int[] getSizeByRotate(int width, int height, int degrees) {
        int degree = Math.abs(degrees);
        // Only a quarter or three-quarter turn in either direction swaps the sides, e.g. (1920,
        // 1080, -90) gives {1080, 1920}; 180, 360 and any other angle keep the order.
        if (degree == 0 || (degree != 90 && degree != 270)) {
            return new int[]{width, height};
        } else {
            return new int[]{height, width};
        }
    }

    public static void applyAdaptiveImageViewHeight(ImageView imageView, int viewWidth, int imageWidth, int imageHeight) {
        if (imageWidth > 0 && imageHeight > 0) {
            int height = calculateAdaptiveImageViewHeight(viewWidth, imageWidth, imageHeight);
            if (height > 0) {
                ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
                if (layoutParams == null) {
                    // New params fill the parent's width; FIT_XY then stretches the image to
                    // exactly the computed box, which already matches its ratio.
                    layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
                } else {
                    layoutParams.height = height;
                }
                imageView.setLayoutParams(layoutParams);
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                imageView.setAdjustViewBounds(false);
            }
        }
    }
}
