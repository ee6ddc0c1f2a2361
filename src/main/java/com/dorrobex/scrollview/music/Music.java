package com.dorrobex.scrollview.music;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.dorrobex.scrollview.britezo.R;

/**
 * A music note (the drawable of the musicimg attribute) that floats up from the
 * bottom right of the view to its top left, growing and fading, over and over.
 */
public class Music extends View {

    private static final long DURATION = 3000;

    private Drawable mNote;
    private ValueAnimator mAnimator;
    // where this note is in its flight, 0..1
    private float mProgress;

    public Music(Context context) {
        this(context, null);
    }

    public Music(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Music);
        mNote = a.getDrawable(R.styleable.Music_musicimg);
        a.recycle();
        if (mNote != null) {
            mNote = mNote.mutate();
        }
    }

    // part of the flight already done when the note starts; Music2 starts half way
    protected float getPhase() {
        return 0f;
    }

    // sideways swing of the note at a point of its flight, as a part of the width
    protected float getSwing(float progress) {
        return 0f;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(DURATION);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = ((Float) animation.getAnimatedValue() + getPhase()) % 1f;
                invalidate();
            }
        });
        mAnimator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mNote == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        int size = Math.min(getWidth(), getHeight()) / 2;
        int noteSize = (int) (size * (0.5f + 0.5f * mProgress));
        float left = (getWidth() - noteSize) * (1f - mProgress + getSwing(mProgress));
        float top = (getHeight() - noteSize) * (1f - mProgress);
        left = Math.max(0, Math.min(left, getWidth() - noteSize));
        mNote.setBounds((int) left, (int) top, (int) left + noteSize, (int) top + noteSize);
        mNote.setAlpha((int) (255 * (1f - mProgress)));
        mNote.draw(canvas);
    }
}
