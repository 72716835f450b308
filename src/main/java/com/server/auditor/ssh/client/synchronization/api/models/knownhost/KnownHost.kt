/*
 * Carries a known host key through sync; its encrypted content, once decrypted, is JSON for
 * KnownHostContent, which BulkMergeKnownHosts copies into the row.
 */
package com.server.auditor.ssh.client.synchronization.api.models.knownhost

import com.server.auditor.ssh.client.synchronization.api.submodels.SyncFullData
import encryption.Encrypted
import kotlinx.serialization.Serializable

/** A known host key; its content (KnownHostContent) is encrypted. */
@Serializable
data class KnownHostFullData(
    override val id: Int,
    override val localId: Long? = null,
    override val updatedAt: String? = null,
    override val encryptedWith: Long? = null,
    @Encrypted var content: String? = null,
) : SyncFullData

/**
 * Both fields default to null when omitted.
 */
@Serializable
data class KnownHostContent(val hostname: String? = null, val publicKey: String? = null)
