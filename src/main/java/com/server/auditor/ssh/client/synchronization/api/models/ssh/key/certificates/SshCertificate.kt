/*
 * Carries a key certificate through sync with its key by remote id and a shared flag that, unlike
 * the other types' flags, is non-null and defaults to false; decrypted content is JSON for
 * SshCertificateContent.
 */
package com.server.auditor.ssh.client.synchronization.api.models.ssh.key.certificates

import com.server.auditor.ssh.client.synchronization.api.submodels.SyncFullData
import com.server.auditor.ssh.client.synchronization.api.submodels.WithResourceId
import encryption.Encrypted
import kotlinx.serialization.Serializable

/** A certificate of an SSH key; its content (SshCertificateContent) is encrypted. */
@Serializable
data class SshCertificateFullData(
    override val id: Int,
    override val localId: Long? = null,
    override val updatedAt: String? = null,
    override val encryptedWith: Long? = null,
    val sshKeyId: WithResourceId? = null,
    val shared: Boolean = false,
    @Encrypted var content: String? = null,
) : SyncFullData

/**
 * When omitted, the certificate decodes as null.
 */
@Serializable
data class SshCertificateContent(val certificate: String? = null)
