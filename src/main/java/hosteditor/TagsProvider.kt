/*
 * Finds a connection's tags by reading the tag links stored for that host id. Each link's tag is
 * then loaded from the tag adapter passed in.
 */
package hosteditor

import com.server.auditor.ssh.client.database.adapters.HostsDBAdapter
import com.server.auditor.ssh.client.database.adapters.SnippetDBAdapter
import com.server.auditor.ssh.client.database.adapters.TagDBAdapter
import com.server.auditor.ssh.client.database.models.TagDBModel
import core.AppContainer
import storage.Storage

/** The tags a stored connection carries, through its tag links. */
class TagsProvider(
    private val tags: TagDBAdapter,
    snippets: SnippetDBAdapter,
    connections: HostsDBAdapter,
    syncStorage: Storage,
) {
    /**
     * A link whose tag row is not found is dropped by mapNotNull, so the list can be shorter than
     * the links. The order follows the links as returned.
     */
    fun getTagsForConnection(connectionId: Long): List<TagDBModel> =
        AppContainer.getInstance().tagHostDbAdapter.listByHostId(connectionId)
            .mapNotNull { tags.getItemByLocalId(it.tagId) }
}
