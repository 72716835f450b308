/*
 * Checks the tasks made for SDK events. Ready and update events make a task that calls handle at
 * once and handleUpdate once the main looper is idled. Both calls get the client held when the
 * task was made. Other events and null inputs are refused, and a throwing handler yields a failed
 * result instead of an exception.
 */
package app.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import client.SdkClient;
import events.EventHandler;
import events.SdkEvent;
import taskexec.TaskScheduler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TaskFactoryTest {

    private final List<Object> calls = new ArrayList<>();
    /**
     * Records each call as its name followed by the client it got, so the order and the client's
     * identity are checked in one list.
     */
    private final EventHandler handler = new EventHandler() {
        @Override
        public void handle(SdkClient client) {
            calls.addAll(Arrays.asList("handle", client));
        }

        @Override
        public void handleUpdate(SdkClient client) {
            calls.addAll(Arrays.asList("update", client));
        }
    };
    /**
     * The scheduler's executor runs work inline, so the only delay left in the test comes from the
     * main looper.
     */
    private final TaskScheduler scheduler = new TaskScheduler(Runnable::run);

    @Test
    public void readyAndUpdateEventsPullThenPushWithTheClientHeldAtCreation() {
        SdkClient held = new SdkClient();
        // All four events get the same treatment, including the timed-out ready event.
        for (SdkEvent event : Arrays.asList(SdkEvent.SDK_READY_FROM_CACHE, SdkEvent.SDK_UPDATE,
                SdkEvent.SDK_READY, SdkEvent.SDK_READY_TIMED_OUT)) {
            calls.clear();
            ResultHolder holder = new ResultHolderImpl();
            holder.setResult(held);
            Task task = TaskFactory.create(scheduler, event, handler, holder);
            // Swapping the holder's client after creation must not change what the handlers see.
            holder.setResult(new SdkClient());
            task.execute();
            // handle has run by the time execute returns; handleUpdate has not yet run and only
            // runs once the main looper is idled.
            assertEquals(Arrays.asList("handle", held), calls);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(Arrays.asList("handle", held, "update", held), calls);
        }
    }

    @Test
    public void otherEventsThrowingHandlersAndNullClientsAreRefused() {
        ResultHolder holder = new ResultHolderImpl();
        assertThrows(IllegalArgumentException.class,
                () -> TaskFactory.create(scheduler, SdkEvent.FLAGS_UPDATED, handler, holder));
        // A null event, like a null result below, is rejected with NullPointerException rather
        // than accepted.
        assertThrows(NullPointerException.class,
                () -> TaskFactory.create(scheduler, null, handler, holder));
        assertThrows(NullPointerException.class, () -> holder.setResult(null));

        EventHandler failing = new EventHandler() {
            @Override
            public void handle(SdkClient client) {
                throw new IllegalStateException();
            }

            @Override
            public void handleUpdate(SdkClient client) {
                throw new IllegalStateException();
            }
        };
        // execute returns a result whose success flag is false, whether the third argument is
        // false or true; the handler's exception does not reach the caller.
        assertFalse(new SyncTask(failing, new SdkClient(), false).execute().isSuccess());
        assertFalse(new SyncTask(failing, new SdkClient(), true).execute().isSuccess());
    }
}
