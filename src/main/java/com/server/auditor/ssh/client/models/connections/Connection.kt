package com.server.auditor.ssh.client.models.connections

import com.server.auditor.ssh.client.models.properties.LocalProperties
import com.server.auditor.ssh.client.models.properties.SshProperties
import com.server.auditor.ssh.client.models.properties.TelnetProperties

/**
 * Something the app connects to: an address with an alias and its SSH, Telnet or local shell
 * settings. A stored connection has the local id of its host row; a new one has -1.
 */
open class Connection(
    var host: String?,
    var alias: String?,
    var sshProperties: SshProperties?,
    var telnetProperties: TelnetProperties?,
    var localProperties: LocalProperties?,
    var backspaceType: Int?,
) {
    var id: Long = -1
}
