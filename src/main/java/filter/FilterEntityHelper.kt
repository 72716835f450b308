package filter

import vault.VaultItem

/**
 * Which vaults the lists are filtered to; listeners hear of each change.
 */
class FilterEntityHelper {

    interface Listener {
        fun onFilterChanged()
    }

    private val listeners = LinkedHashSet<Listener>()

    /** Null while every vault is selected. */
    private var selected: List<VaultItem>? = null

    fun addListener(listener: Listener) {
        listeners.add(listener)
    }

    /** The number of selected vaults, or -1 when all are. */
    fun getSelectedCount(): Int = selected?.size ?: -1

    fun getSelectedItems(): List<VaultItem> = selected.orEmpty()

    /** Null selects every vault. */
    fun setSelectedItems(items: List<VaultItem>?) {
        selected = items?.toList()
        listeners.toList().forEach { it.onFilterChanged() }
    }

    companion object {
        private val instance = FilterEntityHelper()

        fun getInstance(): FilterEntityHelper = instance
    }
}
