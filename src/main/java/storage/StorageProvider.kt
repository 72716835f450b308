package storage

import kotlinx.serialization.json.Json

/** Shared parts of the stored data. */
class StorageProvider {
    object Defaults {
        /** The Json stored texts are read with. */
        @JvmStatic
        val json: Json = Json { ignoreUnknownKeys = true }
    }
}
