package com.dorrobex.scrollview.music;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The second note of the music disc: the same flight as Music, half a flight
 * later and swinging from side to side.
 */
public class Music2 extends Music {

    public Music2(Context context) {
        super(context);
    }

    public Music2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected float getPhase() {
        return 0.5f;
    }

    @Override
    protected float getSwing(float progress) {
        return (float) Math.sin(progress * Math.PI * 2) * 0.2f;
    }
}
