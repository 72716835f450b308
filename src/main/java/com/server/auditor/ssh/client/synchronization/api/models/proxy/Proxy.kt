package com.server.auditor.ssh.client.synchronization.api.models.proxy

import com.server.auditor.ssh.client.synchronization.api.submodels.SyncFullData
import com.server.auditor.ssh.client.synchronization.api.submodels.WithResourceId
import encryption.Encrypted
import kotlinx.serialization.Serializable

/** A proxy of SSH configs; its content (ProxyContent) is encrypted. */
@Serializable
data class ProxyFullData(
    override val id: Int,
    override val localId: Long? = null,
    override val updatedAt: String? = null,
    override val encryptedWith: Long? = null,
    val identityId: WithResourceId? = null,
    val shared: Boolean? = null,
    @Encrypted var content: String? = null,
) : SyncFullData

@Serializable
data class ProxyContent(val type: String? = null, val host: String? = null, val port: Int? = null)

/**
 * A proxy as this device sends it. Its identity reference is a String ("ssh_identities/<local id>")
 * or the identity's remote id as a Number.
 */
class ProxyBulk(val identityId: Any?)
