package changes

import com.server.auditor.ssh.client.database.models.GroupDBModel
import core.AppContainer

/**
 * Collects the groups a change to shared credentials touched: one entry per group, however often
 * it is added. A group added to be marked is marked updated for the next sync once, at its first
 * such add (a group the server does not know yet stays marked created).
 */
class ModelChangeCollector {

    private val marked = HashSet<Long>()

    fun addModel(model: GroupDBModel, markForSync: Boolean) {
        if (markForSync && marked.add(model.idInDatabase)) {
            AppContainer.getInstance().groupApiAdapter.putItem(model)
        }
    }
}
