/*
 * Checks the vault filter menu item's action view. It shows a count while some vaults are selected
 * and an all-vaults icon once the selection is cleared. A click must mark the presenter's chooser
 * open before the given action runs.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;

import com.server.auditor.ssh.client.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import filter.FilterEntityHelper;
import kotlin.Unit;
import presenter.VaultFilterPresenter;
import vault.VaultItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VaultFilterMenuTest {

    @Test
    public void showsCountThenAllIconAndTellsPresenterBeforeAction() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FilterEntityHelper helper = new FilterEntityHelper();
        helper.setSelectedItems(Arrays.asList(new VaultItem("a"), new VaultItem("b")));
        // Records the presenter's chooser state from inside the action; this is how the order of
        // the two steps is observed.
        List<Boolean> chooserOpenAtAction = new ArrayList<>();

        MenuItem item = VaultFilterMenu.Companion.createFilterMenuItem(helper, new MenuBuilder(activity),
                activity.getMenuInflater(), () -> {
                    chooserOpenAtAction.add(VaultFilterPresenter.getInstance().isChooserOpen());
                    return Unit.INSTANCE;
                });
        View view = item.getActionView();
        TextView counter = view.findViewById(R.id.selected_vaults_counter);
        View allIcon = view.findViewById(R.id.all_selected_icon);
        assertEquals("2", counter.getText().toString());
        assertEquals(View.GONE, allIcon.getVisibility());

        // Changing the helper's selection after the item is built updates the same view: null
        // clears the count and shows the all icon.
        helper.setSelectedItems(null);
        assertEquals("", counter.getText().toString());
        assertEquals(View.VISIBLE, allIcon.getVisibility());

        // performClick returns true only when the action view has a click listener, so the item
        // wired one.
        assertTrue(view.performClick());
        assertEquals(Arrays.asList(true), chooserOpenAtAction);
    }
}
