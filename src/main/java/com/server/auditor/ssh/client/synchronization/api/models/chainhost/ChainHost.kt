package com.server.auditor.ssh.client.synchronization.api.models.chainhost

import com.server.auditor.ssh.client.synchronization.api.submodels.SyncFullData
import com.server.auditor.ssh.client.synchronization.api.submodels.WithResourceId
import kotlinx.serialization.Serializable

/** The hosts an SSH config jumps through, in order. */
@Serializable
data class ChainHostFullData(
    override val id: Int,
    override val localId: Long? = null,
    override val updatedAt: String? = null,
    val sshConfigId: WithResourceId,
    val hostsChain: List<WithResourceId> = emptyList(),
) : SyncFullData
