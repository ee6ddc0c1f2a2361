package com.britezo.ijkplayer.kernel;

import android.graphics.Bitmap;

/**
 * 截图回调，无画面时为 null
 */
public interface IjkSnapshotListener {

    void getBitmap(Bitmap bitmap);
}
