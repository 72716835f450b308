/*
 * build() makes one list() call per row type, in a fixed order. Each call reads that adapter's
 * rows to sync, files the deleted ones into the shared deleteSet map and writes the rest as
 * objects. The per-type lambdas fill each object: content() serializes and encrypts the readable
 * fields, and ref() and reference() turn local ids into references through the adapter of the list
 * they point into. deleteSet is put into the result only after every list has run.
 */
package com.server.auditor.ssh.client.synchronization

import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract
import com.server.auditor.ssh.client.database.models.SyncableModel
import com.server.auditor.ssh.client.synchronization.api.models.host.HostContent
import com.server.auditor.ssh.client.synchronization.api.models.identity.IdentityContent
import com.server.auditor.ssh.client.synchronization.api.models.proxy.ProxyContent
import com.server.auditor.ssh.client.synchronization.api.models.snippet.SnippetContent
import com.server.auditor.ssh.client.synchronization.api.models.ssh.key.SshKeyContent
import com.server.auditor.ssh.client.synchronization.api.submodels.ConfigContent
import com.server.auditor.ssh.client.synchronization.api.submodels.LabelContent
import core.AppContainer
import serialization.Serialization
import kotlinx.serialization.SerializationStrategy
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonObjectBuilder
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import crypto.CryptoSession

/**
 * The bulk this device sends: the rows the API adapters marked, each list under the name the
 * account's bulk answer gives it. A row carries its local id, which the answer echoes, and its
 * remote id once the server knows it; a deleted row goes by its remote id into delete_set. Content
 * is encrypted with the account's session, so the server never reads it. A reference to another
 * row is its remote id (a number), or "<list>/<local id>" for a row the server does not know yet,
 * which is in the same bulk.
 */
class BulkRequest(private val cryptoSession: CryptoSession) {

    private val container = AppContainer.getInstance()
    /**
     * list() fills this as a side effect, keyed by delete name. Insertion order keeps delete_set
     * in the order build() visits the lists. The map lives on the instance, so a second build()
     * overwrites the same keys.
     */
    private val deleteSet = LinkedHashMap<String, JsonElement>()

    fun build(): JsonObject = buildJsonObject {
        // Key material and the passphrase go only inside the encrypted content; the shared flag is
        // sent in clear beside it.
        list("ssh_keys", container.sshKeyDbAdapter) {
            content(SshKeyContent.serializer(), SshKeyContent(it.label, it.privateKey, it.publicKey, it.passphrase))
            put("shared", it.isShared)
        }
        // An identity points at its key by ssh_key_id; with no key id, or a key row that is gone,
        // ssh_key_id is left out.
        list("ssh_identities", container.identityDbAdapter) {
            content(IdentityContent.serializer(), IdentityContent(it.title, it.username, it.password))
            ref("ssh_key_id", "ssh_keys", container.sshKeyDbAdapter, it.sshKeyId)
            put("shared", it.isShared)
            put("is_visible", it.isVisible)
        }
        list("proxies", container.proxyDbAdapter) {
            content(ProxyContent.serializer(), ProxyContent(it.type, it.host, it.port))
            ref("identity_id", "ssh_identities", container.identityDbAdapter, it.identityId)
            put("shared", it.isShared)
        }
        list("snippets", container.snippetDbAdapter) {
            content(SnippetContent.serializer(), SnippetContent(it.title, it.expression, it.scriptStructure))
            ref("package_id", "packages", container.packageDbAdapter, it.packageId)
        }
        list("ssh_configs", container.sshConfigDbAdapter) {
            content(ConfigContent.serializer(), ConfigContent(it.port, it.charset, it.colorScheme, it.fontSize,
                it.environmentVariables, it.useMosh, it.moshServerCommand, it.agentForwarding))
            ref("proxy_id", "proxies", container.proxyDbAdapter, it.proxyId)
            ref("startup_snippet_id", "snippets", container.snippetDbAdapter, it.startupSnippetId)
        }
        list("telnet_configs", container.telnetConfigDbAdapter) {
            content(ConfigContent.serializer(), ConfigContent(it.port, it.charset, it.colorScheme, it.fontSize))
        }
        list("groups", container.groupDbAdapter) {
            content(LabelContent.serializer(), LabelContent(it.title))
            // A group can point into its own list, so a new child under a new parent sends
            // parent_group_id as "groups/<parent local id>".
            ref("parent_group_id", "groups", container.groupDbAdapter, it.parentGroupId)
            ref("ssh_config_id", "ssh_configs", container.sshConfigDbAdapter, it.sshConfigId)
            ref("telnet_config_id", "telnet_configs", container.telnetConfigDbAdapter, it.telnetConfigId)
            put("credentials_mode", it.credentialsMode)
            put("shared", it.isShared)
        }
        list("hosts", container.hostDbAdapter) {
            content(HostContent.serializer(), HostContent(it.title, it.address, it.localPath, it.osModelType, it.backspaceType))
            ref("group_id", "groups", container.groupDbAdapter, it.groupId)
            ref("ssh_config_id", "ssh_configs", container.sshConfigDbAdapter, it.sshConfigId)
            ref("telnet_config_id", "telnet_configs", container.telnetConfigDbAdapter, it.telnetConfigId)
            put("credentials_mode", it.credentialsMode)
            put("shared", it.isShared)
        }
        list("tags", container.tagDbAdapter) { content(LabelContent.serializer(), LabelContent(it.title)) }
        // A tag-host row is only its two references, with no content of its own.
        list("tag_hosts", container.tagHostDbAdapter) {
            ref("tag_id", "tags", container.tagDbAdapter, it.tagId)
            ref("host_id", "hosts", container.hostDbAdapter, it.hostId)
        }
        list("chain_hosts", container.chainHostDbAdapter) { chain ->
            ref("ssh_config_id", "ssh_configs", container.sshConfigDbAdapter, chain.sshConfigId)
            // Keeps the chain's order but skips hosts that resolve to no row. Example: for host
            // ids [7, 9, 11], where 9 is gone, 7 has remote id 30 and 11 is new, this gives [30,
            // "hosts/11"].
            putJsonArray("hosts_chain") {
                chain.hostIdList()
                    .forEach { hostId -> reference("hosts", container.hostDbAdapter, hostId)?.let { add(it) } }
            }
        }
        // The link lists are named with _set, while their delete_set entries use the plural passed
        // as deleteName: ssh_config_identity_set here, ssh_config_identities there.
        list("ssh_config_identity_set", container.sshConfigIdentityDbAdapter, "ssh_config_identities") {
            link("ssh_config_id", "ssh_configs", container.sshConfigDbAdapter, it.sshConfigId, it.identityId)
        }
        list("telnet_config_identity_set", container.telnetConfigIdentityDbAdapter, "telnet_config_identities") {
            link("telnet_config_id", "telnet_configs", container.telnetConfigDbAdapter, it.telnetConfigId, it.identityId)
        }
        // Shared links have the same shape as the personal ones above but get their own list and
        // delete entry.
        list("shared_ssh_config_identity_set", container.sharedSshConfigIdentityDbAdapter, "shared_ssh_config_identities") {
            link("ssh_config_id", "ssh_configs", container.sshConfigDbAdapter, it.sshConfigId, it.identityId)
        }
        list("shared_telnet_config_identity_set", container.sharedTelnetConfigIdentityDbAdapter, "shared_telnet_config_identities") {
            link("telnet_config_id", "telnet_configs", container.telnetConfigDbAdapter, it.telnetConfigId, it.identityId)
        }
        // This must follow every list() call, since those calls are what fill deleteSet.
        put("delete_set", JsonObject(deleteSet))
    }

