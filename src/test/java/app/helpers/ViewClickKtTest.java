/*
 * Checks the debounced click listener: within its window, clicks after the first are dropped, and
 * a click after the window has passed runs again.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicInteger;

import kotlin.Unit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ViewClickKtTest {

    @Test
    public void secondClickInsideWindowIsDroppedAndOneAfterRuns() throws InterruptedException {
        View view = new View(RuntimeEnvironment.getApplication());
        AtomicInteger clicks = new AtomicInteger();
        ViewClickKt.setOnDebouncedClickListener(view, 200, v -> {
            clicks.incrementAndGet();
            return Unit.INSTANCE;
        });

        // Two clicks back to back fall inside the 200 ms window, so only the first counts.
        view.performClick();
        view.performClick();
        assertEquals(1, clicks.get());

        // 250 ms is past the 200 ms window, so the third click counts.
        Thread.sleep(250);
        view.performClick();
        assertEquals(2, clicks.get());
    }
}
