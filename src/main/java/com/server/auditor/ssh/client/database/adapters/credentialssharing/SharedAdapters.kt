package com.server.auditor.ssh.client.database.adapters.credentialssharing

import com.server.auditor.ssh.client.database.Database
import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract
import com.server.auditor.ssh.client.database.models.SharedTelnetConfigIdentityDBModel
import com.server.auditor.ssh.client.database.models.credentialssharing.SharedSshConfigIdentityDBModel

class SharedSshConfigIdentityDBAdapter(database: Database) :
    DbAdapterAbstract<SharedSshConfigIdentityDBModel>(database, SharedSshConfigIdentityDBModel::class.java) {

    /** The shared link of this SSH config that is not marked deleted, or null. */
    fun findItemBySharedSshConfigId(sshConfigId: Long): SharedSshConfigIdentityDBModel? =
        findNotDeleted("ssh_config_id", sshConfigId)

    /** Every shared link to this identity, whatever its sync mark. */
    fun listAllKindItemsByIdentityId(identityId: Long): List<SharedSshConfigIdentityDBModel> =
        query("identity_id = ?", identityId.toString())
}

class SharedTelnetConfigIdentityDBAdapter(database: Database) :
    DbAdapterAbstract<SharedTelnetConfigIdentityDBModel>(database, SharedTelnetConfigIdentityDBModel::class.java) {

    /** The shared link of this Telnet config that is not marked deleted, or null. */
    fun findItemBySharedTelnetConfigId(telnetConfigId: Long): SharedTelnetConfigIdentityDBModel? =
        findNotDeleted("telnet_config_id", telnetConfigId)

    /** Every shared link to this identity, whatever its sync mark. */
    fun listAllKindItemsByIdentityId(identityId: Long): List<SharedTelnetConfigIdentityDBModel> =
        query("identity_id = ?", identityId.toString())
}
