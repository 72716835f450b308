/*
 * Exercises shared identity bookkeeping. It checks whether an SSH key counts as used in bulk sync
 * payloads. It also checks how deleting shared SSH and Telnet identity links, and refreshing one
 * identity's groups and hosts, change the local database. The first test uses plain bulk objects
 * only. The second writes rows through the app container's adapters and reads them back.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.ProxyDBModel;
import com.server.auditor.ssh.client.database.models.SharedTelnetConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.SyncableModel;
import com.server.auditor.ssh.client.database.models.TelnetConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.database.models.credentialssharing.SharedSshConfigIdentityDBModel;
import com.server.auditor.ssh.client.synchronization.api.models.identity.IdentityBulk;
import com.server.auditor.ssh.client.synchronization.api.models.proxy.ProxyBulk;
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.SshKeyBulk;

import core.AppContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SharedIdentitySyncTest {

    @Test
    public void bulkKeyCountsOnlyThroughAnIdentityThatAProxyUses() {
        SharedIdentitySync.Companion sync = SharedIdentitySync.Companion;
        // The key's two numbers are 4 and 40. One identity refers to it by the "ssh_key_set/4"
        // reference and the other by 40.
        SshKeyBulk key = new SshKeyBulk(4L, 40L);
        IdentityBulk byLocalRef = new IdentityBulk("ssh_key_set/4", 7L, 0L);
        IdentityBulk byRemoteRef = new IdentityBulk(40L, 8L, 80L);

        // The key counts when a proxy points at an identity that holds it: by the "identity_set/7"
        // reference to identity 7, or by 80, the third value of the other identity.
        assertTrue(sync.isSshKeyUsedByBulks(key, List.of(new ProxyBulk("identity_set/7")), List.of(byLocalRef)));
        assertTrue(sync.isSshKeyUsedByBulks(key, List.of(new ProxyBulk(80L)), List.of(byRemoteRef)));
        // Both identities hold the key, but proxy 81 points at neither, so a key inside an
        // identity is not enough on its own.
        assertFalse(sync.isSshKeyUsedByBulks(key, List.of(new ProxyBulk(81L)), List.of(byLocalRef, byRemoteRef)));
    }

    /**
     * SharedIdentitySync takes its adapters once per class load, and a sandbox loads it once while
     * each test gets a new database; other instrumented packages give this test its own sandbox,
     * so the class loads here, with this test's database.
     */
    @Test
    @Config(instrumentedPackages = "app.helpers")
    public void sharedLinksAndTheGroupsTheyReachFollowTheDatabase() {
        SharedIdentitySync.Companion sync = SharedIdentitySync.Companion;
        AppContainer c = AppContainer.getInstance();
        // SSH configs 5 and 6 are both shared with identity 1. Config 6 also has a plain link to
        // identity 2, and config 5 has none. Telnet config 5 is shared with identity 1.
        c.getSharedSshConfigIdentityDbAdapter().insert(new SharedSshConfigIdentityDBModel(5, 1));
        c.getSharedSshConfigIdentityDbAdapter().insert(new SharedSshConfigIdentityDBModel(6, 1));
        c.getSshConfigIdentityDbAdapter().insert(new SshConfigIdentityDBModel(6, 2));
        c.getSharedTelnetConfigIdentityDbAdapter().insert(new SharedTelnetConfigIdentityDBModel(5, 1));

        // Deleting a shared link leaves config 5 with a plain link to identity 1. Config 6 already
        // has a plain link and gets no second one, so two plain links remain.
        sync.deleteSharedSshConfigIdentity(5);
        sync.deleteSharedSshConfigIdentity(6);
        sync.deleteSharedTelnetConfigIdentity(5);

        assertEquals(1, c.getSshConfigIdentityDbAdapter().findItemBySshConfigId(5).getIdentityId());
        assertEquals(2, c.getSshConfigIdentityDbAdapter().getItemList(null).size());
        assertTrue(c.getSharedSshConfigIdentityDbAdapter().getItemListWhichNotDeleted().isEmpty());
        // The Telnet side behaves the same way: config 5 gets a plain link to identity 1, and the
        // shared link can no longer be found.
        assertEquals(1, c.getTelnetConfigIdentityDbAdapter().findItemByTelnetConfigId(5).getIdentityId());
        assertNull(sync.findSharedTelnetByConfigId(5));

        // The proxy carries 9, the identity the refresh below runs for. The third group reaches
        // that identity only through this proxy.
        long proxyId = c.getProxyDbAdapter().insert(new ProxyDBModel("socks", "p", 1080, 9L, true));
        List<GroupDBModel> groups = new ArrayList<>();
        // Four groups are made, each with its own SSH config; only the third config uses the
        // proxy.
        for (Long configProxy : new Long[] {null, null, proxyId, null}) {
            GroupDBModel group = new GroupDBModel();
            group.setSshConfigId(c.getSshConfigDbAdapter().insert(new SshRemoteConfigDBModel(null, null, null, configProxy, null, null, null, false, null, false)));
            c.getGroupDbAdapter().insert(group);
            groups.add(group);
        }
        // The first group reaches identity 9 by a shared link on its own config. The second
        // reaches it through a host inside it, whose config 40 is shared with identity 9. The
        // fourth group reaches it by no route.
        c.getSharedSshConfigIdentityDbAdapter().insert(new SharedSshConfigIdentityDBModel(groups.get(0).getSshConfigId(), 9));
        c.getSharedSshConfigIdentityDbAdapter().insert(new SharedSshConfigIdentityDBModel(40, 9));
        HostDBModel host = new HostDBModel();
        host.setSshConfigId(40L);
        host.setGroupId(groups.get(1).getIdInDatabase());
        c.getHostDbAdapter().insert(host);

        sync.updateGroupsAndHostsForIdentity(9);

        List<Integer> statuses = new ArrayList<>();
        for (GroupDBModel group : groups) {
            statuses.add(c.getGroupDbAdapter().getItemByLocalId(group.getIdInDatabase()).getStatus());
        }
        int updated = SyncableModel.STATUS_UPDATED;
        // Each of the three groups that reach the identity is marked updated. The fourth keeps its
        // synced status, so the refresh does not touch every group.
        assertEquals(List.of(updated, updated, updated, SyncableModel.STATUS_SYNCED), statuses);
    }
}
