/*
 * Checks how the snippet selection menu reacts to vault encryption. A single snippet encrypted
 * with a stored vault shows edit, duplicate and delete, with move to vault hidden and disabled. A
 * plain snippet shows only edit, and move to vault stays enabled. The controller updates the menu
 * later, so each check inflates a fresh menu and waits for an item that the expected state makes
 * visible.
 */
package app.helpers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.view.menu.MenuBuilder;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;

import java.util.Arrays;
import java.util.Collections;

import core.AppContainer;
import snippets.SnippetsAdapter;
import vault.VaultItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VaultMenuControllerTest {

    private final AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

    @Test
    public void encryptedVaultSnippetShowsActionsAndDisablesVaultGroupOtherSnippetDoesNot() throws InterruptedException {
        VaultItem vault = new VaultItem("team");
        // Inserting gives the vault its local id, which the encrypted snippet then names in
        // encryptedWith; the plain snippet names none.
        AppContainer.getInstance().getVaultDbAdapter().insert(vault);
        SnippetDBModel encrypted = new SnippetDBModel("ls", "ls", "", null);
        encrypted.setEncryptedWith(vault.getId());
        SnippetDBModel plain = new SnippetDBModel("pwd", "pwd", "", null);
        VaultMenuController controller = new VaultMenuController();
        controller.setItems(Arrays.asList(new SnippetsAdapter.SelectedItem(encrypted, null),
                new SnippetsAdapter.SelectedItem(plain, null)));

        Menu menu = select(controller, 0);
        // Encrypted snippet: edit, duplicate and delete shown, move to vault hidden and disabled.
        assertEquals(Arrays.asList(true, true, true, false, false), state(menu));

        menu = select(controller, 1);
        // Plain snippet: only edit shown, and move to vault is hidden but enabled, so the vault
        // group is disabled only for the encrypted one.
        assertEquals(Arrays.asList(true, false, false, false, true), state(menu));

        controller.setItems(Collections.singletonList(new SnippetsAdapter.SelectedItem(encrypted, null)));
        // With two indices selected, edit and duplicate hide and delete shows; only those first
        // three flags are checked.
        menu = select(controller, Arrays.asList(0, 1), R.id.delete);
        assertEquals(Arrays.asList(false, false, true), state(menu).subList(0, 3));
    }

    private Menu select(VaultMenuController controller, int index) throws InterruptedException {
        return select(controller, Collections.singletonList(index), R.id.edit);
    }

    private Menu select(VaultMenuController controller, java.util.List<Integer> indices, int shownItem)
            throws InterruptedException {
        Menu menu = new MenuBuilder(activity);
        activity.getMenuInflater().inflate(R.menu.snippet_selection_menu, menu);
        controller.onSelectionChanged(menu, indices);
        // Polls up to 200 times, idling the main looper, until the expected item turns visible. If
        // it never does, the menu is returned anyway and the caller's assertion fails.
        for (int i = 0; i < 200 && !menu.findItem(shownItem).isVisible(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return menu;
    }

    /** Edit, duplicate and delete shown; move to vault shown; move to vault enabled. */
    private static java.util.List<Boolean> state(Menu menu) {
        return Arrays.asList(menu.findItem(R.id.edit).isVisible(), menu.findItem(R.id.duplicate).isVisible(),
                menu.findItem(R.id.delete).isVisible(), menu.findItem(R.id.move_to_vault).isVisible(),
                menu.findItem(R.id.move_to_vault).isEnabled());
    }
}
