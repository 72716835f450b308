package com.server.auditor.ssh.client.synchronization.api.models.ssh.key

import com.server.auditor.ssh.client.synchronization.api.submodels.SyncFullData
import encryption.Encrypted
import kotlinx.serialization.Serializable

/** An SSH key; its content (SshKeyContent) is encrypted. */
@Serializable
data class SshKeyFullData(
    override val id: Int,
    override val localId: Long? = null,
    override val updatedAt: String? = null,
    override val encryptedWith: Long? = null,
    val shared: Boolean? = null,
    @Encrypted var content: String? = null,
) : SyncFullData

@Serializable
data class SshKeyContent(
    val label: String? = null,
    val privateKey: String? = null,
    val publicKey: String? = null,
    val passphrase: String? = null,
)

/**
 * A key as this device sends it: a local id, and the remote id (0 while the server does not know it).
 */
class SshKeyBulk(val localId: Long?, val remoteId: Long)
