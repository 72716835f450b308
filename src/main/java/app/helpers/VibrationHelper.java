package app.helpers;

import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import kotlin.jvm.internal.Intrinsics;

public abstract class VibrationHelper {
    public static final void vibrateCompat(Vibrator vibrator, long duration) {
        Intrinsics.checkNotNullParameter(vibrator, "<this>");
        // -1 is VibrationEffect.DEFAULT_AMPLITUDE. Releases before API 26 take only a duration.
        if (Build.VERSION.SDK_INT >= 26) {
            vibrator.vibrate(VibrationEffect.createOneShot(duration, -1));
        } else {
            vibrator.vibrate(duration);
        }
    }
}
