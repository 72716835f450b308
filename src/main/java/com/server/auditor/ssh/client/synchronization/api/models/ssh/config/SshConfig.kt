package com.server.auditor.ssh.client.synchronization.api.models.ssh.config

import com.server.auditor.ssh.client.synchronization.api.submodels.SyncFullData
import com.server.auditor.ssh.client.synchronization.api.submodels.WithResourceId
import encryption.Encrypted
import kotlinx.serialization.Serializable

/** The SSH settings of a host or group; its content (ConfigContent) is encrypted. */
@Serializable
data class SshConfigFullData(
    override val id: Int,
    override val localId: Long? = null,
    override val updatedAt: String? = null,
    override val encryptedWith: Long? = null,
    val proxyId: WithResourceId? = null,
    val startupSnippetId: WithResourceId? = null,
    @Encrypted var content: String? = null,
) : SyncFullData
