package com.server.auditor.ssh.client.database.models.config

import com.server.auditor.ssh.client.database.models.SyncableModel

/** The Telnet settings of a host or a group. */
class TelnetRemoteConfigDBModel(
    var port: Int? = null,
    var charset: String? = null,
    var colorScheme: String? = null,
) : SyncableModel()
