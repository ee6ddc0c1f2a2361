/*
 * RelativeLayout that paints a filled rounded rectangle behind its own content, in the color
 * parsed from bgColor. The shape is sized to the view on every draw. The corner radius is the same
 * for all four corners.
 */
package com.dorrobex.floatmodule;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RoundRectShape;
import android.widget.RelativeLayout;

import com.uzmap.pkg.uzkit.UZUtility;

/**
 * 这个作为整个View布局的父View，需要做一些关于背景以及onDraw前后需要处理一些事情
 */
public class MyRelativeLayout extends RelativeLayout {
    private ShapeDrawable bgDrawable;
    private Paint paint;

    public MyRelativeLayout(Context context,String bgColor, int cornerRadius) {
        super(context);

        this.setWillNotDraw(false); // 否则不会去走onDraw


        // 红色边框
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(20);
        paint.setColor(Color.RED);

        // 背景（圆角）
        int Radii = cornerRadius;
        // The eight values are x and y radii for the four corners, all equal. The null inset and
        // inner radii give a solid shape.
        float[] outerR = new float[]{Radii, Radii, Radii, Radii, Radii, Radii, Radii, Radii};
        RoundRectShape rr = new RoundRectShape(outerR, null, null);
        bgDrawable = new ShapeDrawable(rr);
        bgDrawable.getPaint().setColor(UZUtility.parseCssColor(bgColor));


    }


    /**
     * 先绘制圆角背景，再绘制自身
     */
    @Override
    protected void onDraw(Canvas canvas) {
        // 每次重draw都会先走这个，在绘制View自身之前

        // 背景（圆角）
        bgDrawable.setBounds(0, 0, getWidth(), getHeight());
        // Bounds are reset on each draw, so the shape follows the view's current size.
        bgDrawable.draw(canvas); //背景画上了

        super.onDraw(canvas);
    }


}
