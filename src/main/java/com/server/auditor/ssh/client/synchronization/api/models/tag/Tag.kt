package com.server.auditor.ssh.client.synchronization.api.models.tag

import com.server.auditor.ssh.client.synchronization.api.submodels.SyncFullData
import encryption.Encrypted
import kotlinx.serialization.Serializable

/** A tag; its content (LabelContent) is encrypted. */
@Serializable
data class TagFullData(
    override val id: Int,
    override val localId: Long? = null,
    override val updatedAt: String? = null,
    override val encryptedWith: Long? = null,
    @Encrypted var content: String? = null,
) : SyncFullData
