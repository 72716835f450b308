/*
 * Inflates a vault filter menu item and shows on its action view either the number of selected
 * vaults or an all-selected icon. Taps go to the filter presenter and then to a caller action. The
 * helper and the menu item live in static fields shared by all callers, so the latest
 * createFilterMenuItem call decides which item onFilterChanged refreshes. The Companion registers
 * itself as a listener on the helper, so filter changes redraw the counter. updateSelectedVaults
 * works out the selection a toggle would produce and passes its size and an all-hosts flag to the
 * presenter.
 */
package app.helpers;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.server.auditor.ssh.client.R;

import filter.FilterEntityHelper;
import presenter.VaultFilterPresenter;
import vault.VaultItem;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public abstract class VaultFilterMenu {
    public static final Companion Companion = new Companion(null);
    /**
     * Starts as the shared helper instance and is replaced by whichever helper
     * createFilterMenuItem receives.
     */
    private static FilterEntityHelper filterHelper = FilterEntityHelper.Companion.getInstance();
    /**
     * Null until createFilterMenuItem runs. onFilterChanged throws
     * UninitializedPropertyAccessException if it is called before then.
     */
    private static MenuItem vaultFilterItem;

    public static final class Companion implements FilterEntityHelper.Listener {
        private Companion() {
        }

        public /* synthetic */ Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        /**
         * Must run before onFilterChanged can work. It swaps in the given helper, subscribes to
         * it, inflates the menu, and stores the found item before binding clicks to it. The
         * returned item is the stored one. A missing menu item throws at the null check.
         */
        public final MenuItem createFilterMenuItem(FilterEntityHelper filterEntityHelper, Menu menu, MenuInflater menuInflater, Function0<Unit> onClickAction) {
            Intrinsics.checkNotNullParameter(filterEntityHelper, "filterEntityHelper");
            Intrinsics.checkNotNullParameter(menu, "menu");
            Intrinsics.checkNotNullParameter(menuInflater, "menuInflater");
            Intrinsics.checkNotNullParameter(onClickAction, "onClickAction");
            VaultFilterMenu.setFilterHelper(filterEntityHelper);
            VaultFilterMenu.getFilterHelper().addListener(this);
            menuInflater.inflate(R.menu.vault_filter_menu, menu);
            MenuItem filterItem = menu.findItem(R.id.vault_filter_menu_item);
            Intrinsics.checkNotNullExpressionValue(filterItem, "findItem(...)");
            VaultFilterMenu.setVaultFilterItem(filterItem);
            bindFilterClick(VaultFilterMenu.getVaultFilterItem(), onClickAction);
            MenuItem vaultFilterItem = VaultFilterMenu.getVaultFilterItem();
            if (vaultFilterItem != null) {
                return vaultFilterItem;
            }
            Intrinsics.throwUninitializedPropertyAccessException("vaultFilterItem");
            return null;
        }

        /**
         * An item without an action view gets neither the click handler nor the counter.
         */
        private final void bindFilterClick(MenuItem menuItem, Function0<Unit> onClickAction) {
            View actionView = menuItem.getActionView();
            if (actionView != null) {
                setupClickListener(actionView, onClickAction);
            }
        }

        /**
         * The counter is drawn now and again on each filter change through onFilterChanged.
         */
        private final void setupClickListener(View view, Function0<Unit> clickAction) {
            updateCounterView(view);
            view.setOnClickListener(v -> onFilterClicked(clickAction, v));
        }

        /**
         * The presenter is told about the tap before the caller's action runs.
         */
        private static final void onFilterClicked(Function0 clickAction, View view) {
            Intrinsics.checkNotNullParameter(clickAction, "$onClickAction");
            VaultFilterPresenter.getInstance().onFilterTapped();
            clickAction.invoke();
        }

        /**
         * Example: with 3 vaults selected the counter shows "3" and the icon is hidden. Any value
         * other than -1 takes that branch.
         */
        private final void updateCounterView(View view) {
            TextView counter = (AppCompatTextView) view.findViewById(R.id.selected_vaults_counter);
            View allSelectedIcon = (AppCompatImageView) view.findViewById(R.id.all_selected_icon);
            int selectedCount = VaultFilterMenu.getFilterHelper().getSelectedCount();
            // -1 means every vault is selected
            if (selectedCount != -1) {
                counter.setText(String.valueOf(selectedCount));
                allSelectedIcon.setVisibility(View.GONE);
            } else {
                counter.setText("");
                allSelectedIcon.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFilterChanged() {
            MenuItem menuItem = VaultFilterMenu.getVaultFilterItem();
            if (menuItem == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vaultFilterItem");
                menuItem = null;
            }
            View actionView = menuItem.getActionView();
            if (actionView != null) {
                updateCounterView(actionView);
            }
        }

        /**
         * Leaves the helper unchanged. It copies the ids of the currently selected items, adds or
         * removes vaultId in the copy, and reports the result. Example: with {1, 2} selected,
         * turning 3 on reports size 3. If the copy holds -1024, the all-hosts flag is set.
         */
        public final void updateSelectedVaults(long vaultId, boolean selected) {
            Iterable<VaultItem> selectedItems = VaultFilterMenu.getFilterHelper().getSelectedItems();
            Collection selectedIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(selectedItems, 10));
            Iterator iterator = selectedItems.iterator();
            while (iterator.hasNext()) {
                VaultItem vaultItem = (VaultItem) iterator.next();
                selectedIds.add(vaultItem.getId());
            }
            List currentSelection = new ArrayList(selectedIds);
            if (selected) {
                currentSelection.add(Long.valueOf(vaultId));
            } else {
                currentSelection.remove(Long.valueOf(vaultId));
            }
            boolean allHosts = false;
            // currentSelection is always a Collection, so this is only a non-empty test. An empty
            // selection leaves allHosts false.
            if (!(currentSelection instanceof Collection) || !currentSelection.isEmpty()) {
                Iterator selectionIterator = currentSelection.iterator();
                while (true) {
                    if (!selectionIterator.hasNext()) {
                        break;
                    }
                    Long id = (Long) selectionIterator.next();
                    // Stops at the first -1024 entry. Null ids are passed over.
                    if (id != null && id.longValue() == -1024) {
                        allHosts = true;
                        break;
                    }
                }
            }
            VaultFilterPresenter.getInstance().updateFilterState(currentSelection.size(), allHosts);
        }
    }

    public static final FilterEntityHelper getFilterHelper() {
        return filterHelper;
    }

    public static final MenuItem getVaultFilterItem() {
        return vaultFilterItem;
    }

    public static final void setFilterHelper(FilterEntityHelper filterEntityHelper) {
        filterHelper = filterEntityHelper;
    }

    public static final void setVaultFilterItem(MenuItem menuItem) {
        vaultFilterItem = menuItem;
    }
}
