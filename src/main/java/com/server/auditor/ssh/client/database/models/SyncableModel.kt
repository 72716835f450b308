package com.server.auditor.ssh.client.database.models

/**
 * A row that syncs with the account: its local id, its remote id once the server knows it, and
 * its sync mark. Each field of a model is one column of its table (see Database).
 */
abstract class SyncableModel : java.io.Serializable {
    var idInDatabase: Long = 0
    var idOnServer: Long? = null
    var status: Int = STATUS_SYNCED
    var updatedAt: String? = null

    companion object {
        const val STATUS_SYNCED = 0
        const val STATUS_CREATED = 1
        const val STATUS_UPDATED = 2
        const val STATUS_DELETED = 3
    }
}
