/*
 * Each listed snippet id that has a stored row is written back, unchanged, through the snippet API
 * adapter so the next sync sends it.
 */
package managers

import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter
import com.server.auditor.ssh.client.database.adapters.SnippetDBAdapter
import com.server.auditor.ssh.client.database.adapters.TagDBAdapter
import core.AppContainer
import storage.Storage

/** Marks the snippets a form changed for the next sync. */
class SnippetsHelper(
    private val snippets: SnippetDBAdapter,
    syncStorage: Storage,
    tags: TagDBAdapter,
    connections: HostsDBAdapter,
) {
    fun updateSnippets(snippetIds: List<Long>) {
        val api = AppContainer.getInstance().snippetApiAdapter
        // Ids with no stored row are dropped without notice.
        snippetIds.mapNotNull { snippets.getItemByLocalId(it) }.forEach { api.putItem(it) }
    }
}
