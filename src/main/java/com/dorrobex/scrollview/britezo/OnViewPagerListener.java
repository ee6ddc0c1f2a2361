package com.dorrobex.scrollview.britezo;

import android.view.View;

public interface OnViewPagerListener {

    // the first page is attached and laid out
    void onInitComplete(View itemView);

    // a page left the list; isNext is true when the list moved forward
    void onPageRelease(boolean isNext, int position, View itemView);

    // scrolling settled on a page
    void onPageSelected(int position, boolean isBottom, View itemView);
}
