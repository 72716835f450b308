/*
 * Feeds BulkResponseHandler Retrofit responses built from JSON and checks what it writes to the
 * local database and to the sync-time key. Item content is encrypted with a CryptoSession, and the
 * same session is passed to the handler, so it can decrypt what enc produced. The handle helpers
 * build a success response from the decoded JSON for codes below 300 and an error response with a
 * JSON body otherwise. The tests cover linked items, decryption failures, delete sets, local edits
 * made during the sync, identity sync turned off, bad requests, the signed-out case and the passes
 * that run after the merge.
 */
package com.server.auditor.ssh.client.synchronization;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Bundle;

import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.database.models.SshCertificateDBModel;
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel;
import com.server.auditor.ssh.client.database.models.SshKeyDBModel;
import com.server.auditor.ssh.client.database.models.SyncableModel;
import com.server.auditor.ssh.client.database.models.TagHostDBModel;
import com.server.auditor.ssh.client.database.models.credentialssharing.SharedSshConfigIdentityDBModel;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkBadRequest;
import com.server.auditor.ssh.client.synchronization.api.models.bulk.BulkModelFullData;
import com.server.auditor.ssh.client.synchronization.merge.exceptions.FailedToDecryptBulkModel;

import core.AppContainer;
import serialization.Serialization;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import crypto.CryptoSession;
import retrofit2.Response;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BulkResponseHandlerTest {

    /**
     * Storage key under which the handler saves the last sync time; it stays null whenever a
     * response is not merged.
     */
    private static final String SYNC_TIME = "Last Synced Time for bulk";

    private final App app = App.getInstance();
    private final AppContainer container = AppContainer.getInstance();
    /**
     * One session encrypts the test content in enc and decrypts it in the handler; content from
     * any other key fails to decrypt.
     */
    private final CryptoSession session = new CryptoSession(new byte[32]);
    /**
     * The handler writes the sync time into this storage, which the tests read back under
     * SYNC_TIME.
     */
    private final BulkResponseHandler handler = new BulkResponseHandler(app.getStorage());

    @Before
    public void signIn() {
        // Without a username and API key in the "account" preferences the handler merges nothing,
        // as the signed-out test shows by clearing them.
        app.getSharedPreferences("account", Context.MODE_PRIVATE).edit()
                .putString("username", "user").putString("api_key", "key").commit();
    }

    @Test
    public void mergesLinkedItemsAndStoresSyncTime() throws Exception {
        // Links are given as objects holding a remote id, and the child group comes before its
        // parent, so the handler has to resolve links after the referenced rows exist, whatever
        // their order in the lists.
        int status = handle(200, """
                {"groups": [{"id": 2, "parent_group_id": {"id": 1}, "content": %s}, {"id": 1, "content": %s}],
                 "ssh_keys": [{"id": 40, "content": %s}],
                 "ssh_identities": [{"id": 30, "ssh_key_id": {"id": 40}, "content": %s}],
                 "ssh_configs": [{"id": 20, "content": %s}],
                 "ssh_config_identity_set": [{"id": 50, "ssh_config_id": {"id": 20}, "identity_id": {"id": 30}}],
                 "hosts": [{"id": 10, "group_id": {"id": 2}, "ssh_config_id": {"id": 20}, "content": %s}],
                 "tags": [{"id": 60, "content": %s}],
                 "tag_hosts": [{"id": 61, "tag_id": {"id": 60}, "host_id": {"id": 10}}],
                 "snippets": [{"id": 70, "content": %s}],
                 "last_sync": "2024-05-01T10:20:30.123456Z"}""".formatted(
                enc("{\"label\": \"Child\"}"), enc("{\"label\": \"Parent\"}"), enc("{\"private_key\": \"PRIV\"}"),
                enc("{\"username\": \"root\"}"), enc("{\"port\": 2222}"),
                enc("{\"label\": \"web\", \"address\": \"10.0.0.5\"}"), enc("{\"label\": \"prod\"}"),
                enc("{\"title\": \"up\", \"expression\": \"uptime\"}")));

        // The lookups follow the local ids written into the merged rows, so each assertion checks
        // that a remote link was turned into the matching local id.
        HostDBModel host = container.getHostDbAdapter().getItemByRemoteId(10L);
        GroupDBModel child = container.getGroupDbAdapter().getItemByLocalId(host.getGroupId());
        IdentityDBModel identity = container.getIdentityDbAdapter().getItemByRemoteId(30L);
        SshConfigIdentityDBModel link = container.getSshConfigIdentityDbAdapter().getItemByRemoteId(50L);
        TagHostDBModel tagHost = container.getTagHostDbAdapter().getItemByRemoteId(61L);
        assertEquals(200, status);
        assertEquals("web", host.getTitle());
        assertEquals("Child", child.getTitle());
        assertEquals("Parent", container.getGroupDbAdapter().getItemByLocalId(child.getParentGroupId()).getTitle());
        assertEquals(Integer.valueOf(2222), container.getSshConfigDbAdapter().getItemByLocalId(host.getSshConfigId()).getPort());
        assertEquals("PRIV", container.getSshKeyDbAdapter().getItemByLocalId(identity.getSshKeyId()).getPrivateKey());
        assertEquals((long) host.getSshConfigId(), link.getSshConfigId());
        assertEquals(identity.getIdInDatabase(), link.getIdentityId());
        assertEquals("prod", container.getTagDbAdapter().getItemByLocalId(tagHost.getTagId()).getTitle());
        assertEquals(host.getIdInDatabase(), tagHost.getHostId());
        assertEquals("uptime", container.getSnippetDbAdapter().getItemByRemoteId(70L).getExpression());
        // The server time with a T, fractional seconds and a Z suffix is stored as date, a space,
        // then the time to whole seconds.
        assertEquals("2024-05-01 10:20:30", app.getStorage().getString(SYNC_TIME, null));
    }

    @Test
    public void v5DecryptionFailureMergesNothingAndV3OnlySkipsItsItem() throws Exception {
        String bulk = """
                {"groups": [{"id": 1, "content": %s}], "tags": [{"id": 2, "content": "%s"}],
                 "last_sync": "2024-05-01T10:20:30"}""";
        // A second key that differs from the session's key in its first byte, so content it
        // encrypts cannot be decrypted by the handler's session.
        byte[] otherKey = new byte[32];
        otherKey[0] = 1;
        String fromOtherKey = new CryptoSession(otherKey).encrypt("{}");

        // The group decrypts but the tag does not; the exception stops the whole merge, so no
        // group is stored and no sync time is saved.
        assertThrows(FailedToDecryptBulkModel.class, () -> handle(200, bulk.formatted(enc("{}"), fromOtherKey)));
        assertTrue(container.getGroupDbAdapter().getItemListWhichNotDeleted().isEmpty());
        assertNull(app.getStorage().getString(SYNC_TIME, null));

        // A tag with "v3:" content that does not decrypt is only skipped: the group is still
        // merged and the call does not throw.
        handle(200, bulk.formatted(enc("{}"), "v3:AAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAAA="));
        assertEquals(1, container.getGroupDbAdapter().getItemListWhichNotDeleted().size());
        assertTrue(container.getTagDbAdapter().getItemListWhichNotDeleted().isEmpty());
    }

    @Test
    public void deleteSetRemovesRowsAndAKeysCertificates() throws Exception {
        HostDBModel host = synced(container.getHostDbAdapter(), new HostDBModel(), 10L);
        long keyId = synced(container.getSshKeyDbAdapter(), new SshKeyDBModel(), 40L).getIdInDatabase();
        container.getSshCertificateDbAdapter().insert(new SshCertificateDBModel(keyId, "CERT", false));

        // delete_set lists remote ids per table; removing key 40 also removes the certificate
        // stored against that key's local id.
        handle(200, "{\"delete_set\": {\"hosts\": [10], \"ssh_keys\": [40]}, \"last_sync\": \"2024-05-01T10:20:30\"}");

        assertNull(container.getHostDbAdapter().getItemByLocalId(host.getIdInDatabase()));
        assertNull(container.getSshKeyDbAdapter().getItemByLocalId(keyId));
        assertTrue(container.getSshCertificateDbAdapter().getItemList(null).isEmpty());
    }

    @Test
    public void aRowChangedOrDeletedHereWhileTheSyncRanKeepsItsChange() throws Exception {
        // A row with local changes not yet sent keeps them: the incoming label "web" must not
        // replace "web-1" or reset the status.
        HostDBModel edited = new HostDBModel("web-1", "10.0.0.5", null, null, null, null, false);
        edited.setStatus(SyncableModel.STATUS_UPDATED);
        synced(container.getHostDbAdapter(), edited, 10L);
        HostDBModel deleted = new HostDBModel("db", "10.0.0.6", null, null, null, null, false);
        deleted.setStatus(SyncableModel.STATUS_DELETED);
        synced(container.getHostDbAdapter(), deleted, 11L);

        handle(200, "{\"hosts\": [{\"id\": 10, \"content\": %s}, {\"id\": 11, \"content\": %s}], \"last_sync\": \"2024-05-01T10:20:30\"}"
                .formatted(enc("{\"label\": \"web\", \"address\": \"10.0.0.5\"}"), enc("{\"label\": \"db\", \"address\": \"10.0.0.6\"}")));

        HostDBModel kept = container.getHostDbAdapter().getItemByRemoteId(10L);
        assertEquals("web-1", kept.getTitle());
        assertEquals(SyncableModel.STATUS_UPDATED, kept.getStatus());
        assertEquals(SyncableModel.STATUS_DELETED, container.getHostDbAdapter().getItemByRemoteId(11L).getStatus());
    }

    @Test
    public void identitySyncOffKeepsSharedAndNeededKeysAndIdentities() throws Exception {
        // With identity sync off the handler still stores shared keys and identities and those
        // other rows need, and drops the rest.
        app.getStorage().edit().putBoolean("sync_identities", false).commit();
        // Inserted without a server id; identity 13 below names its local id, so the incoming row
        // updates this one, which is why 13 comes first in the expected list.
        IdentityDBModel local = synced(container.getIdentityDbAdapter(), new IdentityDBModel(), null);
        SharedSshConfigIdentityDBModel sharedLink = new SharedSshConfigIdentityDBModel(5, local.getIdInDatabase());
        synced(container.getSharedSshConfigIdentityDbAdapter(), sharedLink, 99L);
        String c = enc("{}");

        // Key 3 is only used by identity 15, and identities 14 and 15 are neither shared nor
        // needed by another row, so they and key 3 are not expected; identity 12 is needed by
        // proxy 21 and brings key 2 with it.
        handle(200, """
                {"ssh_keys": [{"id": 1, "shared": true, "content": %s}, {"id": 2, "content": %s},
                              {"id": 3, "content": %s}, {"id": 4, "shared": false, "content": %s}],
                 "ssh_identities": [{"id": 11, "shared": true, "content": %s},
                                    {"id": 12, "shared": false, "local_id": 7, "ssh_key_id": {"id": 2}, "content": %s},
                                    {"id": 13, "shared": false, "local_id": %d, "ssh_key_id": {"id": 4}, "content": %s},
                                    {"id": 14, "shared": false, "local_id": 8, "content": %s},
                                    {"id": 15, "ssh_key_id": {"id": 3}, "content": %s}],
                 "proxies": [{"id": 21, "identity_id": {"id": 12}, "content": %s}],
                 "delete_set": {"shared_ssh_config_identities": [99]},
                 "last_sync": "2024-05-01T10:20:30"}""".formatted(c, c, c, c, c, c, local.getIdInDatabase(), c, c, c, c));

        assertEquals(List.of(1L, 2L, 4L), remoteIds(container.getSshKeyDbAdapter()));
        assertEquals(List.of(13L, 11L, 12L), remoteIds(container.getIdentityDbAdapter()));
    }

    @Test
    public void badRequestsFillTheBundleOrStoreTheServerTime() throws Exception {
        Bundle bundle = new Bundle();
        // A 400 with an error message is parcelled into the bundle under
        // "bad_request_error_model", and no sync time is stored.
        handle(400, "{\"error_message\": \"User does not have permission to create shared data.\"}", bundle);
        BulkBadRequest error = bundle.getParcelable("bad_request_error_model");
        assertEquals("User does not have permission to create shared data.", error.getErrorMessage());
        assertNull(app.getStorage().getString(SYNC_TIME, null));

        // A 400 carrying only "now" stores that server time as the sync time, converted to the
        // same form as last_sync.
        handle(400, "{\"now\": \"2024-06-01T08:00:00\"}", new Bundle());
        assertEquals("2024-06-01 08:00:00", app.getStorage().getString(SYNC_TIME, null));
    }

    @Test
    public void signedOutAppChangesNothing() throws Exception {
        // Clearing the account preferences signs the app out before the response arrives.
        app.getSharedPreferences("account", Context.MODE_PRIVATE).edit().clear().commit();

        int status = handle(201, "{\"tags\": [{\"id\": 1, \"content\": %s}], \"last_sync\": \"2024-05-01T10:20:30\"}"
                .formatted(enc("{}")));

        // The status code is still returned, but no tag and no sync time are written.
        assertEquals(201, status);
        assertTrue(container.getTagDbAdapter().getItemList(null).isEmpty());
        assertNull(app.getStorage().getString(SYNC_TIME, null));
    }

    @Test
    public void passesAfterMergeClearOddSnippetStructuresAndSetCredentialsModes() throws Exception {
        // The structure names a variable "dir", so it fits "ls {{dir}}" but not "ls {{path}}".
        String structure = "[{\"type\": \"text\", \"content\": \"ls \"}, {\"type\": \"variable\", \"content\": \"dir\"}]";
        SnippetDBModel odd = synced(container.getSnippetDbAdapter(), new SnippetDBModel("ls", "ls {{path}}", structure, null), 1L);
        SnippetDBModel fine = synced(container.getSnippetDbAdapter(), new SnippetDBModel("ls", "ls {{dir}}", structure, null), 2L);
        GroupDBModel shared = new GroupDBModel();
        shared.setShared(true);
        synced(container.getGroupDbAdapter(), shared, 3L);

        // An empty bulk still runs the after-merge passes over rows already stored.
        handle(200, "{\"last_sync\": \"2024-05-01T10:20:30\"}");

        SnippetDBModel cleared = container.getSnippetDbAdapter().getItemByLocalId(odd.getIdInDatabase());
        // A structure whose variable does not match the expression is emptied and the snippet
        // marked STATUS_UPDATED so the change is sent back.
        assertEquals("", cleared.getScriptStructure());
        assertEquals(SyncableModel.STATUS_UPDATED, cleared.getStatus());
        assertEquals(structure, container.getSnippetDbAdapter().getItemByLocalId(fine.getIdInDatabase()).getScriptStructure());
        // A shared group is given the "credentials_sharing" credentials mode by the pass.
        assertEquals("credentials_sharing", container.getGroupDbAdapter().getItemByRemoteId(3L).getCredentialsMode());
    }

    private String enc(String content) {
        // Wraps the ciphertext in quotes so it can be put into the JSON templates as a string
        // value.
        return "\"" + session.encrypt(content) + "\"";
    }

    private int handle(int code, String json) throws FailedToDecryptBulkModel {
        return handle(code, json, new Bundle());
    }

    private int handle(int code, String json, Bundle bundle) throws FailedToDecryptBulkModel {
        // Codes below 300 become a success holding the decoded model; higher codes become an error
        // whose body carries the raw JSON for the handler to parse.
        Response<BulkModelFullData> response = code < 300
                ? Response.success(code, Serialization.INSTANCE.getJson().decodeFromString(BulkModelFullData.Companion.serializer(), json))
                : Response.error(code, ResponseBody.create(json, MediaType.get("application/json")));
        // Every call runs as "action_full_sync" with an empty map.
        return handler.handleBulkResponse("action_full_sync", response, bundle, session, new HashMap<>());
    }

    /**
     * Setting the server id before insert stores the row as one the server already knows; a null
     * id leaves it local only.
     */
    private static <M extends SyncableModel> M synced(DbAdapterAbstract<M> adapter, M row, Long remoteId) {
        row.setIdOnServer(remoteId);
        adapter.insert(row);
        return row;
    }

    /**
     * Server ids in the order getItemListWhichNotDeleted returns the rows, so the expected lists
     * in the tests also check that order.
     */
    private static List<Long> remoteIds(DbAdapterAbstract<?> adapter) {
        List<Long> ids = new ArrayList<>();
        for (SyncableModel row : adapter.getItemListWhichNotDeleted()) {
            ids.add(row.getIdOnServer());
        }
        return ids;
    }
}
