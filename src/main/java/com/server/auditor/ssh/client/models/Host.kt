package com.server.auditor.ssh.client.models

import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.models.connections.Connection
import com.server.auditor.ssh.client.models.properties.LocalProperties
import com.server.auditor.ssh.client.models.properties.SshProperties
import com.server.auditor.ssh.client.models.properties.TelnetProperties
import os.OsModel

/** A host the user keeps: a connection in a group, with the kind of system it runs. */
class Host(
    host: String?,
    alias: String?,
    sshProperties: SshProperties?,
    telnetProperties: TelnetProperties?,
    localProperties: LocalProperties?,
    var group: GroupDBModel?,
    backspaceType: Int?,
) : Connection(host, alias, sshProperties, telnetProperties, localProperties, backspaceType) {
    var osModelType: OsModel.OsModelType? = null
}

/** The credentials a connection logs in with. */
class Identity(
    var id: Long = -1,
    var title: String? = null,
    var username: String? = null,
    var password: String? = null,
    var isVisible: Boolean = false,
) : java.io.Serializable {
    /** The title of the group the identity is inherited from, if any. */
    var groupTitle: String? = null
}

/** The jump hosts an SSH connection goes through, in order. */
class ChainingHost(var hostIds: List<Long> = emptyList()) : java.io.Serializable
