package encryption

import com.server.auditor.ssh.client.synchronization.api.submodels.SyncFullData
import qe.CryptoSession

/** Marks a String field of a sync model that travels encrypted. */
@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.RUNTIME)
annotation class Encrypted

/** Encrypts or decrypts, in place, every field of a model marked @Encrypted. */
class AnnotationEncryptor(private val cryptoSession: CryptoSession) {

    /** A field that does not decrypt becomes null; the session reports it. */
    fun <T : Any> decrypt(model: T, type: Class<T>): T = transform(model, type) { text ->
        cryptoSession.decrypt(text, type.simpleName, (model as? SyncFullData)?.id?.toLong() ?: 0L)
    }

    fun <T : Any> encrypt(model: T, type: Class<T>): T = transform(model, type, cryptoSession::encrypt)

    private fun <T : Any> transform(model: T, type: Class<T>, change: (String) -> String?): T {
        for (field in type.declaredFields) {
            if (!field.isAnnotationPresent(Encrypted::class.java)) continue
            field.isAccessible = true
            val text = field.get(model) as String? ?: continue
            field.set(model, change(text))
        }
        return model
    }
}
