/*
 * Vibrates the device once for the given number of milliseconds. It uses a one-shot effect at
 * default amplitude where available and the plain duration call otherwise.
 */
package app.helpers;

import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import kotlin.jvm.internal.Intrinsics;

public abstract class VibrationHelper {
    public static final void vibrateCompat(Vibrator vibrator, long duration) {
        Intrinsics.checkNotNullParameter(vibrator, "<this>");
        // Releases before API 26 take only a duration.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(duration);
        }
    }
}
