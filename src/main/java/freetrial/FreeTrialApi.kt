package freetrial

import kotlinx.serialization.Serializable
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.POST
import storage.Storage

/** The account API's answer to an offer request: its status, such as "granted". */
@Serializable
data class OfferStatus(val status: String)

/** The account API's free-trial check for the stored account. */
class FreeTrialApi(retrofit: Retrofit, private val account: Storage) {

    private interface Service {
        @POST("api/v1/account/free-trial/")
        suspend fun checkFreeTrial(): Response<OfferStatus>
    }

    private val service = retrofit.create(Service::class.java)

    /**
     * Asks whether a linked student account grants the account its free trial ("granted" or
     * "account_not_linked"); null, asking nothing, when no account is stored.
     */
    suspend fun checkFreeTrial(): Response<OfferStatus>? =
        if (account.contains("api_key")) service.checkFreeTrial() else null
}
