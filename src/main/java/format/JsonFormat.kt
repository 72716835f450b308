package format

import kotlinx.serialization.modules.EmptySerializersModule
import kotlinx.serialization.modules.SerializersModule

/** The serializers the stored JSON texts are read and written with. */
enum class JsonFormat {
    DEFAULT;

    fun module(): SerializersModule = EmptySerializersModule()
}
