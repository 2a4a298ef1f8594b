/*
 * Shows a remote image in a zoomable view. setImageResource(thumbnail, url) downloads the full
 * file through Glide away from the main thread while a progress view and the thumbnail are shown,
 * then hands the file to setImageResource(File). That method reads only the image bounds and puts
 * either a PhotoView or, for sides over 4096 px, a SubsamplingScaleImageView into the content
 * container, reusing the current viewer when its type already fits. getScale and getView report on
 * whichever viewer is current, and neither has a viewer to see until the first download finishes.
 */
package com.welraria.suembroidery.widget.view;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.NoTransition;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.welraria.suembroidery.R;
import com.welraria.suembroidery.observer.SimpleObserver;
import com.welraria.suembroidery.widget.G;
import com.dyhdyh.subscriber.handler.LoadingHandler;
import com.dyhdyh.subscriber.rxjava2.RxJava2Observable;
import com.github.chrisbanes.photoview.PhotoView;

import io.reactivex.functions.Function;

import java.io.File;

public class PhotoViewCompat extends RelativeLayout {

    ImageView mThumbnailView;
    /**
     * Null until the first file is loaded, then whichever viewer suits the last file.
     */
    View mImageView;
    View mProgressView;

    private ViewGroup mImageContainer;

    public PhotoViewCompat(Context context) {
        this(context, null);
    }

    public PhotoViewCompat(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PhotoViewCompat(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.view_photo_compat, this);
        mThumbnailView = findViewById(R.id.thumbnail);
        mProgressView = findViewById(R.id.progress);
        mImageContainer = findViewById(R.id.content_container);
    }

    public void setImageResource(final String thumbnailUrl, final String url) {
        // The thumbnail URL is the transition name, so a shared-element transition from a view
        // with the same name can land on this thumbnail.
        ViewCompat.setTransitionName(mThumbnailView, thumbnailUrl);
        RxJava2Observable.async(new Function<Object, File>() {
            @Override
            public File apply(Object o) throws Exception {
                // submit().get() blocks until Glide has the file, so it has to run inside the
                // async function and not on the main thread.
                return Glide.with(PhotoViewCompat.this)
                        .asFile()
                        .load(url)
                        .submit()
                        .get();
            }
        }).subscribe(new SimpleObserver<File>() {
            @Override
            public LoadingHandler<CharSequence> createLoadingHandler() {
                return new LoadingHandler<CharSequence>() {
                    @Override
                    public void show(CharSequence s) {
                        // Shows the progress view and the thumbnail, loaded with transparent
                        // placeholder and error images. cancel hides only the progress, so the
                        // thumbnail stays up until onNextResponse hides it.
                        mProgressView.setVisibility(View.VISIBLE);
                        mThumbnailView.setVisibility(VISIBLE);
                        G.loadAsBitmap(thumbnailUrl, mThumbnailView, null, new G.BuildOptionsCallback() {
                            @Override
                            public RequestOptions build(RequestOptions requestOptions) {
                                return requestOptions
                                        .placeholder(android.R.color.transparent)
                                        .error(android.R.color.transparent);
                            }
                        });
                    }

                    @Override
                    public void cancel() {
                        mProgressView.setVisibility(View.GONE);
                    }
                };
            }

            @Override
            public void onNextResponse(@NonNull File file) {
                // This call assigns mImageView, so it must come before the postDelayed on that
                // view. The thumbnail then stays 300 ms longer over the new image.
                setImageResource(file);
                mImageView.postDelayed(() -> mThumbnailView.setVisibility(View.GONE), 300L);
            }
        });
    }

    final void setImageResource(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        // With inJustDecodeBounds only the size is read and no pixels are allocated. A file that
        // can't be decoded leaves width and height at -1 and so goes to PhotoView.
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        int width = options.outWidth;
        int height = options.outHeight;
        // A 3000 x 5000 image goes to SubsamplingScaleImageView because 5000 > 4096, while a 4096
        // x 4096 image stays on PhotoView.
        if(width > 4096 || height > 4096) {
            //宽或高超过4096的大图使用SubsamplingScaleImageView
            if(!(mImageView instanceof SubsamplingScaleImageView)) {
                // The viewer of the other type is removed before the new one is added, so viewers
                // don't pile up in the container.
                mImageContainer.removeView(mImageView);
                mImageView = new SubsamplingScaleImageView(getContext());
                mImageView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mImageContainer.addView(mImageView);
            }
        }else {
            if(!(mImageView instanceof PhotoView)) {
                mImageContainer.removeView(mImageView);
                mImageView = new PhotoView(getContext());
                mImageView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mImageContainer.addView(mImageView);
            }
        }
        if(mImageView instanceof PhotoView) {
            G.load(file.getAbsolutePath(), (PhotoView) mImageView, new G.BuildRequestCallback<Drawable>() {
                @Override
                public RequestBuilder<Drawable> build(RequestBuilder<Drawable> requestBuilder) {
                    // NoTransition makes the decoded image appear without an animated transition.
                    return requestBuilder.transition(DrawableTransitionOptions.with(NoTransition.getFactory()));
                }
            }, new G.BuildOptionsCallback() {
                @Override
                public RequestOptions build(RequestOptions requestOptions) {
                    return requestOptions
                            .placeholder(android.R.color.transparent)
                            .error(android.R.color.transparent);
                }
            });
        }else if(mImageView instanceof SubsamplingScaleImageView) {
            ((SubsamplingScaleImageView)mImageView).setImage(ImageSource.uri(file.getAbsolutePath()));
        }
    }

    public float getScale() {
        if(mImageView instanceof PhotoView)
            return ((PhotoView)mImageView).getScale();
        if(mImageView instanceof SubsamplingScaleImageView) {
            SubsamplingScaleImageView v = (SubsamplingScaleImageView) mImageView;
            PointF center = v.getCenter();
            // A null centre means the large-image view isn't ready yet. When it is centred on the
            // image midpoint it reports 1 and not its real scale: an 8000 x 6000 image centred at
            // (4000, 3000) gives 1 even though its fit scale is below 1.
            return center == null ? 1F
                    : ( v.getSWidth() / 2F == center.x && v.getSHeight() / 2F == center.y ?
                    1F : v.getScale() );
        }else
            return 1F;
    }

    /**
     * Null before the first file is loaded.
     */
    public View getView() {
        return mImageView;
    }
}
