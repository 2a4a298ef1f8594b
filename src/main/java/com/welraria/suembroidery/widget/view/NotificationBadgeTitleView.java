/*
 * Draws a pager title in the app's global font and, when the badge is enabled, a filled dot in the
 * primary colour over its top right corner, after the normal text drawing. setBadgeEnable turns
 * the dot on or off and requests a redraw.
 */
package com.welraria.suembroidery.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.welraria.suembroidery.R;
import com.welraria.suembroidery.manager.ResourceManager;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class NotificationBadgeTitleView extends ColorTransitionPagerTitleView {

    private Paint mPaint;
    private boolean mBadgeEnable;

    public NotificationBadgeTitleView(Context context) {
        super(context);
        setTypeface(ResourceManager.getGlobalFont());
        mPaint = new Paint();
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setColor(context.getResources().getColor(R.color.colorPrimary));
    }

    public void setBadgeEnable(boolean enable) {
        mBadgeEnable = enable;
        // Without invalidate the dot would only appear or vanish on the next unrelated redraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(mBadgeEnable) {
            // A small dot in the top right corner, drawn after the title and clear of its text.
            float radius = DensityUtil.dp2px(3);
            // The centre sits one radius in from the right and top edges, so the circle touches
            // both; if 3 dp comes to 6 px the centre is at (width - 6, 6).
            canvas.drawCircle(this.getWidth() - radius, radius, radius, mPaint);
        }
    }
}
