package vault

import com.server.auditor.ssh.client.database.adapters.VaultDBAdapter
import com.server.auditor.ssh.client.database.models.SyncableModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Whether an entry's encryptedWith names a vault this device keeps, i.e. the entry is encrypted
 * with that vault's key.
 */
class IsEncryptedUseCase(private val repository: VaultDBAdapter) {

    suspend fun isEncrypted(encryptedWith: Long?): Boolean {
        if (encryptedWith == null) return false
        val vault = withContext(Dispatchers.IO) { repository.getItemByLocalId(encryptedWith) }
        return vault != null && vault.status != SyncableModel.STATUS_DELETED
    }
}
