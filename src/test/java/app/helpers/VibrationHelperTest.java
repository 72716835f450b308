/*
 * Checks that vibrateCompat passes the requested duration to the system vibrator, read back from
 * Robolectric's shadow of that service.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VibrationHelperTest {

    @Test
    public void vibratorReceivesDuration() {
        // This is the test application's own vibrator service, so the call goes through the
        // platform API that the shadow records.
        Vibrator vibrator = (Vibrator) RuntimeEnvironment.getApplication()
                .getSystemService(Context.VIBRATOR_SERVICE);

        VibrationHelper.vibrateCompat(vibrator, 345);

        assertEquals(345, shadowOf(vibrator).getMilliseconds());
    }
}
