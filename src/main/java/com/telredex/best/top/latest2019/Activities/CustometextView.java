package com.telredex.best.top.latest2019.Activities;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;

/**
 * An editable text view that can draw an outline of the text under its fill.
 */
public class CustometextView extends AppCompatEditText {
    private float strokeWidth;
    private int strokeColor;
    private Paint.Join strokeJoin;
    private float strokeMiter;
    private boolean drawingStroke;

    public CustometextView(Context context) {
        super(context);
    }

    public CustometextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustometextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * A width of 0 draws no outline.
     */
    public void setStrokeStyle(float width, int color, Paint.Join join, float miter) {
        strokeWidth = width;
        strokeColor = color;
        strokeJoin = join;
        strokeMiter = miter;
        invalidate();
    }

    // The colour swaps in onDraw must not schedule another draw.
    @Override
    public void invalidate() {
        if (!drawingStroke) {
            super.invalidate();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (strokeWidth > 0) {
            drawingStroke = true;
            Paint paint = getPaint();
            ColorStateList fillColors = getTextColors();
            Shader shader = paint.getShader();
            paint.setShader(null);
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(strokeWidth);
            paint.setStrokeJoin(strokeJoin);
            paint.setStrokeMiter(strokeMiter);
            setTextColor(strokeColor);
            super.onDraw(canvas);
            paint.setStyle(Paint.Style.FILL);
            paint.setShader(shader);
            setTextColor(fillColors);
            drawingStroke = false;
        }
        super.onDraw(canvas);
    }
}
