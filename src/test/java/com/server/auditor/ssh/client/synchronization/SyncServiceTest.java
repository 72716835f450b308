/*
 * Tests HostsManager and the sync service end to end against a local account server, under
 * Robolectric. Before each test the server starts, its URL is stored under "sync_base_url" and
 * credentials are written; fullSync then waits on the future of startFullSync so the assertions
 * see finished results. The tests cover a saved host going to the server encrypted and coming back
 * merged, signed-out and failing syncs, local-shell hosts, a full restore after the database is
 * wiped, tag reuse and pro mode from the profile sync.
 */
package com.server.auditor.ssh.client.synchronization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.database.Database;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.SyncableModel;
import com.server.auditor.ssh.client.database.models.TagDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.Identity;
import com.server.auditor.ssh.client.models.properties.LocalProperties;
import com.server.auditor.ssh.client.models.properties.SshProperties;
import com.server.auditor.ssh.client.models.properties.TelnetProperties;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Base64;
import java.util.List;
import java.util.stream.Collectors;

import account.AccountServer;
import core.AppContainer;
import errors.SyncException;
import managers.HostsManager;
import os.OsModel;

/** Hosts saved with HostsManager and synced with the stand-in account server on localhost. */
@RunWith(RobolectricTestRunner.class)
public class SyncServiceTest {

    /**
     * Sync-time key, read here from the credentials preferences after each sync.
     */
    private static final String SYNC_TIME = "Last Synced Time for bulk";

    private final App app = App.getInstance();
    private final AppContainer container = AppContainer.getInstance();
    /**
     * The manager is built around the same sync service fullSync waits on.
     */
    private final HostsManager hostsManager = container.createHostsManager(container.getSyncService());
    private AccountServer server;

