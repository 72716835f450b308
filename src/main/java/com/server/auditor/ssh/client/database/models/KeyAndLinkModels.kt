package com.server.auditor.ssh.client.database.models

/** A certificate signed for an SSH key. */
class SshCertificateDBModel(
    var sshKeyId: Long? = null,
    var certificate: String? = null,
    var isShared: Boolean = false,
) : SyncableModel()

/** A set of private keys used together; keys holds them as a JSON array. */
class MultiKeyDBModel(var label: String? = null, var keys: String = "[]") : SyncableModel()

/** Links a tag to a host. */
class TagHostDBModel(var tagId: Long = 0, var hostId: Long = 0) : SyncableModel()

/** Links a snippet to a host it runs on. */
class SnippetHostDBModel(var snippetId: Long = 0, var hostId: Long = 0) : SyncableModel()

/** The hosts an SSH config jumps through: their local ids in order, comma-separated. */
class ChainHostDBModel(var sshConfigId: Long = 0, var hostIds: String = "") : SyncableModel() {
    fun hostIdList(): List<Long> = hostIds.split(",").mapNotNull(String::toLongOrNull)
}
