/*
 * Checks that the observed screen type follows the string stored in shared preferences. The first
 * value seen is the undefined type, and after the string is written the last one is the matching
 * expired-trial screen type.
 */
package subscription;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.server.auditor.ssh.client.models.ExpiredSubscriptionScreenType;

import java.util.ArrayList;
import java.util.List;

import helpers.LiveSharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExpiredScreenTypeRepositoryTest {

    @Test
    public void screenTypeFollowsStoredString() throws InterruptedException {
        SharedPreferences preferences = RuntimeEnvironment.getApplication()
                .getSharedPreferences("subscription", Context.MODE_PRIVATE);
        ExpiredScreenTypeRepository repository = new ExpiredScreenTypeRepository(new LiveSharedPreferences(preferences));
        List<Object> types = new ArrayList<>();

        repository.observeScreenType().observeForever(types::add);
        preferences.edit().putString("expired_screen_type", "TRIAL_TEAM_OWNER_WITHOUT_MEMBERS_AND_SHARED_GROUPS").apply();
        Object expected = new ExpiredSubscriptionScreenType.ExpiredTrialTeamOwner(false, false);
        // Waits for the update instead of assuming it arrives at once: up to 200 rounds of a 10 ms
        // sleep, about two seconds, each followed by draining the main looper so posted observer
        // calls run.
        for (int i = 0; i < 200 && !types.contains(expected); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals(ExpiredSubscriptionScreenType.UndefinedType.INSTANCE, types.get(0));
        assertEquals(expected, types.get(types.size() - 1));
    }
}
