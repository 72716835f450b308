package com.server.auditor.ssh.client.synchronization.api.models.group

import com.server.auditor.ssh.client.synchronization.api.submodels.SyncFullData
import com.server.auditor.ssh.client.synchronization.api.submodels.WithResourceId
import encryption.Encrypted
import kotlinx.serialization.Serializable

/** A group of hosts; its content (LabelContent) is encrypted. */
@Serializable
data class GroupFullData(
    override val id: Int,
    override val localId: Long? = null,
    override val updatedAt: String? = null,
    override val encryptedWith: Long? = null,
    val parentGroupId: WithResourceId? = null,
    val sshConfigId: WithResourceId? = null,
    val telnetConfigId: WithResourceId? = null,
    val credentialsMode: String? = null,
    val shared: Boolean? = null,
    @Encrypted var content: String? = null,
) : SyncFullData

/** Orders groups so that each comes after its parent. */
@Suppress("FINAL_UPPER_BOUND")
class ReorderGroupUtil<T : GroupFullData> {

    /**
     * Reorders the list in place, keeping the given order otherwise. A parent not in the list
     * counts as already placed; groups caught in a parent cycle keep their order at the end.
     */
    fun reorderGroupList(list: MutableList<T>) {
        val pending = ArrayList(list)
        val placed = HashSet<Int>()
        val ordered = ArrayList<T>(list.size)
        val inList = list.mapTo(HashSet()) { it.id }
        var progress = true
        while (pending.isNotEmpty() && progress) {
            val ready = pending.filter { group ->
                val parent = group.parentGroupId?.id
                parent == null || parent !in inList || parent in placed
            }
            ready.forEach { placed.add(it.id) }
            ordered.addAll(ready)
            pending.removeAll(ready.toSet())
            progress = ready.isNotEmpty()
        }
        ordered.addAll(pending)
        if (ordered != list) {
            list.clear()
            list.addAll(ordered)
        }
    }
}
