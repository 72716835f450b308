package ui

import freetrial.OfferStatus
import retrofit2.Response
import retrofit2.Retrofit
import retrofit2.http.POST
import storage.Storage

/** The account API's education offer request for the stored account. */
class EducationApi(retrofit: Retrofit, private val account: Storage) {

    private interface Service {
        @POST("api/v1/account/education/")
        suspend fun requestEducationOffer(): Response<OfferStatus>
    }

    private val service = retrofit.create(Service::class.java)

    /** Requests the offer ("granted" or "denied"); null, asking nothing, when no account is stored. */
    suspend fun requestEducationOffer(): Response<OfferStatus>? =
        if (account.contains("api_key")) service.requestEducationOffer() else null
}
