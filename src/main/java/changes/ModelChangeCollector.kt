package changes

import com.server.auditor.ssh.client.database.models.SyncableModel

/**
 * Collects the rows a change touched, for the app to act on: one entry per row, however often it
 * is added; the last add says whether the row itself was changed.
 */
class ModelChangeCollector {

    private val changes = LinkedHashMap<Pair<Class<*>, Long>, Pair<SyncableModel, Boolean>>()

    fun addModel(model: SyncableModel, changed: Boolean) {
        changes[model.javaClass to model.idInDatabase] = model to changed
    }
}
