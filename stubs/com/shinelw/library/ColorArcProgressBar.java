package com.shinelw.library;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the arc gauge library (not served): keeps the value it is given, 0 to 100, and
 * draws a plain arc for it.
 */
public class ColorArcProgressBar extends View {
    public float currentValue;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ColorArcProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(16);
        paint.setColor(Color.parseColor("#0199ab"));
    }

    public void setCurrentValues(float value) {
        currentValue = value;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        RectF bounds = new RectF(16, 16, getWidth() - 16, getHeight() - 16);
        canvas.drawArc(bounds, 135, 270 * Math.min(currentValue, 100) / 100, false, paint);
    }
}
