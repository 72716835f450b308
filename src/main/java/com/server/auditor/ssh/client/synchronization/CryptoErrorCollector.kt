package com.server.auditor.ssh.client.synchronization

/** Gathers the decryption errors of one bulk from every crypto session it is attached to. */
class CryptoErrorCollector {

    sealed class CryptoError {
        /** A field of the item with this type and remote id did not decrypt; version is its format's. */
        data class RemoteDecryptError(val type: String, val remoteId: Long, val version: Int) : CryptoError()
    }

    private val errors = ArrayList<CryptoError>()

    fun add(error: CryptoError) {
        errors.add(error)
    }

    val remoteV5DecryptErrors: List<CryptoError.RemoteDecryptError>
        get() = remoteDecryptErrors(5)

    val remoteV3DecryptErrors: List<CryptoError.RemoteDecryptError>
        get() = remoteDecryptErrors(3)

    private fun remoteDecryptErrors(version: Int) =
        errors.filterIsInstance<CryptoError.RemoteDecryptError>().filter { it.version == version }
}
