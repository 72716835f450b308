/*
 * Carries a host through sync: SyncFullData ids and change time, group and config references by
 * remote id, and encrypted content that, once decrypted, is JSON for HostContent, which
 * BulkMergeHosts copies into the host row.
 */
package com.server.auditor.ssh.client.synchronization.api.models.host

import com.server.auditor.ssh.client.synchronization.api.submodels.SyncFullData
import com.server.auditor.ssh.client.synchronization.api.submodels.WithResourceId
import encryption.Encrypted
import kotlinx.serialization.Serializable

/** A host; its content (HostContent) is encrypted. */
@Serializable
data class HostFullData(
    override val id: Int,
    override val localId: Long? = null,
    override val updatedAt: String? = null,
    override val encryptedWith: Long? = null,
    val groupId: WithResourceId? = null,
    val sshConfigId: WithResourceId? = null,
    val telnetConfigId: WithResourceId? = null,
    val credentialsMode: String? = null,
    val shared: Boolean? = null,
    @Encrypted var content: String? = null,
) : SyncFullData

/**
 * Each field defaults to null, so an omitted field decodes as null.
 */
@Serializable
data class HostContent(
    val label: String? = null, val address: String? = null,
    val localPath: String? = null, val osModelType: String? = null, val backspaceType: Int? = null,
)
