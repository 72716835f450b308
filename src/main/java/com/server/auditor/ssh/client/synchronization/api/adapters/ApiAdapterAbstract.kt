package com.server.auditor.ssh.client.synchronization.api.adapters

import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract
import com.server.auditor.ssh.client.database.models.SyncableModel

/**
 * Local changes that the next sync sends: each call writes the row and marks it created,
 * updated or deleted.
 */
abstract class ApiAdapterAbstract<T : SyncableModel>(private val dbAdapter: DbAdapterAbstract<T>) {

    fun postItem(item: T): Long {
        item.status = SyncableModel.STATUS_CREATED
        return dbAdapter.insert(item)
    }

    /** A row the server does not know yet stays marked created. */
    fun putItem(item: T) {
        if (item.status != SyncableModel.STATUS_CREATED) {
            item.status = SyncableModel.STATUS_UPDATED
        }
        dbAdapter.update(item)
    }

    /** A row the server does not know is removed at once; any other is marked deleted. */
    fun deleteItem(item: T) {
        if (item.idOnServer == null) {
            dbAdapter.remove(item)
        } else {
            item.status = SyncableModel.STATUS_DELETED
            dbAdapter.update(item)
        }
    }
}
