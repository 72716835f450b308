package di

import com.server.auditor.ssh.client.app.App
import serialization.Serialization
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.kotlinx.serialization.asConverterFactory
import storage.Storage

/**
 * What the account API's callers share: the client for the API and the stored account that
 * authorizes its requests.
 */
object SyncComponents {

    /** The setting holding the account API's base URL; unset, the stand-in server on this machine. */
    private const val BASE_URL_SETTING = "sync_base_url"
    private const val DEFAULT_BASE_URL = "http://127.0.0.1:8750/"

    /** Each request carries the signed-in account's user name and API key. */
    private val client: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor { chain ->
            val request = chain.request().newBuilder()
            App.getInstance().apiKey?.let { request.header("Authorization", "ApiKey ${it.username}:${it.key}") }
            chain.proceed(request.build())
        }.build()
    }

    /** Builds the account API's services (`create(Service::class.java)`) at the base URL set now. */
    fun syncRestApiClientFactory(): Retrofit = Retrofit.Builder()
        .baseUrl(App.getInstance().storage.getString(BASE_URL_SETTING, DEFAULT_BASE_URL)!!)
        .client(client)
        .addConverterFactory(Serialization.json.asConverterFactory("application/json".toMediaType()))
        .build()

    /**
     * The stored account: "username", "api_key", "encryption_key" (Base64 of the AES key of its
     * items) and the sync's own values, such as the last sync time.
     */
    fun syncStorage(): Storage = App.getInstance().credentials
}
