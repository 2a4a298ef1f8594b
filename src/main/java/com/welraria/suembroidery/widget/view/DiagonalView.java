/*
 * Draws one straight stroke from the top-right corner to the bottom-left corner, with color and
 * stroke width read from the DiagonalView attributes (black and 0 by default); setColor and
 * setShadowLayer change the paint and redraw.
 */
package com.welraria.suembroidery.widget.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;

import com.welraria.suembroidery.R;

public class DiagonalView extends View {

    private Paint mPaint;
    private Path mPath;

    private int mStrokeWidth;

    public DiagonalView(Context context) {
        this(context, null);
    }

    public DiagonalView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DiagonalView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.DiagonalView);
        int color = attributes.getColor(R.styleable.DiagonalView_dv_a_color, Color.BLACK);
        mStrokeWidth = attributes.getDimensionPixelSize(R.styleable.DiagonalView_dv_b_strokeWidth, 0);
        attributes.recycle();

        // Software layering lets the paint's shadow layer render on a path, which
        // hardware-accelerated canvases skip on older Android versions.
        setLayerType(LAYER_TYPE_SOFTWARE, null);

        mPath = new Path();
        //画笔
        mPaint = new Paint();
        //抗锯齿
        mPaint.setAntiAlias(true);
        //设置画笔颜色
        mPaint.setColor(color);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.BUTT);
        //设置画笔粗细
        mPaint.setStrokeWidth(mStrokeWidth);
    }

    public void setColor(@ColorInt int color) {
        mPaint.setColor(color);
        invalidate();
    }

    /**
     * Both ends are inset by half the stroke width; with width 100, height 50 and stroke 4 the
     * line runs from (98,2) to (2,48), and integer halving turns a stroke of 5 into an inset of 2.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        //线路回位
        mPath.reset();
        //移动到起始位置
        mPath.moveTo(getMeasuredWidth() - mStrokeWidth / 2, mStrokeWidth / 2);
        //线段指定到结束为止
        mPath.lineTo(mStrokeWidth / 2, getMeasuredHeight() - mStrokeWidth / 2);
        //绘制线路
        canvas.drawPath(mPath, mPaint);
    }

    public void setShadowLayer(float radius, float dx, float dy, int color) {
        mPaint.setShadowLayer(radius, dx, dy, color);
        invalidate();
    }
}
