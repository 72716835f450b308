package crypto

import com.server.auditor.ssh.client.synchronization.CryptoErrorCollector
import java.security.GeneralSecurityException
import java.security.SecureRandom
import java.util.Base64
import javax.crypto.Cipher
import javax.crypto.spec.GCMParameterSpec
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Encrypts and decrypts the sensitive fields of synced items with one AES key (the account's, or
 * a shared one). A field's text carries its format: "v5:" and Base64 of a 12-byte nonce and the
 * AES-GCM output; the older "v3:" is Base64 of a 16-byte IV and AES-CBC output, read only.
 */
class CryptoSession(key: ByteArray) {

    private val key = SecretKeySpec(key, "AES")
    private val random = SecureRandom()

    /** Where decrypt reports the fields it could not decrypt. */
    var errorCollector: CryptoErrorCollector? = null

    fun encrypt(plainText: String): String {
        val nonce = ByteArray(NONCE_SIZE).also(random::nextBytes)
        val cipher = Cipher.getInstance("AES/GCM/NoPadding")
        cipher.init(Cipher.ENCRYPT_MODE, key, GCMParameterSpec(TAG_BITS, nonce))
        return V5 + Base64.getEncoder().encodeToString(nonce + cipher.doFinal(plainText.toByteArray()))
    }

    /**
     * The plain text, or null when the text does not decrypt with this key; that failure goes to
     * the error collector with the item's type and remote id and the text's version (a text of
     * no known format counts as the current version).
     */
    fun decrypt(encrypted: String, type: String, remoteId: Long): String? {
        val version = if (encrypted.startsWith(V3)) 3 else 5
        return try {
            val data = Base64.getDecoder().decode(encrypted.substringAfter(':'))
            val cipher: Cipher
            val ivSize: Int
            if (version == 3) {
                ivSize = IV3_SIZE
                cipher = Cipher.getInstance("AES/CBC/PKCS5Padding")
                cipher.init(Cipher.DECRYPT_MODE, key, IvParameterSpec(data, 0, ivSize))
            } else {
                require(encrypted.startsWith(V5))
                ivSize = NONCE_SIZE
                cipher = Cipher.getInstance("AES/GCM/NoPadding")
                cipher.init(Cipher.DECRYPT_MODE, key, GCMParameterSpec(TAG_BITS, data, 0, ivSize))
            }
            String(cipher.doFinal(data, ivSize, data.size - ivSize))
        } catch (e: GeneralSecurityException) {
            report(type, remoteId, version)
        } catch (e: IllegalArgumentException) {
            report(type, remoteId, version)
        }
    }

    private fun report(type: String, remoteId: Long, version: Int): String? {
        errorCollector?.add(CryptoErrorCollector.CryptoError.RemoteDecryptError(type, remoteId, version))
        return null
    }

    private companion object {
        const val V5 = "v5:"
        const val V3 = "v3:"
        const val NONCE_SIZE = 12
        const val IV3_SIZE = 16
        const val TAG_BITS = 128
    }
}
