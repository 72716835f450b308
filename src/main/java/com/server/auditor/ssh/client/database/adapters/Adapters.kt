/*
 * Binds model classes to concrete table adapters; all reading and writing comes from
 * DbAdapterAbstract, which finds the table in Database.TABLES and the columns through
 * Database.columnsOf. Each class passed here therefore has to be a TABLES key, or constructing its
 * adapter throws. Only the two config-identity adapters add a lookup of their own, built on
 * findNotDeleted.
 */
package com.server.auditor.ssh.client.database.adapters

import com.server.auditor.ssh.client.database.Database
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.database.models.HostDBModel
import com.server.auditor.ssh.client.database.models.IdentityDBModel
import com.server.auditor.ssh.client.database.models.ProxyDBModel
import com.server.auditor.ssh.client.database.models.SnippetDBModel
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import com.server.auditor.ssh.client.database.models.TagDBModel
import com.server.auditor.ssh.client.database.models.TelnetConfigIdentityDBModel
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel
import com.server.auditor.ssh.client.database.models.config.TelnetRemoteConfigDBModel
import repository.HostDBRepository
import vault.VaultItem

class GroupDBAdapter(database: Database) : DbAdapterAbstract<GroupDBModel>(database, GroupDBModel::class.java)

/**
 * With no body given, every member HostDBRepository requires is met by members inherited from
 * DbAdapterAbstract or by the interface's own defaults.
 */
class HostsDBAdapter(database: Database) :
    DbAdapterAbstract<HostDBModel>(database, HostDBModel::class.java), HostDBRepository

class SshConfigDBAdapter(database: Database) :
    DbAdapterAbstract<SshRemoteConfigDBModel>(database, SshRemoteConfigDBModel::class.java)

class TelnetConfigDBAdapter(database: Database) :
    DbAdapterAbstract<TelnetRemoteConfigDBModel>(database, TelnetRemoteConfigDBModel::class.java)

class ProxyDBAdapter(database: Database) : DbAdapterAbstract<ProxyDBModel>(database, ProxyDBModel::class.java)

class IdentityDBAdapter(database: Database) : DbAdapterAbstract<IdentityDBModel>(database, IdentityDBModel::class.java)

class SshKeyDBAdapter(database: Database) : DbAdapterAbstract<SshKeyDBModel>(database, SshKeyDBModel::class.java)

class SnippetDBAdapter(database: Database) : DbAdapterAbstract<SnippetDBModel>(database, SnippetDBModel::class.java)

class TagDBAdapter(database: Database) : DbAdapterAbstract<TagDBModel>(database, TagDBModel::class.java)

class VaultDBAdapter(database: Database) : DbAdapterAbstract<VaultItem>(database, VaultItem::class.java)

/**
 * Rows come ordered by _id, so when several rows not marked deleted link the same config, the one
 * with the lowest local id is returned. The literal ssh_config_id has to match a column the
 * model's fields produce, or the query fails.
 */
class SshConfigIdentityDBAdapter(database: Database) :
    DbAdapterAbstract<SshConfigIdentityDBModel>(database, SshConfigIdentityDBModel::class.java) {

    /** The link of this SSH config that is not marked deleted, or null. */
    fun findItemBySshConfigId(sshConfigId: Long): SshConfigIdentityDBModel? =
        findNotDeleted("ssh_config_id", sshConfigId)
}

/**
 * Same lookup as the SSH variant, on the telnet_config_id column.
 */
class TelnetConfigIdentityDBAdapter(database: Database) :
    DbAdapterAbstract<TelnetConfigIdentityDBModel>(database, TelnetConfigIdentityDBModel::class.java) {

    /** The link of this Telnet config that is not marked deleted, or null. */
    fun findItemByTelnetConfigId(telnetConfigId: Long): TelnetConfigIdentityDBModel? =
        findNotDeleted("telnet_config_id", telnetConfigId)
}
