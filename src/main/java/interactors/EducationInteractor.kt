package interactors

import kotlinx.serialization.SerializationException
import ui.EducationApi
import java.io.IOException

/** Requests the education offer for the signed-in account. */
class EducationInteractor(private val api: EducationApi) {

    sealed class Result {
        data object Granted : Result()
        data object Denied : Result()
        /** The server refused or failed the request, its answer could not be read, or no account is stored. */
        data object Error : Result()
        data object NetworkError : Result()
    }

    suspend fun checkEducationOffer(): Result = try {
        val response = api.requestEducationOffer()
        when {
            response == null || !response.isSuccessful -> Result.Error
            response.body()?.status == "granted" -> Result.Granted
            response.body()?.status == "denied" -> Result.Denied
            else -> Result.Error
        }
    } catch (e: IOException) {
        Result.NetworkError
    } catch (e: SerializationException) {
        Result.Error
    }
}
