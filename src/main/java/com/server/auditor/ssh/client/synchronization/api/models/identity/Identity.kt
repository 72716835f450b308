package com.server.auditor.ssh.client.synchronization.api.models.identity

import com.server.auditor.ssh.client.synchronization.api.submodels.SyncFullData
import com.server.auditor.ssh.client.synchronization.api.submodels.WithResourceId
import encryption.Encrypted
import kotlinx.serialization.Serializable

/** An identity (user name, password, key); its content (IdentityContent) is encrypted. */
@Serializable
data class IdentityFullData(
    override val id: Int,
    override val localId: Long? = null,
    override val updatedAt: String? = null,
    override val encryptedWith: Long? = null,
    val sshKeyId: WithResourceId? = null,
    val shared: Boolean? = null,
    val isVisible: Boolean = true,
    @Encrypted var content: String? = null,
) : SyncFullData

@Serializable
data class IdentityContent(val label: String? = null, val username: String? = null, val password: String? = null)

/** Links an SSH config to the identity it logs in with. */
@Serializable
data class SshConfigIdentityFullData(
    override val id: Int,
    override val localId: Long? = null,
    override val updatedAt: String? = null,
    val sshConfigId: WithResourceId,
    val identityId: WithResourceId,
) : SyncFullData

/** Links a Telnet config to the identity it logs in with. */
@Serializable
data class TelnetConfigIdentityFullData(
    override val id: Int,
    override val localId: Long? = null,
    override val updatedAt: String? = null,
    val telnetConfigId: WithResourceId,
    val identityId: WithResourceId,
) : SyncFullData

/** An SSH config-identity link shared with the team. */
@Serializable
data class SharedSshConfigIdentityFullData(
    override val id: Int,
    override val localId: Long? = null,
    override val updatedAt: String? = null,
    val sshConfigId: WithResourceId,
    val identityId: WithResourceId,
) : SyncFullData

/** A Telnet config-identity link shared with the team. */
@Serializable
data class SharedTelnetConfigIdentityFullData(
    override val id: Int,
    override val localId: Long? = null,
    override val updatedAt: String? = null,
    val telnetConfigId: WithResourceId,
    val identityId: WithResourceId,
) : SyncFullData

/**
 * An identity as this device sends it. Its key reference is a String ("ssh_keys/<local id>")
 * for a key the server does not know yet, or the key's remote id as a Number. Its own remote id is
 * 0 while the server does not know it.
 */
class IdentityBulk(val sshKeyId: Any?, val localId: Long?, val remoteId: Long)
