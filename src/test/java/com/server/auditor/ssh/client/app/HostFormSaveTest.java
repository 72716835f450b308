package com.server.auditor.ssh.client.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;

import java.util.Base64;
import java.util.List;

import account.AccountServer;
import codec.VariablesCodec;
import core.AppContainer;
import format.JsonFormat;
import model.Variable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The launcher's form saved as a host, read back from SQLite. */
@RunWith(RobolectricTestRunner.class)
public class HostFormSaveTest {

    private final AppContainer container = AppContainer.getInstance();

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private HostDBModel onlyHost() {
        List<HostDBModel> hosts = container.getHostDbAdapter().getItemListWhichNotDeleted();
        assertEquals(1, hosts.size());
        return hosts.get(0);
    }

    @Test
    public void formSavesHostnameGroupAndSshSettings() {
        container.getGroupDbAdapter().insert(new GroupDBModel("Prod", null, null, null, null, false));
        HostEditActivity activity = Robolectric.buildActivity(HostEditActivity.class).setup().get();
        activity.hostnameEditor.setHostname("db.example");
        activity.findViewById(R.id.group_chooser_image_button).performClick();
        idle();
        ((ListView) activity.findViewById(R.id.chooser_list)).performItemClick(null, 0, 0);
        idle();
        ((EditText) activity.findViewById(R.id.ssh_port_edit_text)).setText("2222");
        ((EditText) activity.findViewById(R.id.ssh_username_edit_text)).setText("root");
        ((CheckBox) activity.findViewById(R.id.checkbox_use_mosh)).performClick();
        ((EditText) activity.findViewById(R.id.mosh_command_edit_text)).setText("mosh-server new");

        shadowOf(activity).clickMenuItem(R.id.action_save);

        HostDBModel host = onlyHost();
        SshRemoteConfigDBModel ssh = container.getSshConfigDbAdapter().getItemByLocalId(host.getSshConfigId());
        IdentityDBModel identity = container.getIdentityDbAdapter().getItemByLocalId(
                container.getSshConfigIdentityDbAdapter().findItemBySshConfigId(host.getSshConfigId()).getIdentityId());
        assertEquals("db.example", host.getAddress());
        assertEquals("Prod", container.getGroupDbAdapter().getItemByLocalId(host.getGroupId()).getTitle());
        assertEquals(Integer.valueOf(2222), ssh.getPort());
        assertTrue(ssh.getUseMosh());
        assertEquals("mosh-server new", ssh.getMoshServerCommand());
        assertEquals("root", identity.getUsername());
    }

    @Test
    public void subscribedAccountEditsEnvironmentVariables() throws Exception {
        AccountServer server = new AccountServer(0);
        try {
            App app = App.getInstance();
            app.getStorage().edit().putString("sync_base_url", server.getUrl()).commit();
            app.getCredentials().edit().putString("username", "alice").putString("api_key", "key")
                    .putString("encryption_key", Base64.getEncoder().encodeToString(new byte[32])).commit();
            server.setSubscribed("alice", true);
            container.syncServiceHelper().startProfileAndBulkSync().get();
        } finally {
            server.stop();
        }
        HostEditActivity activity = Robolectric.buildActivity(HostEditActivity.class).setup().get();
        activity.hostnameEditor.setHostname("db.example");
        ViewGroup variables = activity.findViewById(R.id.ssh_environment_variables);
        assertEquals(View.GONE, variables.findViewById(R.id.editor_item_lock).getVisibility());

        addVariable(activity, variables, "lang", "C");
        addVariable(activity, variables, "term", "xterm");
        ViewGroup rows = (ViewGroup) variables.getChildAt(variables.getChildCount() - 1);
        rows.getChildAt(0).performClick();
        idle();
        ((EditText) activity.findViewById(R.id.variable_value)).setText("C.UTF-8");
        shadowOf(activity).clickMenuItem(R.id.action_save_form);
        idle();
        rows.getChildAt(1).findViewById(R.id.variable_remove).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_save);

        String stored = container.getSshConfigDbAdapter().getItemByLocalId(onlyHost().getSshConfigId()).getEnvironmentVariables();
        assertEquals(List.of(new Variable("LANG", "C.UTF-8")), new VariablesCodec(JsonFormat.DEFAULT.module()).decode(stored));
    }

    private static void addVariable(HostEditActivity activity, View variables, String name, String value) {
        variables.performClick();
        idle();
        ((EditText) activity.findViewById(R.id.variable_name)).setText(name);
        ((EditText) activity.findViewById(R.id.variable_value)).setText(value);
        shadowOf(activity).clickMenuItem(R.id.action_save_form);
        idle();
    }
}
