/*
 * A round image without a border: the null line colour makes ImageViewPlus draw its ring
 * transparent.
 */
package com.dorrobex.floatmodule;

import android.content.Context;

import com.dorrobex.scrollview.britezo.ImageViewPlus;

/**
 * 圆形头像，圆形绘制由 ImageViewPlus 完成（无边框）
 */
public class CircleImageView extends ImageViewPlus {

    public CircleImageView(Context context) {
        super(context, (String) null);
    }
}
