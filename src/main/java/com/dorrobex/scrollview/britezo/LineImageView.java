/*
 * Draws the image as a GIF-capable view does, then strokes a rectangle around the canvas clip
 * bounds in a caller-supplied color, so the border sits on top of the image. An empty or
 * unparseable color string makes the border transparent. The stroke width is 1 dp, worked out once
 * when the view is built.
 */
package com.dorrobex.scrollview.britezo;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;

import com.uzmap.pkg.uzcore.UZCoreUtil;

import pl.droidsonroids.gif.GifImageView;

public class LineImageView extends GifImageView {

    private Paint mPaintBorder = new Paint(Paint.ANTI_ALIAS_FLAG);

    private float mBorderWidth = dip2px(1);
	private String mLineColor;

    public LineImageView(Context context, String lineColor) {
        super(context);
        mLineColor  = lineColor;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Rect _rec = canvas.getClipBounds();
        mPaintBorder.setStyle(Paint.Style.STROKE);
        mPaintBorder.setStrokeWidth(mBorderWidth);
        if(!TextUtils.isEmpty(mLineColor)) {
        	try{
        		mPaintBorder.setColor(UZCoreUtil.parseColor(mLineColor));
        	}catch (Exception e) {
        		mPaintBorder.setColor(Color.TRANSPARENT);
			}
        } else {
        	mPaintBorder.setColor(Color.TRANSPARENT);
        }
        canvas.drawRect(_rec, mPaintBorder);
    }

    /**
     * Converts dp to pixels with rounding: at density 2.0, 1 dp gives 1*2+0.5=2.5, which the cast
     * cuts to 2.
     */
    private int dip2px(int dipVal) {
        float scale = getResources().getDisplayMetrics().density;
        return (int) (dipVal * scale + 0.5f);
    }


}
