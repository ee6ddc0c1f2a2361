package com.dorrobex.scrollview.britezo;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A seek bar that only shows its progress: touches are left to the page under it.
 */
public class SeekBarPlus extends SeekBar {

    public SeekBarPlus(Context context) {
        super(context);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
