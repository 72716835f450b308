/*
 * Fills HostEditActivity's form under Robolectric, saves it through the action_save menu item,
 * then reads the result back through the AppContainer's adapters. A saved host's settings span
 * several rows. The host points at an SSH config. The username lives on an identity linked to that
 * config, and proxies and jump-host chains are separate rows found by the config. Tests of
 * subscription features first call subscribe(), which signs in against a local AccountServer
 * marked subscribed and waits for a sync.
 */
package com.server.auditor.ssh.client.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.database.models.IdentityDBModel;
import com.server.auditor.ssh.client.database.models.ProxyDBModel;
import com.server.auditor.ssh.client.database.models.config.SshRemoteConfigDBModel;
import com.server.auditor.ssh.client.database.models.config.TelnetRemoteConfigDBModel;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The launcher's form saved as a host, read back from SQLite. */
@RunWith(RobolectricTestRunner.class)
public class HostFormSaveTest {

    /**
     * The same AppContainer singleton that the activity reads and writes, so rows inserted here
     * are what the form shows.
     */
    private final AppContainer container = AppContainer.getInstance();

    /**
     * Runs pending main-looper tasks so that fragment transactions and posted clicks finish before
     * the next step.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Fails unless exactly one non-deleted host exists, so a save that creates no host or an extra
     * one is caught.
     */
    private HostDBModel onlyHost() {
        List<HostDBModel> hosts = container.getHostDbAdapter().getItemListWhichNotDeleted();
        assertEquals(1, hosts.size());
        return hosts.get(0);
    }

    @Test
    public void formSavesHostnameGroupAndSshSettings() {
        // Prod is the only group, so row 0 of the chooser picks it.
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
        // The username is not on the SSH config itself. It is on the identity whose id the
        // ssh-config-identity link row stores.
        IdentityDBModel identity = container.getIdentityDbAdapter().getItemByLocalId(
                container.getSshConfigIdentityDbAdapter().findItemBySshConfigId(host.getSshConfigId()).getIdentityId());
        assertEquals("db.example", host.getAddress());
        assertEquals("Prod", container.getGroupDbAdapter().getItemByLocalId(host.getGroupId()).getTitle());
        assertEquals(Integer.valueOf(2222), ssh.getPort());
        assertTrue(ssh.getUseMosh());
        assertEquals("mosh-server new", ssh.getMoshServerCommand());
        assertEquals("root", identity.getUsername());
    }

    /**
     * Points sync_base_url at a local account server and stores credentials with a 32-byte
     * encryption key. It marks the account subscribed, then blocks on the sync so the subscription
     * is known locally. The finally block stops the server even when the sync fails.
     */
    private void subscribe() throws Exception {
        AccountServer server = new AccountServer(0);
        try {
            App app = App.getInstance();
            app.getStorage().edit().putString("sync_base_url", server.getUrl()).commit();
            app.getCredentials().edit().putString("username", "alice").putString("api_key", "key")
                    .putString("encryption_key", Base64.getEncoder().encodeToString(new byte[32])).commit();
            server.setSubscribed("alice", true);
            // get() waits for the sync to complete and rethrows if it failed.
            container.syncServiceHelper().startProfileAndBulkSync().get();
        } finally {
            server.stop();
        }
    }

