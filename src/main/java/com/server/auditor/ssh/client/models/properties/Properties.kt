package com.server.auditor.ssh.client.models.properties

import com.server.auditor.ssh.client.database.models.SnippetDBModel
import com.server.auditor.ssh.client.models.Identity
import com.server.auditor.ssh.client.models.proxy.Proxy
import groupproperties.SshPropertiesStore
import groupproperties.TelnetPropertiesStore
import groupproperties.groupChain

/**
 * Terminal settings of a connection. A value left null is inherited: the merged getters give the
 * own value, else the one of the nearest group up the chain that sets it, else null.
 */
abstract class ConnectionProperties : java.io.Serializable {
    var startupSnippet: SnippetDBModel? = null
    var charset: String? = null
    var colorScheme: String? = null
    var fontSize: Int? = null

    /** This kind's own settings of one group, or null when the group has none. */
    protected abstract fun groupProperties(groupId: Long): ConnectionProperties?

    fun getMergedCharset(groupId: Long?): String? = charset ?: fromGroups(groupId) { it.charset }

    fun getMergedColorScheme(groupId: Long?): String? = colorScheme ?: fromGroups(groupId) { it.colorScheme }

    private fun fromGroups(groupId: Long?, value: (ConnectionProperties) -> String?): String? =
        groupChain(groupId).firstNotNullOfOrNull { groupProperties(it)?.let(value) }
}

abstract class ConnectionRemoteProperties : ConnectionProperties() {
    var port: Int? = null
    var identity: Identity? = null
}

class SshProperties : ConnectionRemoteProperties() {
    var proxy: Proxy? = null
    var environmentVariables: String? = null
    var isUseMosh: Boolean = false
    var moshServerCommand: String? = null
    var isAgentForwarding: Boolean = false

    override fun groupProperties(groupId: Long) = SshPropertiesStore.get(groupId)
}

class TelnetProperties : ConnectionRemoteProperties() {
    override fun groupProperties(groupId: Long) = TelnetPropertiesStore.get(groupId)
}

/** A local shell: the path of the shell it starts; a group gives its SSH, else its Telnet values. */
class LocalProperties : ConnectionProperties() {
    var localPath: String? = null

    override fun groupProperties(groupId: Long) =
        SshPropertiesStore.get(groupId) ?: TelnetPropertiesStore.get(groupId)
}
