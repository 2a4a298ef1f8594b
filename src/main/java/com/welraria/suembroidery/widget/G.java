/*
 * Both entry points build a Glide request tied to the view, one decoding to a drawable and one to
 * a bitmap. Each hands the request to into, which merges the options and callbacks in a fixed
 * order and then starts the load into the view.
 */
package com.welraria.suembroidery.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.welraria.suembroidery.R;

/**
 * Image loading over Glide. Every load gets the default options (a placeholder and error image),
 * which an options callback may change, and a request callback may change the request itself.
 */
public class G {

    public static void load(String url, ImageView view) {
        load(url, view, null, null);
    }

    public static void load(String url, ImageView view, BuildRequestCallback<Drawable> requestCallback,
                            BuildOptionsCallback optionsCallback) {
        into(Glide.with(view).load(url), view, requestCallback, optionsCallback);
    }

    public static void loadAsBitmap(String url, ImageView view) {
        loadAsBitmap(url, view, null, null);
    }

    public static void loadAsBitmap(String url, ImageView view, BuildRequestCallback<Bitmap> requestCallback,
                                    BuildOptionsCallback optionsCallback) {
        into(Glide.with(view).asBitmap().load(url), view, requestCallback, optionsCallback);
    }

    private static <T> void into(RequestBuilder<T> builder, ImageView view, BuildRequestCallback<T> requestCallback,
                                 BuildOptionsCallback optionsCallback) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.bg_image_placeholder)
                .error(R.drawable.bg_image_placeholder);
        if (optionsCallback != null) {
            // The callback receives the defaults, and whatever it returns replaces them. Returning
            // a fresh RequestOptions therefore drops the placeholder and the error image.
            options = optionsCallback.build(options);
        }
        // Options are applied before the request callback runs. A callback that applies its own
        // options, or adds a thumbnail or listener, therefore builds on these and can override
        // them.
        builder = builder.apply(options);
        if (requestCallback != null) {
            builder = requestCallback.build(builder);
        }
        // Glide cancels any earlier load into the same view, so rebinding a recycled ImageView
        // does not show a stale image.
        builder.into(view);
    }

    public interface BuildOptionsCallback {
        RequestOptions build(RequestOptions defaultOptions);
    }

    public interface BuildRequestCallback<T> {
        RequestBuilder<T> build(RequestBuilder<T> builder);
    }
}
