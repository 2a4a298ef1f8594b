/*
 * A video thumbnail that, once setUp has run, loads the cover image and opens the media preview
 * when tapped. The layout id comes from an overridable method, so subclasses can swap the layout
 * as long as it keeps an ImageView with id iv_cover.
 */
package com.welraria.suembroidery.widget.view;

import android.content.Context;
import android.support.constraint.ConstraintLayout;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.welraria.suembroidery.R;
import com.welraria.suembroidery.component.RouteController;
import com.welraria.suembroidery.widget.G;

public class VideoCoverView extends ConstraintLayout {

    private ImageView mCoverView;

    public VideoCoverView(Context context) {
        this(context, null);
    }

    public VideoCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // getLayoutId is called from the constructor, so an override runs before any subclass
        // field initialisers and must not depend on them.
        inflate(context, getLayoutId(), this);

        mCoverView = findViewById(R.id.iv_cover);
    }

    /**
     * Each call replaces the previous click listener. The cover URL is passed to the preview twice
     * and is also used as the shared transition name of the image.
     */
    public void setUp(String fileUrl, String coverUrl) {
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                RouteController.startMediaPreview(fileUrl, coverUrl, coverUrl, MediaView.MEDIA_TYPE_VIDEO);
            }
        });
        G.loadAsBitmap(coverUrl,mCoverView);
        ViewCompat.setTransitionName(mCoverView, coverUrl);
    }

    public ImageView getCoverView() {
        return mCoverView;
    }

    protected int getLayoutId() {
        return R.layout.view_video_cover;
    }
}
