package com.server.auditor.ssh.client.database.models.config

import com.server.auditor.ssh.client.database.models.SyncableModel

/** The SSH settings of a host or a group. */
class SshRemoteConfigDBModel(
    var port: Int? = null,
    var charset: String? = null,
    var colorScheme: String? = null,
    var proxyId: Long? = null,
    var startupSnippetId: Long? = null,
) : SyncableModel()
