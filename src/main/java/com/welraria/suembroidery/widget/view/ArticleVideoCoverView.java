/*
 * Shows a video cover through VideoCoverView and adds a duration label, formatting a length in
 * milliseconds as minutes and seconds into the tv_video_duration text view of its own layout.
 */
package com.welraria.suembroidery.widget.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.welraria.suembroidery.R;

import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class ArticleVideoCoverView extends VideoCoverView {

    private SimpleDateFormat mDurationFormat = new SimpleDateFormat("mm:ss");

    public ArticleVideoCoverView(Context context) {
        this(context, null);
    }

    public ArticleVideoCoverView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ArticleVideoCoverView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Formatting in UTC makes the millisecond count read as elapsed time rather than a local
        // clock time; for example 125000 becomes 02:05.
        mDurationFormat.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
    }

    public void setUp(String sourcePic, String coverPic, long duration) {
        super.setUp(sourcePic, coverPic);
        ((TextView) findViewById(R.id.tv_video_duration)).setText(mDurationFormat.format(duration));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_article_video_cover;
    }
}
