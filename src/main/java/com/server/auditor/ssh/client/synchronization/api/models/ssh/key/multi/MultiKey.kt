/*
 * Carries a multi-key through sync; decrypted content is JSON for MultiKeyContent, whose key list
 * BulkMergeMultiKeys stores as JSON text.
 */
package com.server.auditor.ssh.client.synchronization.api.models.ssh.key.multi

import com.server.auditor.ssh.client.synchronization.api.submodels.SyncFullData
import encryption.Encrypted
import kotlinx.serialization.Serializable

/** A set of keys used together; its content (MultiKeyContent) is encrypted. */
@Serializable
data class MultiKeyFullData(
    override val id: Int,
    override val localId: Long? = null,
    override val updatedAt: String? = null,
    override val encryptedWith: Long? = null,
    @Encrypted var content: String? = null,
) : SyncFullData

/**
 * keys defaults to an empty list, which is stored as the text [].
 */
@Serializable
data class MultiKeyContent(val label: String? = null, val keys: List<String> = emptyList())
