package com.server.auditor.ssh.client.interactors.snippets

import serialization.Serialization
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

/**
 * A snippet's script structure is a JSON list of parts: text as it is, and variables, written
 * in the plain script as {{name}}.
 */
class SnippetVariablesWorkaround {

    @Serializable
    private data class ScriptPart(val type: String, val content: String)

    /** The plain script the structure stands for; null when the structure does not read. */
    fun createPlainScriptFromStructureJson(json: String): String? {
        val parts = Serialization.serializationHelper.decodeOrNull(ListSerializer(ScriptPart.serializer()), json)
        return parts?.joinToString("") { if (it.type == "variable") "{{${it.content}}}" else it.content }
    }
}
