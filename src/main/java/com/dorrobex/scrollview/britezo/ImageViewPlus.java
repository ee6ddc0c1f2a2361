/*
 * Draws its image clipped to the largest circle that fits the view, then strokes a ring about 1dp
 * wide just inside that circle. The ring uses the line colour given at construction; it is
 * transparent when that colour is empty, missing or unparseable. Clicks are forwarded to an
 * optional OnSpeakListener.
 */
package com.dorrobex.scrollview.britezo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.uzmap.pkg.uzcore.UZCoreUtil;

/**
 * 圆形图片，边框颜色为 lineColor，点击时回调 OnSpeakListener
 */
public class ImageViewPlus extends ImageView {

    private Paint mPaintBorder = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Path mClipPath = new Path();

    /**
     * Computed in the field initializer, which runs after super(context), so getResources is
     * already available.
     */
    private float mBorderWidth = dip2px(1);
    private String mLineColor;
    private OnSpeakListener mOnSpeakListener;

    public ImageViewPlus(Context context, String lineColor) {
        super(context);
        mLineColor = lineColor;
    }

    /**
     * This path leaves mLineColor null, so the ring is drawn transparent.
     */
    public ImageViewPlus(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        // Example: a 200x100 view gives centre (100, 50) and radius 50, so the circle touches the
        // top and bottom edges.
        float radius = Math.min(cx, cy);
        mClipPath.reset();
        mClipPath.addCircle(cx, cy, radius, Path.Direction.CW);
        // save and restore limit the clip to the image, so the border below is drawn unclipped.
        canvas.save();
        canvas.clipPath(mClipPath);
        super.onDraw(canvas);
        canvas.restore();

        mPaintBorder.setStyle(Paint.Style.STROKE);
        mPaintBorder.setStrokeWidth(mBorderWidth);
        if (!TextUtils.isEmpty(mLineColor)) {
            try {
                // A colour string that fails to parse gives a transparent ring instead of an
                // exception during drawing.
                mPaintBorder.setColor(UZCoreUtil.parseColor(mLineColor));
            } catch (Exception e) {
                mPaintBorder.setColor(Color.TRANSPARENT);
            }
        } else {
            mPaintBorder.setColor(Color.TRANSPARENT);
        }
        // The circle is inset by half the stroke so the ring stays inside the clip. With radius 50
        // and width 2, it is drawn at 49 and covers 48 to 50.
        canvas.drawCircle(cx, cy, radius - mBorderWidth / 2, mPaintBorder);
    }

    /**
     * Also installs a click listener, replacing any earlier one and making the view clickable,
     * even when the given listener is null.
     */
    public void setOnSpeakListener(OnSpeakListener listener) {
        mOnSpeakListener = listener;
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSpeakListener != null) {
                    mOnSpeakListener.onSpeakListener();
                }
            }
        });
    }

    private int dip2px(int dipVal) {
        float scale = getResources().getDisplayMetrics().density;
        // Adds 0.5 before truncating to round to the nearest pixel: 1dp at density 1.5 gives
        // (int)2.0 = 2.
        return (int) (dipVal * scale + 0.5f);
    }

    public interface OnSpeakListener {
        void onSpeakListener();
    }
}
