package groupproperties

import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.database.models.IdentityDBModel
import com.server.auditor.ssh.client.database.models.ProxyDBModel
import com.server.auditor.ssh.client.models.ChainingHost
import com.server.auditor.ssh.client.models.Identity
import com.server.auditor.ssh.client.models.properties.ConnectionRemoteProperties
import com.server.auditor.ssh.client.models.properties.SshProperties
import com.server.auditor.ssh.client.models.properties.TelnetProperties
import com.server.auditor.ssh.client.models.proxy.Proxy
import core.AppContainer
import types.ConnectionType

private fun group(groupId: Long): GroupDBModel? = AppContainer.getInstance().groupDbAdapter.getItemByLocalId(groupId)

private fun identity(identityId: Long?): Identity? = identityId?.let {
    AppContainer.getInstance().identityDbAdapter.getItemByLocalId(it)?.toIdentity()
}

private fun IdentityDBModel.toIdentity() = Identity(idInDatabase, title, username, password, isVisible)

/** The group and its ancestors, nearest first. */
fun groupChain(groupId: Long?): List<Long> {
    val groups = AppContainer.getInstance().groupDbAdapter
    val chain = ArrayList<Long>()
    var id = groupId
    while (id != null && id !in chain) {
        chain.add(id)
        id = groups.getItemByLocalId(id)?.parentGroupId
    }
    return chain
}

/** Fills each value still unset from the group's own. */
private fun <T : ConnectionRemoteProperties> T.inherit(own: T) {
    port = port ?: own.port
    charset = charset ?: own.charset
    colorScheme = colorScheme ?: own.colorScheme
    fontSize = fontSize ?: own.fontSize
    startupSnippet = startupSnippet ?: own.startupSnippet
    identity = identity ?: own.identity
}

/** A group's own SSH settings, read from its SSH config row. */
object SshPropertiesStore {
    /** The settings the group gives its connections: each from the nearest group up the chain that sets it. */
    @JvmStatic
    fun loadForGroup(groupId: Long): SshProperties = SshProperties().apply {
        groupChain(groupId).mapNotNull(::get).forEach { own ->
            inherit(own)
            proxy = proxy ?: own.proxy
            environmentVariables = environmentVariables ?: own.environmentVariables
            if (!isUseMosh && own.isUseMosh) {
                isUseMosh = true
                moshServerCommand = own.moshServerCommand
            }
            isAgentForwarding = isAgentForwarding || own.isAgentForwarding
        }
    }

    @JvmStatic
    fun get(groupId: Long): SshProperties? = group(groupId)?.sshConfigId?.let { forConfig(it) }

    /** The settings of one SSH config row, a group's or a host's. */
    @JvmStatic
    fun forConfig(configId: Long): SshProperties? {
        val container = AppContainer.getInstance()
        val config = container.sshConfigDbAdapter.getItemByLocalId(configId) ?: return null
        return SshProperties().apply {
            port = config.port
            charset = config.charset
            colorScheme = config.colorScheme
            fontSize = config.fontSize
            startupSnippet = config.startupSnippetId?.let { container.snippetDbAdapter.getItemByLocalId(it) }
            environmentVariables = config.environmentVariables
            isUseMosh = config.useMosh
            moshServerCommand = config.moshServerCommand
            isAgentForwarding = config.agentForwarding
            identity = identity(container.sshConfigIdentityDbAdapter.findItemBySshConfigId(configId)?.identityId)
            proxy = config.proxyId?.let { container.proxyDbAdapter.getItemByLocalId(it) }?.let(::proxy)
        }
    }

    /** A stored proxy, with its identity. */
    @JvmStatic
    fun proxy(row: ProxyDBModel) = Proxy(row.type, row.host, row.port, identity(row.identityId))

    /** The jump-host chain of one SSH config row, or null when it has none. */
    @JvmStatic
    fun chainForConfig(configId: Long): ChainingHost? =
        AppContainer.getInstance().chainHostDbAdapter.findItemBySshConfigId(configId)
            ?.let { ChainingHost(it.hostIdList()) }
}

/** A group's own Telnet settings, read from its Telnet config row. */
object TelnetPropertiesStore {
    /** The settings the group gives its connections: each from the nearest group up the chain that sets it. */
    @JvmStatic
    fun loadForGroup(groupId: Long): TelnetProperties =
        TelnetProperties().apply { groupChain(groupId).mapNotNull(::get).forEach { inherit(it) } }

    @JvmStatic
    fun get(groupId: Long): TelnetProperties? = group(groupId)?.telnetConfigId?.let { forConfig(it) }

    /** The settings of one Telnet config row, a group's or a host's. */
    @JvmStatic
    fun forConfig(configId: Long): TelnetProperties? {
        val container = AppContainer.getInstance()
        val config = container.telnetConfigDbAdapter.getItemByLocalId(configId) ?: return null
        return TelnetProperties().apply {
            port = config.port
            charset = config.charset
            colorScheme = config.colorScheme
            fontSize = config.fontSize
            identity = identity(container.telnetConfigIdentityDbAdapter.findItemByTelnetConfigId(configId)?.identityId)
        }
    }
}

/** Which settings a group carries. */
object PropertiesResolver {
    @JvmStatic
    fun resolve(groupId: Long): ConnectionType {
        val ssh = SshPropertiesStore.get(groupId) != null
        val telnet = TelnetPropertiesStore.get(groupId) != null
        return when {
            ssh && telnet -> ConnectionType.both_ssh_telnet
            ssh -> ConnectionType.ssh
            telnet -> ConnectionType.telnet
            else -> ConnectionType.none
        }
    }
}
