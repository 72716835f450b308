package com.server.auditor.ssh.client.synchronization.api.models.taghost

import com.server.auditor.ssh.client.synchronization.api.submodels.SyncFullData
import com.server.auditor.ssh.client.synchronization.api.submodels.WithResourceId
import kotlinx.serialization.Serializable

/** Links a tag to a host. */
@Serializable
data class TagHostFullData(
    override val id: Int,
    override val localId: Long? = null,
    override val updatedAt: String? = null,
    val tagId: WithResourceId,
    val hostId: WithResourceId,
) : SyncFullData
