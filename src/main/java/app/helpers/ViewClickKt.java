/*
 * Installs a click listener that runs the action only when more than delayTime milliseconds have
 * passed since the last accepted click, and drops taps in between. The $default variant uses 2000
 * ms when bit 0 of the mask is set.
 */
package app.helpers;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public abstract class ViewClickKt {
    public static /* synthetic */ void setOnDebouncedClickListener$default(View view, long delayTime, Function1 action, int mask, Object marker) {
        if ((mask & 1) != 0) {
            delayTime = 2000;
        }
        setOnDebouncedClickListener(view, delayTime, action);
    }

    public static final void setOnDebouncedClickListener(final View view, final long delayTime, final Function1<? super View, Unit> action) {
        Intrinsics.checkNotNullParameter(view, "<this>");
        Intrinsics.checkNotNullParameter(action, "action");
        view.setOnClickListener(new View.OnClickListener() {
            // Each listener has its own timestamp, starting at 0. It is updated only on accepted
            // clicks, so ignored taps do not extend the wait.
            private long lastClickTime;

            @Override
            public void onClick(View v) {
                Intrinsics.checkNotNullParameter(v, "v");
                long currentTime = System.currentTimeMillis();
                // The comparison is strict. With 2000 ms, taps 1.5 s and 2.5 s after an accepted
                // click give one ignored and one run, and a tap exactly 2000 ms later is ignored.
                if (currentTime - lastClickTime > delayTime) {
                    action.invoke(v);
                    lastClickTime = currentTime;
                }
            }
        });
    }
}
