/*
 * View that fills a w-by-h rectangle with the color parsed from bg. FloatView adds one behind its
 * children when its background is a color.
 */
package com.dorrobex.floatmodule;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.uzmap.pkg.uzkit.UZUtility;

public class RoundView extends View {
	
	private int w;
	private int h;
	private Paint paint;
	private Paint linePaint;
	/**
	 * 圆角弧度
	 */
	private int radius = 0;

	public RoundView(Context context, int w, int h, String bg, int radius) {
		super(context);
		this.w = w;
		this.h = h;
		this.radius = radius;
		initView(context, bg);
	}

	public RoundView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context, "");
	}

	private void initView(Context context, String bg) {
		paint = new Paint();
		paint.setColor(UZUtility.parseCssColor(bg));
		paint.setAntiAlias(true);
		
		linePaint = new Paint();
		linePaint.setColor(Color.parseColor("#00000000"));
		linePaint.setStrokeWidth(2);
		linePaint.setAntiAlias(true);
		linePaint.setStyle(Paint.Style.STROKE);

	}

	@SuppressLint({ "NewApi", "DrawAllocation" })
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Uses the w and h stored at construction, not the view's measured size.
		RectF rectF = new RectF(0, 0, w, h);
		RectF rectrf=new RectF(1,1, w,h);

		// A positive radius rounds the corners by that many pixels. Otherwise radii of w/2 and h/2
		// turn the rectangle into an ellipse; for example, 260 by 100 gives radii of 130 and 50.
		if(radius>0){
			canvas.drawRoundRect(rectrf, radius, radius, paint);
		}else{
			canvas.drawRoundRect(rectrf, w/2, h/2, paint);
		}
		 
	}

}
