package bitmaps;

import android.graphics.Bitmap;

/**
 * Where a bitmap goes once it is ready.
 */
public interface BitmapTarget {

    /** Whether the bitmap must keep its alpha channel. */
    boolean needsAlpha();

    void onBitmapReady(Bitmap bitmap);
}
