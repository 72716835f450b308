package offers

import com.server.auditor.ssh.client.app.App

/**
 * The introductory offer's state, kept in the app's settings: whether it is still offered and
 * whether a request of it runs.
 */
class OfferStateStore(app: App) {

    private val storage = app.storage

    /** The offer is shown until its flow ends it. */
    fun isOfferActive(): Boolean = storage.getBoolean(OFFER_ACTIVE, true)

    fun setOfferActive(active: Boolean) {
        storage.edit().putBoolean(OFFER_ACTIVE, active).apply()
    }

    fun setLoading(loading: Boolean) {
        storage.edit().putBoolean(OFFER_LOADING, loading).apply()
    }

    private companion object {
        const val OFFER_ACTIVE = "introductory_offer_active"
        const val OFFER_LOADING = "introductory_offer_loading"
    }
}
