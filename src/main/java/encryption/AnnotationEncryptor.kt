package encryption

import com.server.auditor.ssh.client.synchronization.api.submodels.SyncFullData
import crypto.CryptoSession

/** Marks a String field of a sync model that travels encrypted. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Encrypted

/** Decrypts, in place, every field of a model marked @Encrypted. */
class AnnotationEncryptor(private val cryptoSession: CryptoSession) {

    /**
     * A field that does not decrypt becomes null; the session reports it with the model's type
     * and remote id.
     */
    fun <T : Any> decrypt(model: T, type: Class<T>): T {
        val remoteId = (model as? SyncFullData)?.id?.toLong() ?: 0L
        for (field in type.declaredFields) {
            if (!field.isAnnotationPresent(Encrypted::class.java)) continue
            field.isAccessible = true
            val text = field.get(model) as String? ?: continue
            field.set(model, cryptoSession.decrypt(text, type.simpleName, remoteId))
        }
        return model
    }
}
