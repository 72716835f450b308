/*
 * Tests how the database adapters and the snippet API adapter track sync state and answer lookups,
 * running under Robolectric with adapters taken from the shared AppContainer. The first test
 * follows one never-synced snippet and one snippet with a server id through post, put and delete.
 * It shows that an item the server has never seen is removed outright on delete, while a synced
 * one is only flagged. The second test stores three proxies and reads them back through a raw
 * selection and through id lookups.
 */
package com.server.auditor.ssh.client.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.server.auditor.ssh.client.database.adapters.ProxyDBAdapter;
import com.server.auditor.ssh.client.database.adapters.SnippetDBAdapter;
import com.server.auditor.ssh.client.database.models.ProxyDBModel;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.database.models.SyncableModel;
import com.server.auditor.ssh.client.synchronization.api.adapters.SnippetApiAdapter;

import core.AppContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DbAdapterAbstractTest {

    /**
     * Both tests take their adapters from this one container, so rows they insert go to the app's
     * database rather than to a private copy.
     */
    private final AppContainer container = AppContainer.getInstance();

    @Test
    public void apiAdapterMarksRowsForSync() {
        SnippetApiAdapter api = container.getSnippetApiAdapter();
        SnippetDBAdapter db = container.getSnippetDbAdapter();
        SnippetDBModel fresh = new SnippetDBModel("uptime", "uptime", "", null);
        SnippetDBModel synced = new SnippetDBModel("df", "df -h", "", null);

        // The snippet has no server id yet, so the put that follows must keep it at STATUS_CREATED
        // rather than switching it to STATUS_UPDATED.
        api.postItem(fresh);
        api.putItem(fresh);
        assertEquals(SyncableModel.STATUS_CREATED, db.getItemByLocalId(fresh.getIdInDatabase()).getStatus());

        // Inserted first and given server id 40 afterwards, so the put below finds a row the
        // server already knows and marks it STATUS_UPDATED; the lookup by remote id 40 only works
        // if the put stored that id.
        db.insert(synced);
        synced.setIdOnServer(40L);
        api.putItem(synced);
        assertEquals(SyncableModel.STATUS_UPDATED, db.getItemByRemoteId(40L).getStatus());

        // The synced row stays in the table flagged STATUS_DELETED so the deletion can reach the
        // server, while the never-synced row is removed, so its local-id lookup returns null and
        // no undeleted rows remain.
        api.deleteItem(synced);
        api.deleteItem(fresh);
        assertEquals(SyncableModel.STATUS_DELETED, db.getItemByLocalId(synced.getIdInDatabase()).getStatus());
        assertNull(db.getItemByLocalId(fresh.getIdInDatabase()));
        assertTrue(db.getItemListWhichNotDeleted().isEmpty());
    }

    @Test
    public void selectionAndLookupsReadStoredValues() {
        ProxyDBAdapter db = container.getProxyDbAdapter();
        // Only this proxy has identity 7 and is shared; the other two each differ in one of the
        // two columns the selection tests.
        ProxyDBModel wanted = new ProxyDBModel("socks", "proxy.example", 1080, 7L, true);
        db.insert(new ProxyDBModel("http", "a.example", 3128, 7L, false));
        db.insert(wanted);
        db.insert(new ProxyDBModel("http", "b.example", 3128, 8L, true));

        // getItemList takes a raw SQL selection over the column names, so the single match must be
        // this proxy, with its host and port read back from the stored row.
        ProxyDBModel found = db.getItemList("identity_id==7 and is_shared==1").get(0);

        assertEquals(1, db.getItemList("identity_id==7 and is_shared==1").size());
        assertEquals("proxy.example", found.getHost());
        assertEquals(Integer.valueOf(1080), found.getPort());
        assertEquals(wanted.getIdInDatabase(), db.getItemByLocalId(wanted.getIdInDatabase()).getIdInDatabase());
        // Ids that no stored row has give null from both lookups, not an exception.
        assertNull(db.getItemByRemoteId(99L));
        assertNull(db.getItemByLocalId(99));
    }
}
