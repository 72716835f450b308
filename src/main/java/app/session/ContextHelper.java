package app.session;

import android.content.Context;

/**
 * Names taken from the application a context belongs to.
 */
public final class ContextHelper {

    private ContextHelper() {
    }

    /**
     * Returns the application's label (its package name when it has none).
     */
    public static String resolveName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
