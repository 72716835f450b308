/*
 * Shows or hides the edit, duplicate, delete and vault actions of a selection menu, based on
 * whether the selected snippets or packages are encrypted. setItems supplies the list that
 * selection indices point into, so it must be called before onSelectionChanged. Each selection
 * change first hides those actions. A main-thread coroutine then checks encryption and shows some
 * of them again.
 */
package app.helpers

import android.view.Menu
import com.server.auditor.ssh.client.R
import di.ServiceLocator
import snippets.SnippetsAdapter.SelectedItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch
import vault.IsEncryptedUseCase
import vault.VaultMenuHelper

class VaultMenuController {

    private val job = Job()
    private val scope = CoroutineScope(Dispatchers.Main + job)
    private val items = mutableListOf<SelectedItem>()

    fun onSelectionChanged(menu: Menu, selectedItems: List<Int>) {
        // A lookup still running for an earlier selection must not re-show its actions.
        job.cancelChildren()
        hideVaultItems(menu)
        // Exactly one index takes the single-item path. Any other count, zero included, takes the
        // multi-item path.
        if (selectedItems.size == 1) bindSingleItemMenu(menu, selectedItems.first())
        else bindMultiItemMenu(menu, selectedItems)
    }

    private fun bindSingleItemMenu(menu: Menu, index: Int) {
        // An index beyond the current items leaves every action hidden.
        if (index !in items.indices) return
        bindItemMenu(menu, items[index])
    }

    private fun bindMultiItemMenu(menu: Menu, indices: List<Int>) {
        // Indices outside the current items are skipped, as on the single path.
        applyMenuState(menu, indices.mapNotNull { items.getOrNull(it) })
    }

    private fun bindItemMenu(menu: Menu, item: SelectedItem) {
        scope.launch {
            val isEncrypted = IsEncryptedUseCase(ServiceLocator.provideRepository()).isEncrypted(item.encryptedId())
            // Edit is shown for any single item. Duplicate is considered only for snippets, and
            // both duplicate and delete follow the encryption check.
            menu.setEditVisible(true)
            if (item.snippet != null) menu.setDuplicateVisible(isEncrypted)
            menu.setDeleteVisible(isEncrypted)
            if (isEncrypted) {
                VaultMenuHelper.disableGroup(menu)
            }
        }
    }

    private fun applyMenuState(menu: Menu, selected: List<SelectedItem>) {
        scope.launch {
            val ids = collectEncryptedIds(selected)
            if (ids.isNotEmpty()) menu.setDeleteVisible(checkAllEncrypted(ids))
            else menu.setDeleteVisible(true)

            // With no ids, all() returns true. For example, two items whose snippet and package
            // both lack encryptedWith give an empty id list, so delete is shown and the group is
            // still disabled.
            val encrypted = checkAllEncrypted(ids)
            if (encrypted) VaultMenuHelper.disableGroup(menu)
        }
    }

    private fun hideVaultItems(menu: Menu) {
        menu.setEditVisible(false)
        menu.setDuplicateVisible(false)
        menu.setDeleteVisible(false)
        menu.findItem(R.id.move_to_vault)?.isVisible = false
        menu.findItem(R.id.copy_to_vault)?.isVisible = false
    }

    private fun Menu.setDeleteVisible(visible: Boolean) {
        findItem(R.id.delete)?.isVisible = visible
    }

    private fun Menu.setDuplicateVisible(visible: Boolean) {
        findItem(R.id.duplicate)?.isVisible = visible
    }

    private fun Menu.setEditVisible(visible: Boolean) {
        findItem(R.id.edit)?.isVisible = visible
    }

    // A present snippet decides alone; the package is only consulted when there is no snippet.
    private fun SelectedItem.encryptedId(): Long? {
        val snippetItem = snippet
        return if (snippetItem != null) snippetItem.encryptedWith else packageItem?.encryptedWith
    }

    private fun collectEncryptedIds(list: List<SelectedItem>) = list.mapNotNull { it.encryptedId() }

    /**
     * A fresh use case is built for each id, and checking stops at the first id reported as not
     * encrypted.
     */
    private suspend fun checkAllEncrypted(ids: List<Long>) =
        ids.all { IsEncryptedUseCase(ServiceLocator.provideRepository()).isEncrypted(it) }

    /**
     * The old items are replaced completely, so indices from any later selection refer to this new
     * list.
     */
    fun setItems(containers: List<SelectedItem>) {
        items.clear()
        items.addAll(containers)
    }
}
