package com.server.auditor.ssh.client.synchronization.api.models.snippethost

import com.server.auditor.ssh.client.synchronization.api.submodels.SyncFullData
import com.server.auditor.ssh.client.synchronization.api.submodels.WithResourceId
import kotlinx.serialization.Serializable

/** Links a snippet to a host it runs on. */
@Serializable
data class SnippetHostFullData(
    override val id: Int,
    override val localId: Long? = null,
    override val updatedAt: String? = null,
    val snippetId: WithResourceId,
    val hostId: WithResourceId,
) : SyncFullData