    /**
     * Opens an editor's choice dialog and clicks the row at the given position.
     */
    private static void pick(View editor, int position) {
        editor.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, position, position);
    }

    @Test
    public void groupModeShowsAndSavesTheGroupsOwnSettings() {
        SshRemoteConfigDBModel ssh = new SshRemoteConfigDBModel();
        ssh.setPort(2200);
        ssh.setCharset("KOI8-R");
        TelnetRemoteConfigDBModel telnet = new TelnetRemoteConfigDBModel();
        telnet.setPort(2323);
        // The group has SSH port 2200, charset KOI8-R and telnet port 2323, each in its own config
        // row.
        GroupDBModel prod = new GroupDBModel("Prod", null, container.getSshConfigDbAdapter().insert(ssh),
                container.getTelnetConfigDbAdapter().insert(telnet), null, false);
        container.getGroupDbAdapter().insert(prod);
        HostEditActivity activity = Robolectric.buildActivity(HostEditActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), HostEditActivity.class)
                        .putExtra(HostEditActivity.EXTRA_GROUP_ID, prod.getIdInDatabase())).setup().get();
        EditText sshPort = activity.findViewById(R.id.ssh_port_edit_text);
        // In group mode the group's own values fill the fields as text rather than as inherited
        // hints.
        assertEquals("2200", sshPort.getText().toString());
        assertEquals("2323", ((EditText) activity.findViewById(R.id.telnet_port_edit_text)).getText().toString());

        sshPort.setText("2201");
        ((EditText) activity.findViewById(R.id.telnet_username_edit_text)).setText("tnuser");
        // Saving updates the same group's configs. The SSH port changes and the untouched charset
        // is kept. The telnet username goes to an identity linked through the
        // telnet-config-identity row.
        shadowOf(activity).clickMenuItem(R.id.action_save);

        GroupDBModel stored = container.getGroupDbAdapter().getItemByLocalId(prod.getIdInDatabase());
        SshRemoteConfigDBModel storedSsh = container.getSshConfigDbAdapter().getItemByLocalId(stored.getSshConfigId());
        assertEquals(Integer.valueOf(2201), storedSsh.getPort());
        assertEquals("KOI8-R", storedSsh.getCharset());
        assertEquals(Integer.valueOf(2323), container.getTelnetConfigDbAdapter().getItemByLocalId(stored.getTelnetConfigId()).getPort());
        assertEquals("tnuser", container.getIdentityDbAdapter().getItemByLocalId(container.getTelnetConfigIdentityDbAdapter()
                .findItemByTelnetConfigId(stored.getTelnetConfigId()).getIdentityId()).getUsername());
    }

    @Test
    public void subscribedFormSavesThePickedChainAndProxyWithItsIdentity() throws Exception {
        subscribe();
        long jumpA = container.getHostDbAdapter().insert(new HostDBModel("jump-a", "jump-a.corp", null, null, null, null, false));
        long jumpB = container.getHostDbAdapter().insert(new HostDBModel("jump-b", "jump-b.corp", null, null, null, null, false));
        // One proxy exists, owned by the identity proxyuser.
        long proxyUser = container.getIdentityDbAdapter().insert(new IdentityDBModel("proxyuser", "proxyuser", "pw", null, false, false));
        container.getProxyDbAdapter().insert(new ProxyDBModel("socks", "socks.corp", 1080, proxyUser, false));
        HostEditActivity activity = Robolectric.buildActivity(HostEditActivity.class).setup().get();
        activity.hostnameEditor.setHostname("db.example");
        View proxyEditor = activity.findViewById(R.id.ssh_proxy_editor_layout);

        // Two picks in a row add to the chain rather than replacing it. The stored result is the
        // comma-joined ids, jump-b's first.
        pick(activity.findViewById(R.id.ssh_chaining_hosts_editor_layout), 1);
        pick(activity.findViewById(R.id.ssh_chaining_hosts_editor_layout), 0);
        pick(proxyEditor, 0);
        shadowOf(activity).clickMenuItem(R.id.action_save);

        HostDBModel host = container.getHostDbAdapter().getItemByLocalId(activity.hostEditModel.hostId);
        assertEquals(jumpB + "," + jumpA, container.getChainHostDbAdapter().findItemBySshConfigId(host.getSshConfigId()).getHostIds());
        ProxyDBModel proxy = container.getProxyDbAdapter().getItemByLocalId(
                container.getSshConfigDbAdapter().getItemByLocalId(host.getSshConfigId()).getProxyId());
        assertEquals("proxyuser", container.getIdentityDbAdapter().getItemByLocalId(proxy.getIdentityId()).getUsername());
        // After saving, the proxy chooser still shows a single entry, so saving did not add
        // another proxy row.
        proxyEditor.performClick();
        assertEquals(1, ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().getCount());
    }

    @Test
    public void subscribedAccountEditsEnvironmentVariables() throws Exception {
        subscribe();
        HostEditActivity activity = Robolectric.buildActivity(HostEditActivity.class).setup().get();
        activity.hostnameEditor.setHostname("db.example");
        ViewGroup variables = activity.findViewById(R.id.ssh_environment_variables);
        // With a subscription the lock icon on the variables editor is hidden.
        assertEquals(View.GONE, variables.findViewById(R.id.editor_item_lock).getVisibility());

        // Names are typed in lower case; the decoded result at the end shows them upper-cased.
        addVariable(activity, variables, "lang", "C");
        addVariable(activity, variables, "term", "xterm");
        // The last child holds one row per variable added, in order: lang, then term.
        ViewGroup rows = (ViewGroup) variables.getChildAt(variables.getChildCount() - 1);
        // Clicking a row reopens it in the variable form, and saving the form replaces lang's
        // value.
        rows.getChildAt(0).performClick();
        idle();
        ((EditText) activity.findViewById(R.id.variable_value)).setText("C.UTF-8");
        shadowOf(activity).clickMenuItem(R.id.action_save_form);
        idle();
        // Removing the second row drops term, so only LANG=C.UTF-8 is saved.
        rows.getChildAt(1).findViewById(R.id.variable_remove).performClick();
        shadowOf(activity).clickMenuItem(R.id.action_save);

        // The variables are stored as one encoded string on the SSH config and decoded with the
        // default JSON module.
        String stored = container.getSshConfigDbAdapter().getItemByLocalId(onlyHost().getSshConfigId()).getEnvironmentVariables();
        assertEquals(List.of(new Variable("LANG", "C.UTF-8")), new VariablesCodec(JsonFormat.DEFAULT.module()).decode(stored));
    }

    /**
     * Clicking the variables editor opens a form. The first idle shows it; action_save_form
     * commits the variable and the second idle applies it.
     */
    private static void addVariable(HostEditActivity activity, View variables, String name, String value) {
        variables.performClick();
        idle();
        ((EditText) activity.findViewById(R.id.variable_name)).setText(name);
        ((EditText) activity.findViewById(R.id.variable_value)).setText(value);
        shadowOf(activity).clickMenuItem(R.id.action_save_form);
        idle();
    }
}
