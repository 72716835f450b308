/*
 * Checks that the trial promo flag starts false, that marking it persists in the key-value
 * repository so a fresh store over it reads true, and that resetting clears it.
 */
package subscription;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.server.auditor.ssh.client.app.App;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TrialPromoStoreTest {

    @Test
    public void flagIsStoredAndReset() {
        TrialPromoStore store = new TrialPromoStore(App.getInstance().getInsensitiveKeyValueRepository());
        assertFalse(store.isTrialPromoShown());

        store.markTrialPromoShown();
        assertTrue(new TrialPromoStore(App.getInstance().getInsensitiveKeyValueRepository()).isTrialPromoShown());

        store.resetTrialPromo();
        assertFalse(store.isTrialPromoShown());
    }
}
