package com.server.auditor.ssh.client.synchronization.api.submodels

import kotlinx.serialization.Serializable

/**
 * One item of a bulk: its remote id, the local id the server echoes for an item this device sent,
 * and the server's change time. An item with encrypted fields names the shared key it is
 * encrypted with (null: the account's own key).
 */
interface SyncFullData {
    val id: Int
    val localId: Long?
    val updatedAt: String?
    val encryptedWith: Long? get() = null
}

/** A reference to another item by its remote id. */
@Serializable
data class WithResourceId(val id: Int)

/** The decrypted content of an item that holds only a label. */
@Serializable
data class LabelContent(val label: String? = null)

/** The decrypted content of an SSH or Telnet config; a Telnet config has no variables, mosh or forwarding. */
@Serializable
data class ConfigContent(
    val port: Int? = null, val charset: String? = null, val colorScheme: String? = null, val fontSize: Int? = null,
    val environmentVariables: String? = null, val useMosh: Boolean = false, val moshServerCommand: String? = null,
    val agentForwarding: Boolean = false,
)
