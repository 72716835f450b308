package com.server.auditor.ssh.client.synchronization.merge

import com.server.auditor.ssh.client.database.Database
import com.server.auditor.ssh.client.database.adapters.DbAdapterAbstract
import com.server.auditor.ssh.client.database.models.SyncableModel
import com.server.auditor.ssh.client.synchronization.api.models.bulk.DeleteSet
import com.server.auditor.ssh.client.synchronization.api.submodels.SyncFullData
import com.server.auditor.ssh.client.synchronization.api.submodels.WithResourceId
import encryption.AnnotationEncryptor
import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.Json
import crypto.CryptoSession

/**
 * Brings one type of bulk item into its table. decrypt works in place with the account's
 * session, or with the shared session an item names. merge removes the rows the delete set
 * names, then inserts or updates each item, matched by remote id, or by the local id the server
 * echoes for an item this device sent. Each service gives only its mapping.
 */
abstract class BulkDataMergeService<T : SyncFullData>(
    private val cryptoSession: CryptoSession,
    private val sharedSessions: Map<Long, CryptoSession>,
    private val type: Class<T>,
    private val json: Json? = null,
) {

    fun decrypt(list: List<T>) {
        for (item in list) {
            val session = item.encryptedWith?.let { sharedSessions[it] } ?: cryptoSession
            AnnotationEncryptor(session).decrypt(item, type)
        }
    }

    abstract fun merge(list: List<T>, deleteSet: DeleteSet)

    /**
     * The shared merge. fill copies an item into its row and returns false to leave the item
     * out (content that did not decrypt, a link whose ends are not here). Merged rows are marked
     * synced, but a row changed or deleted on this device while the sync ran keeps that change,
     * which the next sync sends.
     */
    protected fun <M : SyncableModel> merge(
        list: List<T>, deletedIds: List<Long>, adapter: DbAdapterAbstract<M>,
        newRow: () -> M, fill: (T, M) -> Boolean,
    ) {
        for (remoteId in deletedIds) {
            adapter.getItemByRemoteId(remoteId)?.let(adapter::remove)
        }
        for (item in list) {
            val row = adapter.getItemByRemoteId(item.id.toLong())
                ?: item.localId?.let(adapter::getItemByLocalId)
                ?: newRow()
            val pending = if (row.status == SyncableModel.STATUS_SYNCED) null
                else Database.columnsOf(row.javaClass).filter { it.declaringClass != SyncableModel::class.java }
                    .associateWith { it.get(row) }
            if (!fill(item, row)) continue
            row.idOnServer = item.id.toLong()
            row.updatedAt = item.updatedAt
            val kept = pending.orEmpty().filter { (column, value) -> column.get(row) != value }
            kept.forEach { (column, value) -> column.set(row, value) }
            row.status = when {
                row.status == SyncableModel.STATUS_DELETED -> SyncableModel.STATUS_DELETED
                kept.isEmpty() -> SyncableModel.STATUS_SYNCED
                else -> SyncableModel.STATUS_UPDATED
            }
            if (row.idInDatabase == 0L) adapter.insert(row) else adapter.update(row)
        }
    }

    /** The local id of the row a reference names, or null when there is none. */
    protected fun localId(adapter: DbAdapterAbstract<*>, reference: WithResourceId?): Long? =
        reference?.let { adapter.getItemByRemoteId(it.id.toLong())?.idInDatabase }

    /** Sets a link's two ends when both were found; false when either is missing. */
    protected fun linked(first: Long?, second: Long?, set: (Long, Long) -> Unit): Boolean {
        if (first == null || second == null) return false
        set(first, second)
        return true
    }

    /** The decrypted content; null when it is missing or did not decrypt. */
    protected fun <C> content(deserializer: DeserializationStrategy<C>, text: String?): C? =
        text?.let { json!!.decodeFromString(deserializer, it) }
}
