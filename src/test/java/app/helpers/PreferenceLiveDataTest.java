/*
 * Drives PreferenceLiveData with real shared preferences and a hand-fed flow of changed keys. It
 * must first emit the stored value or the default, then read again only when its own key is
 * announced. The key flow is collected asynchronously, so the first test polls for the subscriber
 * and for values while idling the main looper, where observers run.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.MutableSharedFlow;
import kotlinx.coroutines.flow.SharedFlowKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PreferenceLiveDataTest {

    private final SharedPreferences preferences = RuntimeEnvironment.getApplication()
            .getSharedPreferences("test", Context.MODE_PRIVATE);

    @Test
    public void emitsStoredValueThenOnlyChangesOfItsKey() throws InterruptedException {
        preferences.edit().putString("theme", "dark").apply();
        // There is no replay, so a key emitted before the live data subscribes is dropped;
        // waitForCollector runs before any emit to prevent that.
        MutableSharedFlow<String> keys = SharedFlowKt.MutableSharedFlow(0, 8, BufferOverflow.SUSPEND);
        PreferenceLiveData liveData = new PreferenceLiveData(keys, preferences, "theme", "light");
        List<Object> values = new ArrayList<>();

        liveData.observeForever(values::add);
        waitForCollector(keys);
        preferences.edit().putString("theme", "solarized").putString("font", "mono").apply();
        // An announced change of another key must add nothing, so a third value in the list would
        // fail the equality check.
        keys.tryEmit("font");
        keys.tryEmit("theme");
        awaitValues(values, 2);

        assertEquals(Arrays.asList("dark", "solarized"), values);
    }

    @Test
    public void emitsDefaultWhenNothingIsStored() {
        MutableSharedFlow<String> keys = SharedFlowKt.MutableSharedFlow(0, 8, BufferOverflow.SUSPEND);
        PreferenceLiveData liveData = new PreferenceLiveData(keys, preferences, "missing", "light");
        List<Object> values = new ArrayList<>();

        // The default is already delivered when observeForever returns, with no looper idling or
        // waiting.
        liveData.observeForever(values::add);

        assertEquals(Arrays.asList("light"), values);
    }

    private static void waitForCollector(MutableSharedFlow<String> keys) throws InterruptedException {
        // Polls up to 200 times, 10 ms apart (about two seconds), until the live data subscribes
        // to the key flow.
        for (int i = 0; i < 200 && keys.getSubscriptionCount().getValue() == 0; i++) {
            Thread.sleep(10);
        }
    }

    private static void awaitValues(List<Object> values, int count) throws InterruptedException {
        for (int i = 0; i < 200 && values.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // After the expected count arrives, one more pause and idle let any extra value land, so
        // the exact-list assertion would catch it.
        Thread.sleep(50);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
