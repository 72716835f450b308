package vault

import com.server.auditor.ssh.client.database.models.SyncableModel

/**
 * A stored vault: entries encrypted with its key name it by local id in their encryptedWith.
 */
class VaultItem(var title: String? = null) : SyncableModel() {

    val id: Long
        get() = idInDatabase
}