    @Before
    public void startServerAndSignIn() throws Exception {
        server = new AccountServer(0);
        app.getStorage().edit().putString("sync_base_url", server.getUrl()).commit();
        signIn();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void savedHostReachesTheAccountEncryptedAndComesBackMerged() throws Exception {
        SshProperties ssh = new SshProperties();
        ssh.setPort(2222);
        ssh.setIdentity(new Identity(-1, null, "root", "secret", false));
        Host host = new Host("10.0.0.5", "web", ssh, null, null, null, null);
        List<TagDBModel> tags = List.of(new TagDBModel("prod"));
        hostsManager.add(host, null, tags);
        host.setAlias("web-1");
        // save returns true when the host changed; the second save with nothing new returns false.
        assertTrue(hostsManager.save(host, null, tags));
        assertFalse(hostsManager.save(host, null, tags));

        fullSync();

        // After the sync the host is STATUS_SYNCED and carries the id the server gave it.
        HostDBModel stored = container.getHostDbAdapter().getItemByLocalId(host.getId());
        JsonObject held = server.getItems("alice", "hosts").get(0);
        assertEquals(SyncableModel.STATUS_SYNCED, stored.getStatus());
        assertEquals(held.get("id").getAsLong(), (long) stored.getIdOnServer());
        assertEquals("web-1", stored.getTitle());
        // Content reaches the server with a "v5:" prefix, and the alias appears nowhere in the
        // server's plain JSON.
        assertTrue(held.get("content").getAsString().startsWith("v5:"));
        assertFalse(held.toString().contains("web-1"));
        // add followed by save still leaves a single host on the server.
        assertEquals(1, server.getItems("alice", "hosts").size());
        // The host's ssh_config_id link holds the server id of the config sent with it.
        assertEquals(server.getItems("alice", "ssh_configs").get(0).get("id"), held.getAsJsonObject("ssh_config_id").get("id"));
        assertEquals(Integer.valueOf(2222), container.getSshConfigDbAdapter().getItemByLocalId(stored.getSshConfigId()).getPort());
        // The tag link made by add also got a server id.
        assertNotNull(container.getTagHostDbAdapter().listByHostId(host.getId()).get(0).getIdOnServer());
        assertNotNull(app.getCredentials().getString(SYNC_TIME, null));
    }

    @Test
    public void signedOutSendsNothingAndAServerErrorKeepsRowsAndSyncTime() throws Exception {
        // Signed out, fullSync must send no request at all, which the server count checks.
        app.getCredentials().edit().clear().commit();
        Host host = new Host("10.0.0.5", "web", null, null, null, null, null);
        hostsManager.add(host, null, List.of());
        fullSync();
        assertEquals(0, server.getRequestCount());

        signIn();
        fullSync();
        String syncTime = app.getCredentials().getString(SYNC_TIME, null);
        host.setAlias("web-2");
        hostsManager.save(host, null, List.of());
        // From here every request fails with 500, so the edited host cannot be sent.
        server.failWith(500);
        fullSync();

        assertNotNull(syncTime);
        // The failed sync leaves the stored sync time as it was, and the host stays STATUS_UPDATED
        // for a later sync.
        assertEquals(syncTime, app.getCredentials().getString(SYNC_TIME, null));
        assertEquals(SyncableModel.STATUS_UPDATED, container.getHostDbAdapter().getItemByLocalId(host.getId()).getStatus());
    }

    @Test
    public void localHostKeepsPathOsAndShellSettingsAndARemovedHostCannotBeSaved() throws Exception {
        // Signed out, so the host is only stored locally.
        app.getCredentials().edit().clear().commit();
        LocalProperties local = new LocalProperties();
        local.setLocalPath("/bin/zsh");
        local.setCharset("KOI8-R");
        Host host = new Host("local", "shell", null, null, local, null, null);
        host.setOsModelType(OsModel.OsModelType.android);
        hostsManager.add(host, null, List.of());

        HostDBModel stored = container.getHostDbAdapter().getItemByLocalId(host.getId());
        assertEquals("/bin/zsh", stored.getLocalPath());
        assertEquals("android", stored.getOsModelType());
        // The charset from the local properties is stored in the host's SSH config row.
        assertEquals("KOI8-R", container.getSshConfigDbAdapter().getItemByLocalId(stored.getSshConfigId()).getCharset());

        // The host was never synced, so the delete removes its row and save then throws
        // SyncException.
        container.getHostApiAdapter().deleteItem(stored);
        assertThrows(SyncException.class, () -> hostsManager.save(host, null, List.of()));
    }

    @Test
    public void hostAndLocalShellSettingsComeBackOnFreshAppData() throws Exception {
        SshProperties ssh = new SshProperties();
        ssh.setEnvironmentVariables("{\"PATH\":\"/opt/bin\",\"EDITOR\":\"vim\"}");
        ssh.setUseMosh(true);
        ssh.setMoshServerCommand("mosh-server new -p 60010");
        ssh.setAgentForwarding(true);
        ssh.setFontSize(14);
        TelnetProperties telnet = new TelnetProperties();
        telnet.setFontSize(12);
        hostsManager.add(new Host("db.corp", "db", ssh, telnet, null, null, null), null, List.of());
        LocalProperties local = new LocalProperties();
        local.setLocalPath("/data/local/bin/bash");
        Host phone = new Host("Local terminal", "Phone sh", null, null, local, null, 1);
        phone.setOsModelType(OsModel.OsModelType.android);
        hostsManager.add(phone, null, List.of());
        fullSync();
        // The mosh command does not appear in the server's stored configs, so it can only come
        // back from encrypted content.
        assertFalse(server.getItems("alice", "ssh_configs").toString().contains("60010"));

        Database database = new Database(app);
        // Emptying every table leaves the app with no hosts, as if freshly installed.
        for (String table : Database.Companion.getTABLES().values()) {
            database.getWritableDatabase().delete(table, null, null);
        }
        database.close();
        // Signing in again after clearing makes the next sync restore everything from the server.
        app.getCredentials().edit().clear().commit();
        signIn();
        fullSync();

        List<HostDBModel> hosts = container.getHostDbAdapter().getItemListWhichNotDeleted();
        SshRemoteConfigDBModel config = container.getSshConfigDbAdapter().getItemByLocalId(hosts.get(0).getSshConfigId());
        assertEquals("{\"PATH\":\"/opt/bin\",\"EDITOR\":\"vim\"}", config.getEnvironmentVariables());
        assertTrue(config.getUseMosh() && config.getAgentForwarding());
        assertEquals("mosh-server new -p 60010", config.getMoshServerCommand());
        assertEquals(Integer.valueOf(14), config.getFontSize());
        assertEquals(Integer.valueOf(12), container.getTelnetConfigDbAdapter().getItemByLocalId(hosts.get(0).getTelnetConfigId()).getFontSize());
        assertEquals("Phone sh", hosts.get(1).getTitle());
        assertEquals("/data/local/bin/bash", hosts.get(1).getLocalPath());
        assertEquals("android", hosts.get(1).getOsModelType());
        // The backspace type passed as the host's last constructor argument survives the round
        // trip.
        assertEquals(Integer.valueOf(1), hosts.get(1).getBackspaceType());
    }

    @Test
    public void aTagTitleAlreadyStoredLinksThatTagAndANewTitleMakesOneTag() {
        app.getCredentials().edit().clear().commit();
        hostsManager.add(new Host("a", "a", null, null, null, null, null), null,
                List.of(new TagDBModel("mobile"), new TagDBModel("android")));
        // The second tag, "android", was never synced, so deleting it removes the row.
        container.getTagApiAdapter().deleteItem(container.getTagDbAdapter().getItemListWhichNotDeleted().get(1));
        Host host = new Host("b", "b", null, null, null, null, null);
        // "mobile" is reused, the repeated "root" makes one tag and "android" is created anew,
        // giving three tags and three links for this host.
        hostsManager.add(host, null,
                List.of(new TagDBModel("mobile"), new TagDBModel("root"), new TagDBModel("root"), new TagDBModel("android")));

        List<String> titles = container.getTagDbAdapter().getItemListWhichNotDeleted().stream()
                .map(TagDBModel::getTitle).collect(Collectors.toList());
        assertEquals(List.of("mobile", "root", "android"), titles);
        assertEquals(3, container.getTagHostDbAdapter().listByHostId(host.getId()).size());
    }

    @Test
    public void profileSyncTurnsProModeOnOnlyForASubscribedAccount() throws Exception {
        // get waits for the profile and bulk sync to finish before pro mode is checked.
        container.syncServiceHelper().startProfileAndBulkSync().get();
        assertFalse(app.isProModeActive());

        // Only after the server marks the account subscribed does the next profile sync turn pro
        // mode on.
        server.setSubscribed("alice", true);
        container.syncServiceHelper().startProfileAndBulkSync().get();
        assertTrue(app.isProModeActive());
    }

    private void signIn() {
        // The same credentials the setup stores; called again wherever a test has cleared them.
        app.getCredentials().edit().putString("username", "alice").putString("api_key", "key")
                .putString("encryption_key", Base64.getEncoder().encodeToString(new byte[32])).commit();
    }

    /** Runs a full sync after those already started. */
    private void fullSync() throws Exception {
        container.getSyncService().startFullSync().get();
    }
}
