package serialization

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.SerializationException
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonNamingStrategy
import logging.ErrorLogger

/** The app's JSON settings for the account API and for the encrypted contents of its items. */
object Serialization {
    @OptIn(ExperimentalSerializationApi::class)
    val json = Json {
        ignoreUnknownKeys = true
        explicitNulls = false
        namingStrategy = JsonNamingStrategy.SnakeCase
    }

    val serializationHelper = SerializationHelper(json)
}

/** Decoding that tolerates a missing or unreadable text. */
class SerializationHelper(private val json: Json) {

    /** Null for a null text and, reported, for a text that does not decode. */
    fun <T> decodeOrNull(deserializer: DeserializationStrategy<T>, text: String?): T? {
        if (text == null) return null
        return try {
            json.decodeFromString(deserializer, text)
        } catch (e: SerializationException) {
            ErrorLogger.e(e)
            null
        }
    }
}
