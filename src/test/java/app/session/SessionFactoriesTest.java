/*
 * Checks the session providers. Each get resolves every dependency provider again and builds a new
 * object. A null for ServiceInfo's integer argument fails. The terminal session's extra provider
 * is handed on without being called.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;

import android.app.Application;

import com.server.auditor.ssh.client.R;

import config.ConnectionConfig;

import javax.inject.Provider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SessionFactoriesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Counts calls to every counting provider in a test; each test gets a fresh instance, so the
     * count starts at zero.
     */
    private int resolved;

    private Provider<Object> counting(Object value) {
        return () -> {
            resolved++;
            return value;
        };
    }

    @Test
    public void contextStringFactoryGivesTheAppName() {
        assertEquals(app.getString(R.string.app_name), ContextStringFactory.create(counting(app)).get());
    }

    @Test
    public void serviceInfoFactoryBuildsANewInstanceEachGet() {
        ServiceInfoFactory factory = ServiceInfoFactory.create(counting(app), counting("ssh"), counting(22));
        assertNotSame(factory.get(), factory.get());
        // Two gets times three providers gives 6, so nothing is cached between gets.
        assertEquals(6, resolved);
        assertThrows(NullPointerException.class,
                () -> ServiceInfoFactory.create(counting(app), counting("ssh"), counting(null)).get());
    }

    @Test
    public void terminalSessionFactoryBuildsANewInstanceEachGetAndLeavesTheExtraUnresolved() {
        ServiceInfo serviceInfo = new ServiceInfo(app, "ssh", 22);
        // Throws if called, so the test fails should the factory resolve the extra.
        Provider<Object> extra = () -> {
            throw new AssertionError("resolved");
        };
        TerminalSessionFactory factory = TerminalSessionFactory.create(counting(new ConnectionConfig()),
                counting(new ConnectionConfig()), counting(new Session()), counting(serviceInfo), extra);
        assertNotSame(factory.get(), factory.get());
        // Four counted providers per get times two gets gives 8. The extra is not counted and
        // never runs.
        assertEquals(8, resolved);
        // A ServiceInfo where a Session belongs passes create and fails only on get, with
        // ClassCastException; the null configs are accepted.
        assertThrows(ClassCastException.class, () -> TerminalSessionFactory.create(counting(null),
                counting(null), counting(serviceInfo), counting(serviceInfo), extra).get());
    }
}
