/*
 * Builds an SQLite schema by reflection from the model classes in TABLES and shares that
 * field-to-column mapping with the table adapters. onCreate walks TABLES, collects each model's
 * fields with columnsOf, names them with columnName and types them with sqlType. DbAdapterAbstract
 * reuses TABLES, columnsOf and columnName to write rows and read them back, so the schema and the
 * row mapping follow one field list.
 */
package com.server.auditor.ssh.client.database

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper
import com.server.auditor.ssh.client.database.models.ChainHostDBModel
import com.server.auditor.ssh.client.database.models.GroupDBModel
import com.server.auditor.ssh.client.database.models.HostDBModel
import com.server.auditor.ssh.client.database.models.IdentityDBModel
import com.server.auditor.ssh.client.database.models.KnownHostsDBModel
import com.server.auditor.ssh.client.database.models.MultiKeyDBModel
import com.server.auditor.ssh.client.database.models.ProxyDBModel
import com.server.auditor.ssh.client.database.models.RuleDBModel
import com.server.auditor.ssh.client.database.models.SharedTelnetConfigIdentityDBModel
import com.server.auditor.ssh.client.database.models.SnippetDBModel
import com.server.auditor.ssh.client.database.models.SnippetHostDBModel
import com.server.auditor.ssh.client.database.models.SnippetPackageDBModel
import com.server.auditor.ssh.client.database.models.SshCertificateDBModel
import com.server.auditor.ssh.client.database.models.SshConfigIdentityDBModel
import com.server.auditor.ssh.client.database.models.SshKeyDBModel
import com.server.auditor.ssh.client.database.models.SyncableModel
import com.server.auditor.ssh.client.database.models.TagDBModel
import com.server.auditor.ssh.client.database.models.TagHostDBModel
import com.server.auditor.ssh.client.database.models.TelnetConfigIdentityDBModel
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel
import com.server.auditor.ssh.client.database.models.config.TelnetRemoteConfigDBModel
import com.server.auditor.ssh.client.database.models.credentialssharing.SharedSshConfigIdentityDBModel
import java.lang.reflect.Field
import vault.VaultItem
import java.lang.reflect.Modifier

/**
 * The app's SQLite database. The schema: one table per model in TABLES, one column per field of
 * the model (camelCase names in snake_case, the local id as _id).
 */
class Database(context: Context) : SQLiteOpenHelper(context, NAME, null, VERSION) {

    override fun onCreate(db: SQLiteDatabase) {
        for ((type, table) in TABLES) {
            // idInDatabase is left out because columnName maps it to _id, which the statement
            // already declares as the primary key; keeping it would name _id twice.
            val columns = columnsOf(type).filter { it.name != "idInDatabase" }
                .joinToString { "${columnName(it)} ${sqlType(it.type)}" }
            // A String field hostName and a Long field port give "host_name TEXT, port INTEGER",
            // since joinToString separates with a comma and a space.
            db.execSQL("CREATE TABLE $table (_id INTEGER PRIMARY KEY AUTOINCREMENT, $columns)")
        }
    }

    /**
     * Every table in TABLES is dropped and rebuilt, so a version change discards all stored rows
     * instead of migrating them; tables not in TABLES are left alone.
     */
    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) {
        for (table in TABLES.values) {
            db.execSQL("DROP TABLE IF EXISTS $table")
        }
        onCreate(db)
    }

    companion object {
        private const val NAME = "app.db"
        private const val VERSION = 1

        /**
         * linkedMapOf keeps insertion order, so tables are created and dropped in this order.
         * DbAdapterAbstract looks its table up with getValue, so a model missing here makes its
         * adapter throw on construction.
         */
        val TABLES: Map<Class<out SyncableModel>, String> = linkedMapOf(
            GroupDBModel::class.java to "groups",
            HostDBModel::class.java to "hosts",
            SshRemoteConfigDBModel::class.java to "ssh_config",
            TelnetRemoteConfigDBModel::class.java to "telnet_config",
            ProxyDBModel::class.java to "proxy",
            IdentityDBModel::class.java to "identity",
            SshKeyDBModel::class.java to "ssh_key",
            SnippetDBModel::class.java to "snippet",
            SnippetPackageDBModel::class.java to "snippet_package",
            TagDBModel::class.java to "tag",
            KnownHostsDBModel::class.java to "known_hosts",
            RuleDBModel::class.java to "pf_rule",
            SshConfigIdentityDBModel::class.java to "ssh_config_identity",
            TelnetConfigIdentityDBModel::class.java to "telnet_config_identity",
            SharedSshConfigIdentityDBModel::class.java to "shared_ssh_config_identity",
            SharedTelnetConfigIdentityDBModel::class.java to "shared_telnet_config_identity",
            SshCertificateDBModel::class.java to "ssh_certificate",
            MultiKeyDBModel::class.java to "multi_key",
            TagHostDBModel::class.java to "tag_host",
            SnippetHostDBModel::class.java to "snippet_host",
            ChainHostDBModel::class.java to "chain_host",
            VaultItem::class.java to "vault",
        )

        /** The model's fields, its base classes' first. */
        fun columnsOf(type: Class<*>): List<Field> {
            val fields = mutableListOf<Field>()
            var current: Class<*>? = type
            // The walk stops before Object and puts each class's fields at the front, so base
            // fields come first: if B extends A, A declares a and B declares b1 and b2, the result
            // is a, b1, b2.
            while (current != null && current != Any::class.java) {
                // Static fields, such as constants, and synthetic fields never become columns.
                fields.addAll(0, current.declaredFields.filter { !Modifier.isStatic(it.modifiers) && !it.isSynthetic })
                current = current.superclass
            }
            fields.forEach { it.isAccessible = true }
            return fields
        }

        /**
         * Each capital gets an underscore before it, then the name is lowercased: idOnServer
         * becomes id_On_Server, then id_on_server, the form getItemByRemoteId queries.
         */
        fun columnName(field: Field): String =
            if (field.name == "idInDatabase") "_id" else field.name.replace(Regex("([A-Z])"), "_$1").lowercase()

        /**
         * Only String maps to TEXT and double to REAL; every other type, Boolean included, is
         * declared INTEGER, and readValue turns it back into a Boolean by comparing with zero.
         */
        private fun sqlType(type: Class<*>): String = when (type) {
            String::class.java -> "TEXT"
            java.lang.Double::class.java, Double::class.javaPrimitiveType -> "REAL"
            else -> "INTEGER"
        }
    }
}
