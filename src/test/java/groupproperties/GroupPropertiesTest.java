/*
 * Builds groups in the Robolectric database through the app container, each with an optional
 * parent and optional SSH and Telnet config rows. It then checks three readers of them: merged
 * properties that fall back from their own value to the nearest group up the chain, a resolver
 * naming which config kinds a group has, and terminal settings reading a group's stored values.
 */
package groupproperties;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.database.models.config.TelnetRemoteConfigDBModel;
import com.server.auditor.ssh.client.models.properties.LocalProperties;
import com.server.auditor.ssh.client.models.properties.SshProperties;

import core.AppContainer;
import terminal.TerminalSettings;
import types.ConnectionType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GroupPropertiesTest {

    private final AppContainer container = AppContainer.getInstance();

    /**
     * Each config is inserted first so its row id can be stored on the group, and a missing config
     * leaves that id null. The returned group id serves as a parent or lookup key.
     */
    private long group(Long parentId, SshRemoteConfigDBModel ssh, TelnetRemoteConfigDBModel telnet) {
        Long sshId = ssh == null ? null : container.getSshConfigDbAdapter().insert(ssh);
        Long telnetId = telnet == null ? null : container.getTelnetConfigDbAdapter().insert(telnet);
        return container.getGroupDbAdapter().insert(new GroupDBModel("g", parentId, sshId, telnetId, null, false));
    }

    private static SshRemoteConfigDBModel ssh(String charset, String colorScheme) {
        SshRemoteConfigDBModel config = new SshRemoteConfigDBModel();
        config.setCharset(charset);
        config.setColorScheme(colorScheme);
        return config;
    }

    private static TelnetRemoteConfigDBModel telnet(String charset, String colorScheme) {
        return new TelnetRemoteConfigDBModel(23, charset, colorScheme, null);
    }

    @Test
    public void mergedValuesComeFromOwnValueThenNearestGroup() {
        long root = group(null, ssh("KOI8-R", "Solarized"), null);
        long middle = group(root, ssh(null, "Monokai"), null);
        long leaf = group(middle, null, telnet("CP1251", null));
        SshProperties own = new SshProperties();

        // Chain root, middle, leaf: leaf has no SSH config and middle's charset is null, so the
        // SSH charset climbs to root's KOI8-R, while the scheme stops at middle's Monokai.
        assertEquals("KOI8-R", own.getMergedCharset(leaf));
        assertEquals("Monokai", own.getMergedColorScheme(leaf));
        own.setCharset("UTF-8");
        assertEquals("UTF-8", own.getMergedCharset(leaf));
        // LocalProperties picks up leaf's Telnet charset CP1251, not the SSH value KOI8-R.
        assertEquals("CP1251", new LocalProperties().getMergedCharset(leaf));
        assertNull(new SshProperties().getMergedCharset(group(null, null, null)));
        // A group with no configs and a null group id both yield null rather than failing.
        assertNull(new SshProperties().getMergedCharset(null));
    }

    @Test
    public void resolverTellsWhichSettingsAGroupHas() {
        assertEquals(ConnectionType.ssh, PropertiesResolver.resolve(group(null, ssh(null, null), null)));
        assertEquals(ConnectionType.telnet, PropertiesResolver.resolve(group(null, null, telnet(null, null))));
        assertEquals(ConnectionType.both_ssh_telnet,
                PropertiesResolver.resolve(group(null, ssh(null, null), telnet(null, null))));
        assertEquals(ConnectionType.none, PropertiesResolver.resolve(group(null, null, null)));
    }

    @Test
    public void terminalSettingsReadAGroupsStoredValues() {
        long both = group(null, ssh(null, "Monokai"), telnet("CP866", "Solarized"));
        TerminalSettings settings = new TerminalSettings(container.getPreferences(), container.getSecureStorage(),
                container.getGroupDbAdapter());

        assertEquals("Monokai", settings.getSshColorScheme(both));
        assertEquals("Solarized", settings.getTelnetColorScheme(both));
        // Both configs have a scheme, and SSH's Monokai wins; for the charset only Telnet has one,
        // so CP866 is returned while the SSH charset alone stays null.
        assertEquals("Monokai", settings.getColorScheme(both));
        assertEquals("CP866", settings.getCharset(both));
        assertNull(settings.getSshCharset(both));
    }
}
