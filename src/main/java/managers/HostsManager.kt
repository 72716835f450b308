package managers

import com.server.auditor.ssh.client.database.Database
import com.server.auditor.ssh.client.database.models.ChainHostDBModel
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.database.models.HostDBModel
import com.server.auditor.ssh.client.database.models.IdentityDBModel
import com.server.auditor.ssh.client.database.models.ProxyDBModel
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel
import com.server.auditor.ssh.client.database.models.SyncableModel
import com.server.auditor.ssh.client.database.models.TagDBModel
import com.server.auditor.ssh.client.database.models.TagHostDBModel
import com.server.auditor.ssh.client.database.models.TelnetConfigIdentityDBModel
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel
import com.server.auditor.ssh.client.database.models.config.TelnetRemoteConfigDBModel
import com.server.auditor.ssh.client.models.ChainingHost
import com.server.auditor.ssh.client.models.Host
import com.server.auditor.ssh.client.models.Identity
import com.server.auditor.ssh.client.models.properties.ConnectionProperties
import com.server.auditor.ssh.client.models.properties.SshProperties
import com.server.auditor.ssh.client.models.properties.TelnetProperties
import com.server.auditor.ssh.client.models.proxy.Proxy
import com.server.auditor.ssh.client.synchronization.SyncService
import com.server.auditor.ssh.client.synchronization.api.adapters.ApiAdapterAbstract
import core.AppContainer
import errors.SyncException

/**
 * Stores the hosts the user edits: the host row, its SSH and Telnet config rows (a local shell's
 * settings go in an SSH config row, the way a group's SSH settings reach its local shells), their
 * identities, the SSH proxy and jump-host chain, the host's group and its tags. Each row is
 * written through its API adapter, so the next sync sends it; an unchanged row is left as it is.
 */
class HostsManager(private val syncService: SyncService) {

    private val container = AppContainer.getInstance()

    /** Set by the writes of one add or save when they change a row. */
    private var changed = false

    /** Stores a new host, whose id becomes its row's, and starts a sync that sends it. */
    fun add(host: Host, chainingHost: ChainingHost?, tags: List<TagDBModel>) {
        host.id = write(host, null, chainingHost, tags)
        syncService.startFullSync()
    }

    /**
     * Stores the changes of a stored host; true when any row changed. Throws SyncException when the
     * host's row is gone or marked deleted (a sync removed it).
     */
    @Throws(SyncException::class)
    fun save(host: Host, chainingHost: ChainingHost?, tags: List<TagDBModel>): Boolean {
        val stored = container.hostDbAdapter.getItemByLocalId(host.id)
            ?.takeIf { it.status != SyncableModel.STATUS_DELETED }
            ?: throw SyncException("Host ${host.id} is no longer stored")
        changed = false
        write(host, stored, chainingHost, tags)
        return changed
    }

    /**
     * Stores a group's own SSH and Telnet settings in its config rows, which the group row then
     * points at; true when any row changed.
     */
    fun saveGroup(group: GroupDBModel, ssh: SshProperties?, telnet: TelnetProperties?): Boolean {
        changed = false
        group.sshConfigId = sshConfig(group.sshConfigId, ssh)
        group.telnetConfigId = telnetConfig(group.telnetConfigId, telnet)
        put(container.groupApiAdapter, container.groupDbAdapter.getItemByLocalId(group.idInDatabase), group)
        return changed
    }

    private fun write(host: Host, stored: HostDBModel?, chainingHost: ChainingHost?, tags: List<TagDBModel>): Long {
        val sshConfigId = sshConfig(stored?.sshConfigId, host.sshProperties ?: host.localProperties)
        val telnetConfigId = telnetConfig(stored?.telnetConfigId, host.telnetProperties)
        val group = host.group?.also { if (it.idInDatabase == 0L) put(container.groupApiAdapter, null, it) }
        val row = HostDBModel(
            host.alias, host.host, group?.idInDatabase, sshConfigId, telnetConfigId,
            stored?.credentialsMode, stored?.isShared ?: false,
        ).apply {
            localPath = host.localProperties?.localPath
            osModelType = host.osModelType?.name
            backspaceType = host.backspaceType
        }
        val hostId = put(container.hostApiAdapter, stored, row)
        chain(sshConfigId, chainingHost)
        tags(hostId, tags)
        return hostId
    }

    /** The SSH config row of SSH (or local shell) settings; none given keeps the stored one. */
    private fun sshConfig(storedId: Long?, properties: ConnectionProperties?): Long? {
        properties ?: return storedId
        val stored = storedId?.let(container.sshConfigDbAdapter::getItemByLocalId)
        val ssh = properties as? SshProperties
        val row = SshRemoteConfigDBModel(
            ssh?.port, properties.charset, properties.colorScheme, proxy(stored?.proxyId, ssh?.proxy),
            properties.fontSize, properties.startupSnippet?.idInDatabase, ssh?.environmentVariables,
            ssh?.isUseMosh ?: false, ssh?.moshServerCommand, ssh?.isAgentForwarding ?: false,
        )
        val configId = put(container.sshConfigApiAdapter, stored, row)
        val link = container.sshConfigIdentityDbAdapter.findItemBySshConfigId(configId)
        link(container.sshConfigIdentityApiAdapter, link, identity(link?.identityId, ssh?.identity)) {
            SshConfigIdentityDBModel(configId, it)
        }
        return configId
    }

