/*
 * Hands the bitmap held by a BitmapReference to a BitmapTarget, switching on the alpha flag when
 * the target asks for it, and reports whether a delivery happened.
 */
package bitmaps;

import android.graphics.Bitmap;

import images.BitmapReference;

import kotlin.jvm.internal.Intrinsics;

public final class BitmapHelper {

    public static final BitmapHelper instance = new BitmapHelper();

    private BitmapHelper() {
    }

    /**
     * Returns false and does nothing when either argument is null; otherwise setHasAlpha runs
     * before onBitmapReady, so the target receives the bitmap already adjusted.
     */
    public static final boolean deliverBitmap(BitmapTarget bitmapTarget, BitmapReference bitmapReference) {
        if ((bitmapTarget != null) && (bitmapReference != null)) {
            Bitmap bitmap = bitmapReference.get();
            Intrinsics.checkNotNullExpressionValue(bitmap, "bitmapReference.get()");
            if (bitmapTarget.needsAlpha()) {
                bitmap.setHasAlpha(true);
            }
            bitmapTarget.onBitmapReady(bitmap);
            return true;
        }
        return false;
    }
}
