package codec

import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.Json
import kotlinx.serialization.modules.SerializersModule
import model.Variable

/**
 * A connection's variables as stored text: one JSON object, each variable a name and its value;
 * a one-variable text is the entry form the variable editor reads.
 */
class VariablesCodec(module: SerializersModule) {
    private val json = Json { serializersModule = module }
    private val serializer = MapSerializer(String.serializer(), String.serializer())

    /** Null when the variables cannot be written. */
    fun encode(variables: List<Variable>): String? =
        runCatching { json.encodeToString(serializer, variables.associate { it.key to it.value }) }.getOrNull()

    /** No variables for blank or unreadable text. */
    fun decode(text: String?): List<Variable> {
        if (text.isNullOrBlank()) return emptyList()
        return runCatching { json.decodeFromString(serializer, text) }.getOrDefault(emptyMap())
            .map { (key, value) -> Variable(key, value) }
    }
}
