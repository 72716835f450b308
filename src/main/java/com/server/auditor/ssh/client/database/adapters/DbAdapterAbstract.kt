package com.server.auditor.ssh.client.database.adapters

import android.content.ContentValues
import android.database.Cursor
import com.server.auditor.ssh.client.database.Database
import com.server.auditor.ssh.client.database.models.SyncableModel
import java.lang.reflect.Field

/**
 * Reads and writes one model's table. Rows marked deleted stay until the server confirms the
 * deletion, so most readers ask for getItemListWhichNotDeleted().
 */
abstract class DbAdapterAbstract<T : SyncableModel>(
    private val database: Database,
    private val type: Class<T>,
) {
    private val table = Database.TABLES.getValue(type)
    private val columns = Database.columnsOf(type)

    fun getItemListWhichNotDeleted(): List<T> =
        query("status != ?", SyncableModel.STATUS_DELETED.toString())

    /** The rows the API adapters marked created, updated or deleted: what the next sync sends. */
    fun getItemListToSync(): List<T> = query("status != ?", SyncableModel.STATUS_SYNCED.toString())

    /** Rows matching a raw SQL selection; null gives every row. */
    fun getItemList(selection: String?): List<T> = query(selection)

    fun getItemByLocalId(localId: Long): T? = query("_id = ?", localId.toString()).firstOrNull()

    fun getItemByRemoteId(remoteId: Long?): T? =
        remoteId?.let { query("id_on_server = ?", it.toString()).firstOrNull() }

    /** Inserts the row and gives the model its local id. */
    fun insert(item: T): Long {
        val values = valuesOf(item)
        values.remove("_id")
        item.idInDatabase = database.writableDatabase.insertOrThrow(table, null, values)
        return item.idInDatabase
    }

    fun update(item: T) {
        database.writableDatabase.update(table, valuesOf(item), "_id = ?", arrayOf(item.idInDatabase.toString()))
    }

    fun remove(item: T) {
        database.writableDatabase.delete(table, "_id = ?", arrayOf(item.idInDatabase.toString()))
    }

    /** The first row whose column holds this value and that is not marked deleted, or null. */
    protected fun findNotDeleted(column: String, value: Long): T? =
        query("$column = ? AND status != ?", value.toString(), SyncableModel.STATUS_DELETED.toString()).firstOrNull()

    protected fun query(selection: String?, vararg args: String): List<T> =
        database.readableDatabase.query(table, null, selection, args, null, null, "_id").use { cursor ->
            val items = ArrayList<T>()
            while (cursor.moveToNext()) {
                items.add(read(cursor))
            }
            items
        }

    private fun read(cursor: Cursor): T {
        val item = type.getDeclaredConstructor().newInstance()
        for (field in columns) {
            val index = cursor.getColumnIndexOrThrow(Database.columnName(field))
            field.set(item, if (cursor.isNull(index)) null else readValue(cursor, index, field))
        }
        return item
    }

    private fun readValue(cursor: Cursor, index: Int, field: Field): Any = when (field.type) {
        String::class.java -> cursor.getString(index)
        java.lang.Long::class.java, Long::class.javaPrimitiveType -> cursor.getLong(index)
        java.lang.Integer::class.java, Int::class.javaPrimitiveType -> cursor.getInt(index)
        java.lang.Boolean::class.java, Boolean::class.javaPrimitiveType -> cursor.getInt(index) != 0
        else -> cursor.getDouble(index)
    }

    private fun valuesOf(item: T): ContentValues {
        val values = ContentValues()
        for (field in columns) {
            val name = Database.columnName(field)
            when (val value = field.get(item)) {
                null -> values.putNull(name)
                is Long -> values.put(name, value)
                is Int -> values.put(name, value)
                is Boolean -> values.put(name, value)
                is Double -> values.put(name, value)
                else -> values.put(name, value.toString())
            }
        }
        return values
    }
}
