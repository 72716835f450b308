/*
 * Carries a port forwarding rule through sync: its host by remote id, and encrypted content that,
 * once decrypted, is JSON for RuleContent, which BulkMergeRule copies into the rule row along with
 * the host's local id.
 */
package com.server.auditor.ssh.client.synchronization.api.models.pfrule

import com.server.auditor.ssh.client.synchronization.api.submodels.SyncFullData
import com.server.auditor.ssh.client.synchronization.api.submodels.WithResourceId
import encryption.Encrypted
import kotlinx.serialization.Serializable

/** A port forwarding rule of a host; its content (RuleContent) is encrypted. */
@Serializable
data class RuleFullData(
    override val id: Int,
    override val localId: Long? = null,
    override val updatedAt: String? = null,
    override val encryptedWith: Long? = null,
    val hostId: WithResourceId? = null,
    @Encrypted var content: String? = null,
) : SyncFullData

/**
 * Ports are nullable Ints; any omitted field decodes as null.
 */
@Serializable
data class RuleContent(
    val type: String? = null,
    val host: String? = null,
    val localPort: Int? = null,
    val remotePort: Int? = null,
    val boundAddress: String? = null,
    val label: String? = null,
)
