/*
 * Declares one adapter per syncable model kind on top of DbAdapterAbstract. Each adapter hands the
 * base its database and the model's Class object. Most add nothing of their own.
 * SshCertificateDBAdapter, TagHostDBAdapter and ChainHostDBAdapter each add one lookup by a
 * foreign-key column, using the base's query or findNotDeleted. Each Long id is bound as a string
 * argument to a "?" placeholder rather than spliced into the selection text.
 */
package com.server.auditor.ssh.client.database.adapters

import com.server.auditor.ssh.client.database.Database
import com.server.auditor.ssh.client.database.models.ChainHostDBModel
import com.server.auditor.ssh.client.database.models.KnownHostsDBModel
import com.server.auditor.ssh.client.database.models.MultiKeyDBModel
import com.server.auditor.ssh.client.database.models.RuleDBModel
import com.server.auditor.ssh.client.database.models.SnippetHostDBModel
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel
import com.server.auditor.ssh.client.database.models.SshCertificateDBModel
import com.server.auditor.ssh.client.database.models.SyncableModel
import com.server.auditor.ssh.client.database.models.TagHostDBModel

/**
 * All behaviour of this adapter comes from DbAdapterAbstract; the class only fixes the model type
 * to SnippetPackageDBModel.
 */
class PackageDBAdapter(database: Database) :
    DbAdapterAbstract<SnippetPackageDBModel>(database, SnippetPackageDBModel::class.java)

class RuleDBAdapter(database: Database) : DbAdapterAbstract<RuleDBModel>(database, RuleDBModel::class.java)

class KnownHostsDBAdapter(database: Database) :
    DbAdapterAbstract<KnownHostsDBModel>(database, KnownHostsDBModel::class.java)

/**
 * The certificate lookup filters only on ssh_key_id, so rows with any status, including
 * STATUS_DELETED (3), are returned.
 */
class SshCertificateDBAdapter(database: Database) :
    DbAdapterAbstract<SshCertificateDBModel>(database, SshCertificateDBModel::class.java) {

    /** The certificates of this key, whatever their sync mark. */
    fun listBySshKeyId(sshKeyId: Long): List<SshCertificateDBModel> = query("ssh_key_id = ?", sshKeyId.toString())
}

class MultiKeyDBAdapter(database: Database) : DbAdapterAbstract<MultiKeyDBModel>(database, MultiKeyDBModel::class.java)

/**
 * The status filter compares against STATUS_DELETED (3) as a string. Rows marked synced (0),
 * created (1) or updated (2) all match, so links still waiting to sync are included.
 */
class TagHostDBAdapter(database: Database) : DbAdapterAbstract<TagHostDBModel>(database, TagHostDBModel::class.java) {

    /** The tag links of this host that are not marked deleted. */
    fun listByHostId(hostId: Long): List<TagHostDBModel> =
        query("host_id = ? AND status != ?", hostId.toString(), SyncableModel.STATUS_DELETED.toString())
}

class SnippetHostDBAdapter(database: Database) :
    DbAdapterAbstract<SnippetHostDBModel>(database, SnippetHostDBModel::class.java)

class ChainHostDBAdapter(database: Database) :
    DbAdapterAbstract<ChainHostDBModel>(database, ChainHostDBModel::class.java) {

    /** The chain of this SSH config that is not marked deleted, or null. */
    fun findItemBySshConfigId(sshConfigId: Long): ChainHostDBModel? = findNotDeleted("ssh_config_id", sshConfigId)
}
