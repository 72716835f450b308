package interactors

import freetrial.FreeTrialApi
import kotlinx.serialization.SerializationException
import java.io.IOException

/** Checks the free trial that a linked student account gives. */
class FreeTrialInteractor(private val api: FreeTrialApi) {

    sealed class Result {
        data object Granted : Result()
        data object AccountNotLinked : Result()
        /** The server refused or failed the request, or no account is stored. */
        data object Error : Result()
        data object NetworkError : Result()
        /** An answer that could not be read. */
        data class Failure(val error: Exception) : Result()
    }

    suspend fun checkFreeTrial(): Result = try {
        val response = api.checkFreeTrial()
        val status = response?.body()?.status
        when {
            response == null || !response.isSuccessful -> Result.Error
            status == "granted" -> Result.Granted
            status == "account_not_linked" -> Result.AccountNotLinked
            else -> Result.Failure(IllegalStateException("Unknown free-trial status: $status"))
        }
    } catch (e: IOException) {
        Result.NetworkError
    } catch (e: SerializationException) {
        Result.Failure(e)
    }
}