    /** One list: its marked rows, and the remote ids of its deleted ones under deleteName. */
    private fun <T : SyncableModel> JsonObjectBuilder.list(
        name: String, adapter: DbAdapterAbstract<T>, deleteName: String = name, fields: JsonObjectBuilder.(T) -> Unit,
    ) {
        // Splits by status alone and keeps adapter order in both halves; every status other than
        // deleted goes with the changed rows.
        val (deleted, changed) = adapter.getItemListToSync().partition { it.status == SyncableModel.STATUS_DELETED }
        // Deleted rows with no remote id are dropped; ApiAdapterAbstract.deleteItem removes such
        // rows instead of marking them. A list with nothing deleted still gets an empty array, and
        // the list key below is likewise written even when empty.
        deleteSet[deleteName] = JsonArray(deleted.mapNotNull { row -> row.idOnServer?.let { JsonPrimitive(it) } })
        putJsonArray(name) {
            for (row in changed) {
                addJsonObject {
                    // Example: a row with local id 3 and remote id 17 gives
                    // {"id":17,"local_id":3,...}, and a new row with local id 4 gives only
                    // {"local_id":4,...}.
                    row.idOnServer?.let { put("id", it) }
                    put("local_id", row.idInDatabase)
                    fields(row)
                }
            }
        }
    }

    /**
     * The whole content object becomes one JSON string through Serialization.json, and that string
     * is encrypted as a single value under content.
     */
    private fun <C> JsonObjectBuilder.content(serializer: SerializationStrategy<C>, content: C) {
        put("content", cryptoSession.encrypt(Serialization.json.encodeToString(serializer, content)))
    }

    /** A config's link to the identity it logs in with. */
    private fun JsonObjectBuilder.link(key: String, list: String, configs: DbAdapterAbstract<*>, configId: Long, identityId: Long) {
        ref(key, list, configs, configId)
        // The config side uses the list and adapter passed in, but the identity always resolves
        // against ssh_identities, for telnet links too.
        ref("identity_id", "ssh_identities", container.identityDbAdapter, identityId)
    }

    /**
     * Writes nothing when the reference is null, so the key is absent from the body rather than
     * null.
     */
    private fun JsonObjectBuilder.ref(key: String, list: String, adapter: DbAdapterAbstract<*>, localId: Long?) {
        reference(list, adapter, localId)?.let { put(key, it) }
    }

    /** The reference to a row; null when there is no such row. */
    private fun reference(list: String, adapter: DbAdapterAbstract<*>, localId: Long?): JsonPrimitive? {
        // A null local id and an id for which getItemByLocalId returns no row both end here as
        // null.
        val row = localId?.let(adapter::getItemByLocalId) ?: return null
        // Example: group local id 4 with remote id 901 gives the number 901; without a remote id
        // it gives the string "groups/4".
        return row.idOnServer?.let { JsonPrimitive(it) } ?: JsonPrimitive("$list/$localId")
    }
}
