package com.server.auditor.ssh.client.synchronization.api.models.telnet.config

import com.server.auditor.ssh.client.synchronization.api.submodels.SyncFullData
import encryption.Encrypted
import kotlinx.serialization.Serializable

/** The Telnet settings of a host or group; its content (ConfigContent) is encrypted. */
@Serializable
data class TelnetConfigFullData(
    override val id: Int,
    override val localId: Long? = null,
    override val updatedAt: String? = null,
    override val encryptedWith: Long? = null,
    @Encrypted var content: String? = null,
) : SyncFullData
