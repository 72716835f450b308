package images;

import android.graphics.Bitmap;

/**
 * A bitmap handed from where it was made to where it is shown.
 */
public final class BitmapReference {

    private final Bitmap bitmap;

    public BitmapReference(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public Bitmap get() {
        return bitmap;
    }
}
