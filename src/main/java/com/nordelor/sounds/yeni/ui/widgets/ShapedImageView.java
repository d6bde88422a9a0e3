/*
 * Clips its image to a shape chosen by the shape_mode attribute: 0, the default, draws a plain
 * ImageView; SHAPE_CIRCLE draws a circle; any other value draws a rounded rectangle. The stroke
 * follows the same path and is drawn after the clip is restored. Attributes are read once, and the
 * path and bounds are rebuilt from the current size on every draw.
 */
package com.nordelor.sounds.yeni.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.nordelor.sounds.yeni.R;

/**
 * An ImageView clipped to a circle or a rounded rectangle, with an optional stroke.
 */
public class ShapedImageView extends AppCompatImageView {
    public static final int SHAPE_CIRCLE = 1;
    public static final int SHAPE_ROUND_RECT = 2;

    private final Path clip = new Path();
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int shapeMode;
    private float roundRadius;
    private float innerRadius;
    private float strokeWidth;

    public ShapedImageView(Context context) {
        this(context, null);
    }

    public ShapedImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapedImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ShapedImageView, defStyleAttr, 0);
        try {
            shapeMode = a.getInt(R.styleable.ShapedImageView_shape_mode, 0);
            roundRadius = a.getDimension(R.styleable.ShapedImageView_round_radius, 0);
            innerRadius = a.getDimension(R.styleable.ShapedImageView_inner_radius, 0);
            strokeWidth = a.getDimension(R.styleable.ShapedImageView_stroke_width, 0);
            // The default colour 0 is fully transparent, so a stroke width set without a colour
            // draws nothing visible.
            strokePaint.setColor(a.getColor(R.styleable.ShapedImageView_stroke_color, 0));
        } finally {
            a.recycle();
        }
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setStrokeWidth(strokeWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Mode 0 skips both the clip and the stroke, even when a stroke width is set.
        if (shapeMode == 0) {
            super.onDraw(canvas);
            return;
        }
        // The half-stroke inset keeps the centred stroke inside the view.
        float inset = strokeWidth / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        clip.reset();
        if (shapeMode == SHAPE_CIRCLE) {
            // The circle is centred on the whole view, and its radius is half the smaller inset
            // side. Example: a 200×100 view with stroke 10 gives 190×90 bounds and radius 45
            // around (100, 50).
            clip.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(bounds.width(), bounds.height()) / 2, Path.Direction.CW);
        } else {
            // The larger of the two radius attributes is used, so 8 and 12 give corners of 12.
            float radius = Math.max(roundRadius, innerRadius);
            clip.addRoundRect(bounds, radius, radius, Path.Direction.CW);
        }
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        // Only a positive width draws, and the stroke comes after restore so its outer half is not
        // clipped off.
        if (strokeWidth > 0) {
            canvas.drawPath(clip, strokePaint);
        }
    }
}