    /** The Telnet config row of Telnet settings; none given keeps the stored one. */
    private fun telnetConfig(storedId: Long?, properties: TelnetProperties?): Long? {
        properties ?: return storedId
        val stored = storedId?.let(container.telnetConfigDbAdapter::getItemByLocalId)
        val row = TelnetRemoteConfigDBModel(properties.port, properties.charset, properties.colorScheme, properties.fontSize)
        val configId = put(container.telnetConfigApiAdapter, stored, row)
        val link = container.telnetConfigIdentityDbAdapter.findItemByTelnetConfigId(configId)
        link(container.telnetConfigIdentityApiAdapter, link, identity(link?.identityId, properties.identity)) {
            TelnetConfigIdentityDBModel(configId, it)
        }
        return configId
    }

    /** The proxy row of the SSH config; none given removes the stored one with its own identity. */
    private fun proxy(storedId: Long?, proxy: Proxy?): Long? {
        val stored = storedId?.let(container.proxyDbAdapter::getItemByLocalId)
        val identityId = identity(stored?.identityId, proxy?.identity)
        if (proxy == null) {
            remove(container.proxyApiAdapter, stored)
            return null
        }
        val row = ProxyDBModel(proxy.type, proxy.host, proxy.port, identityId, stored?.isShared ?: false)
        return put(container.proxyApiAdapter, stored, row)
    }

    /**
     * The identity to link: a keychain (visible) one as it is, else the connection's own, written
     * from the credentials. The connection's own identity goes when it is no longer used.
     */
    private fun identity(storedId: Long?, identity: Identity?): Long? {
        val own = storedId?.let(container.identityDbAdapter::getItemByLocalId)?.takeIf { !it.isVisible }
        if (identity == null || identity.isVisible) {
            remove(container.identityApiAdapter, own)
            return identity?.id
        }
        val row = IdentityDBModel(identity.title, identity.username, identity.password, own?.sshKeyId, false, own?.isShared ?: false)
        return put(container.identityApiAdapter, own, row)
    }

    /** A config's identity link: written for an identity, removed without one. */
    private fun <T : SyncableModel> link(api: ApiAdapterAbstract<T>, stored: T?, identityId: Long?, row: (Long) -> T) {
        if (identityId == null) remove(api, stored) else put(api, stored, row(identityId))
    }

    /** The jump hosts of the SSH config; no chain (or no SSH config) removes the stored one. */
    private fun chain(sshConfigId: Long?, chainingHost: ChainingHost?) {
        val stored = sshConfigId?.let(container.chainHostDbAdapter::findItemBySshConfigId)
        if (sshConfigId == null || chainingHost == null || chainingHost.hostIds.isEmpty()) {
            remove(container.chainHostApiAdapter, stored)
        } else {
            put(container.chainHostApiAdapter, stored, ChainHostDBModel(sshConfigId, chainingHost.hostIds.joinToString(",")))
        }
    }

    /** New tags are stored (a stored title links its tag), renamed ones updated; the host's links follow the list. */
    private fun tags(hostId: Long, tags: List<TagDBModel>) {
        val tagIds = tags.map { tag ->
            val stored = container.tagDbAdapter.getItemByLocalId(tag.idInDatabase)
                ?: container.tagDbAdapter.getItemListWhichNotDeleted().firstOrNull { it.title == tag.title }
            put(container.tagApiAdapter, stored, if (stored == null) tag else TagDBModel(tag.title))
        }.distinct()
        val links = container.tagHostDbAdapter.listByHostId(hostId)
        links.filter { it.tagId !in tagIds }.forEach { remove(container.tagHostApiAdapter, it) }
        tagIds.filter { id -> links.none { it.tagId == id } }
            .forEach { put(container.tagHostApiAdapter, null, TagHostDBModel(it, hostId)) }
    }

    /** Stores the row in place of the stored one, when it is new or its values differ; its local id. */
    private fun <T : SyncableModel> put(api: ApiAdapterAbstract<T>, stored: T?, row: T): Long {
        if (stored == null) {
            changed = true
            return api.postItem(row)
        }
        row.idInDatabase = stored.idInDatabase
        row.idOnServer = stored.idOnServer
        row.status = stored.status
        row.updatedAt = stored.updatedAt
        if (Database.columnsOf(row.javaClass).any { it.get(row) != it.get(stored) }) {
            changed = true
            api.putItem(row)
        }
        return row.idInDatabase
    }

    private fun <T : SyncableModel> remove(api: ApiAdapterAbstract<T>, stored: T?) {
        if (stored != null) {
            changed = true
            api.deleteItem(stored)
        }
    }
}
