/*
 * Reads the corner radius, border flag, border width and border colour from the aiv_ attributes
 * once, in the constructor. Each draw clips the image to a rounded rectangle and then strokes the
 * same outline on top. The path and bounds are reused fields rebuilt every frame from the current
 * size, so resizing needs no extra handling.
 */
package com.nordelor.sounds.yeni.ui.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.nordelor.sounds.yeni.R;

/**
 * An ImageView with rounded corners and an optional border.
 */
public class AvatarImageView extends AppCompatImageView {
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path clip = new Path();
    private final RectF bounds = new RectF();
    private final float cornerRadius;
    private final boolean showBorder;
    private final float borderWidth;

    public AvatarImageView(Context context) {
        this(context, null);
    }

    public AvatarImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AvatarImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Missing attributes fall back to radius 0 (square corners), no border, width 0 and white.
        // The TypedArray is recycled even if reading throws.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AvatarImageView, defStyleAttr, 0);
        try {
            cornerRadius = a.getDimension(R.styleable.AvatarImageView_aiv_CornerRadius, 0);
            showBorder = a.getBoolean(R.styleable.AvatarImageView_aiv_ShowBoarder, false);
            borderWidth = a.getDimension(R.styleable.AvatarImageView_aiv_BoarderWidth, 0);
            borderPaint.setColor(a.getColor(R.styleable.AvatarImageView_aiv_BoarderColor, Color.WHITE));
        } finally {
            a.recycle();
        }
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(borderWidth);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A stroke is centred on its path, so the outline is inset by half the border width.
        // Example: width 4 on a 100×100 view gives bounds from 2 to 98, and the whole 4-pixel
        // stroke stays inside the view.
        float inset = borderWidth / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        clip.reset();
        clip.addRoundRect(bounds, cornerRadius, cornerRadius, Path.Direction.CW);
        // The clip applies only to the image. After restore, the border is drawn unclipped along
        // the same path, so its outer half is not cut away.
        canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restore();
        // The border needs both the flag and a positive width.
        if (showBorder && borderWidth > 0) {
            canvas.drawPath(clip, borderPaint);
        }
    }
}
