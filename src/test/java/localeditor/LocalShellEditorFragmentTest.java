/*
 * Exercises the local shell editor inside HostEditActivity under Robolectric. Each test opens the
 * activity, switches to the editor with the local shell menu item, fills or reads its views, saves
 * with the save menu item and checks the hosts stored through the app container. The cases are
 * saving a custom shell into a chosen group, the defaults an empty form saves, the path a custom
 * shell requires, and loading a stored local host with the charset it inherits from its group.
 */
package localeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.HostEditActivity;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;

import java.util.List;

import core.AppContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local shell editor, opened from the launcher's menu. */
@RunWith(RobolectricTestRunner.class)
public class LocalShellEditorFragmentTest {

    private final AppContainer container = AppContainer.getInstance();

    /**
     * The menu click is followed by idling the main looper so the editor's views exist before any
     * test looks them up.
     */
    private static HostEditActivity open(Intent intent) {
        HostEditActivity activity = Robolectric.buildActivity(HostEditActivity.class, intent).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_local_shell);
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static HostEditActivity open() {
        return open(new Intent(RuntimeEnvironment.getApplication(), HostEditActivity.class));
    }

    private static void save(HostEditActivity activity) {
        shadowOf(activity).clickMenuItem(R.id.action_save_form);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Only hosts not marked deleted are listed, so an empty list means the save stored nothing.
     */
    private List<HostDBModel> hosts() {
        return container.getHostDbAdapter().getItemListWhichNotDeleted();
    }

    @Test
    public void savesACustomShellInTheChosenGroup() {
        // Prod is the only group, so it is the chooser's entry at position 0 clicked below.
        container.getGroupDbAdapter().insert(new GroupDBModel("Prod", null, null, null, null, false));
        HostEditActivity activity = open();
        ((EditText) activity.findViewById(R.id.alias_edit_text)).setText("Phone");
        ((Spinner) activity.findViewById(R.id.localTerminalSpinner)).setSelection(1);
        ((EditText) activity.findViewById(R.id.path_local_edit_text)).setText("/system/bin/bash");
        // The chooser button is looked up inside content_frame, and each click is followed by
        // idling the main looper so the chooser list, and then the choice, take effect before the
        // next step.
        activity.findViewById(R.id.content_frame).findViewById(R.id.group_chooser_image_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((ListView) activity.findViewById(R.id.chooser_list)).performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();

        save(activity);

        HostDBModel host = hosts().get(0);
        assertEquals("Phone", host.getTitle());
        assertEquals("/system/bin/bash", host.getLocalPath());
        assertEquals("Prod", container.getGroupDbAdapter().getItemByLocalId(host.getGroupId()).getTitle());
        assertEquals("android", host.getOsModelType());
    }

    @Test
    public void emptyFieldsSaveDefaultsButACustomShellNeedsItsPath() {
        HostEditActivity activity = open();
        Spinner spinner = activity.findViewById(R.id.localTerminalSpinner);
        EditText path = activity.findViewById(R.id.path_local_edit_text);

        // Typing a path moves the spinner to the custom shell entry at position 1 on its own.
        // Clearing the path leaves it there, so the save is refused, nothing is stored and the
        // path layout shows an error.
        path.setText("/bin/zsh");
        assertEquals(1, spinner.getSelectedItemPosition());
        path.setText("");
        save(activity);
        assertTrue(hosts().isEmpty());
        assertNotNull(((TextInputLayout) activity.findViewById(R.id.path_local_layout)).getError());

        // Back on entry 0, an empty form saves with the default path /system/bin/sh and the title
        // Local terminal.
        spinner.setSelection(0);
        save(activity);
        assertEquals("/system/bin/sh", hosts().get(0).getLocalPath());
        assertEquals("Local terminal", hosts().get(0).getTitle());
    }

    @Test
    public void storedLocalHostLoadsBackWithItsGroupsCharsetAndAnSshHostOpensEmpty() {
        SshRemoteConfigDBModel groupSsh = new SshRemoteConfigDBModel();
        groupSsh.setCharset("KOI8-R");
        // The charset lives on the group's SSH config, and the stored local host points at the
        // group by its database id, so the editor must show KOI8-R as inherited from Prod.
        GroupDBModel prod = new GroupDBModel("Prod", null, container.getSshConfigDbAdapter().insert(groupSsh), null, null, false);
        container.getGroupDbAdapter().insert(prod);
        HostDBModel stored = new HostDBModel("Shell", "Local terminal", prod.getIdInDatabase(), null, null, null, false);
        stored.setLocalPath("/bin/zsh");
        container.getHostDbAdapter().insert(stored);

        HostEditActivity activity = open(new Intent(RuntimeEnvironment.getApplication(), HostEditActivity.class)
                .putExtra(HostEditActivity.EXTRA_HOST_ID, stored.getIdInDatabase()));

        assertEquals("Shell", ((EditText) activity.findViewById(R.id.alias_edit_text)).getText().toString());
        assertEquals("/bin/zsh", ((EditText) activity.findViewById(R.id.path_local_edit_text)).getText().toString());
        // The stored path /bin/zsh puts the spinner on the custom shell entry at position 1.
        assertEquals(1, ((Spinner) activity.findViewById(R.id.localTerminalSpinner)).getSelectedItemPosition());
        TextView charset = activity.findViewById(R.id.local_charset_editor_layout).findViewById(R.id.editor_item_value);
        TextView inherited = activity.findViewById(R.id.local_charset_editor_layout).findViewById(R.id.editor_item_inherited);
        assertEquals("KOI8-R", charset.getText().toString());
        assertEquals("Inherited from Prod", inherited.getText().toString());

        // An SSH host with no local path set loads nothing into the local editor, so its alias
        // field stays blank instead of showing db.
        HostDBModel ssh = new HostDBModel("db", "db.corp", null, null, null, null, false);
        container.getHostDbAdapter().insert(ssh);
        activity = open(new Intent(RuntimeEnvironment.getApplication(), HostEditActivity.class)
                .putExtra(HostEditActivity.EXTRA_HOST_ID, ssh.getIdInDatabase()));
        assertEquals("", ((EditText) activity.findViewById(R.id.alias_edit_text)).getText().toString());
    }
}
