/*
 * Carries a snippet through sync with its package by remote id; decrypted content is JSON for
 * SnippetContent, which BulkMergeSnippets copies into the row.
 */
package com.server.auditor.ssh.client.synchronization.api.models.snippet

import com.server.auditor.ssh.client.synchronization.api.submodels.SyncFullData
import com.server.auditor.ssh.client.synchronization.api.submodels.WithResourceId
import encryption.Encrypted
import kotlinx.serialization.Serializable

/** A snippet; its content (SnippetContent) is encrypted. */
@Serializable
data class SnippetFullData(
    override val id: Int,
    override val localId: Long? = null,
    override val updatedAt: String? = null,
    override val encryptedWith: Long? = null,
    val packageId: WithResourceId? = null,
    @Encrypted var content: String? = null,
) : SyncFullData

/**
 * Only title may be null; expression and scriptStructure default to an empty string when omitted.
 */
@Serializable
data class SnippetContent(val title: String? = null, val expression: String = "", val scriptStructure: String = "")
