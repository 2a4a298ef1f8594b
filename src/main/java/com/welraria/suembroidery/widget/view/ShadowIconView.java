/*
 * Draws a drawable resource with a soft shadow under it. setImageResource decodes the resource
 * twice, keeps one copy as the sharp source, turns the other into an alpha mask, and sets a blur
 * on the shared paint. onDraw paints the mask in the shadow colour through that blurred paint and
 * then draws the source on top. onMeasure sizes the view to the source bitmap.
 */
package com.welraria.suembroidery.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.annotation.DrawableRes;
import android.support.v4.content.res.ResourcesCompat;
import android.util.AttributeSet;
import android.view.View;

import com.welraria.suembroidery.R;
import com.welraria.suembroidery.helper.ResourcesHelper;

/**
 * Collection Tag Label shadow effect
 */
public class ShadowIconView extends View {

    private Paint mPaint;
    private Bitmap mShadowBitmap;
    private Bitmap mSrcBitmap;

    private int mShadowColor;

    public ShadowIconView(Context context) {
        this(context, null);
    }

    public ShadowIconView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShadowIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShadowIconView);
        // Without the attribute the id is 0 and no bitmap is set by the constructor.
        int imageRes = a.getResourceId(R.styleable.ShadowIconView_shadow_src, 0);
        a.recycle();

        mShadowColor = ResourcesCompat.getColor(getResources(), R.color.shadowCollectionLabel, null);
        // A software layer keeps the BlurMaskFilter applied where hardware drawing does not
        // support mask filters.
        setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // The paint must exist before this call, because the call sets its mask filter.
        setImageResource(imageRes);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // With a bitmap the measure specs are ignored and the view takes the bitmap's exact pixel
        // size, for example 48 x 48 even under match_parent. Without a bitmap the default View
        // measurement applies.
        if(mSrcBitmap == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }else {
            setMeasuredDimension(mSrcBitmap.getWidth(), mSrcBitmap.getHeight());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Nothing is drawn until both bitmaps exist, for example when no resource was given or
        // decoding failed.
        if(mShadowBitmap == null || mSrcBitmap == null) return;

        mPaint.setColor(mShadowColor);
        canvas.drawBitmap(mShadowBitmap, 0, 0, mPaint);
        // No paint, so the source bitmap is drawn sharp over the blurred copy, and the shadow paint
        // keeps its blur for the next draw.
        canvas.drawBitmap(mSrcBitmap, 0, 0, null);
    }

    public void setImageResource(@DrawableRes int resId) {
        try {
            // The blur radius is read from the text_shadow_radius resource.
            float shadowRadius = ResourcesHelper.getFloat(getResources(), R.dimen.text_shadow_radius);
            mSrcBitmap = BitmapFactory.decodeResource(getResources(), resId);
            mPaint.setMaskFilter(new BlurMaskFilter(shadowRadius, BlurMaskFilter.Blur.NORMAL));
            // Alpha only, so the paint's shadow colour fills it.
            mShadowBitmap = BitmapFactory.decodeResource(getResources(), resId).extractAlpha();
        }catch(Exception e) {
            // A failure is only printed. Fields assigned before it keep their new values, and the
            // rest keep their old ones.
            e.printStackTrace();
        }
    }
}
