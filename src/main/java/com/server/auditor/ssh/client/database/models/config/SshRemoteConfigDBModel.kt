package com.server.auditor.ssh.client.database.models.config

import com.server.auditor.ssh.client.database.models.SyncableModel

/** The SSH settings of a host or a group. */
class SshRemoteConfigDBModel(
    var port: Int? = null,
    var charset: String? = null,
    var colorScheme: String? = null,
    var proxyId: Long? = null,
    var fontSize: Int? = null,
    var startupSnippetId: Long? = null,
    var environmentVariables: String? = null,
    var useMosh: Boolean = false,
    var moshServerCommand: String? = null,
    var agentForwarding: Boolean = false,
) : SyncableModel()
