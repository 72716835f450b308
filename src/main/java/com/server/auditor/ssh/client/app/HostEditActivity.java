/*
 * onCreate picks group mode when EXTRA_GROUP_ID names a stored group, otherwise host mode. It
 * builds the SSH editor (a GroupEditor in group mode) and the Telnet editor over one form view,
 * seeds them in group mode with that group's stored settings, and then loads the parent group's
 * values. Save validates the editors, then calls saveGroup, add or save on a new HostsManager,
 * starting a full sync when that call returns true. hostEditModel is shared with parentGroupEditor
 * and carries the picked group, the tags and hostId, where -1 means the host is not stored yet.
 */
package com.server.auditor.ssh.client.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.adapters.GroupDBAdapter;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.models.properties.LocalProperties;
import com.server.auditor.ssh.client.models.properties.SshProperties;
import com.server.auditor.ssh.client.models.properties.TelnetProperties;
import com.server.auditor.ssh.client.widget.editors.HostnameEditorLayout;
import com.server.auditor.ssh.client.widget.editors.ParentGroupEditorLayout;

import app.connection.editors.GroupEditor;
import app.connection.editors.SshConnectionEditor;
import app.connection.editors.TelnetConnectionEditor;
import core.AppContainer;
import errors.SyncException;
import groupproperties.SshPropertiesStore;
import groupproperties.TelnetPropertiesStore;
import hostedit.HostEditModel;
import listeners.UriParsedListener;
import localeditor.LocalShellEditorFragment;
import logging.ErrorLogger;
import managers.HostsManager;

/**
 * The launcher: the host form (hostname, parent group, SSH and Telnet sections), with
 * content_frame for the screens the editors open. Save adds the host, or saves it once stored.
 * Started with EXTRA_GROUP_ID it edits that group's own settings, with what its parent group gives
 * as hints, and Save stores them; its menu opens the local shell editor, for the stored local host
 * EXTRA_HOST_ID names or for a new one.
 */
public class HostEditActivity extends AppCompatActivity implements UriParsedListener {

    /**
     * Both extras default to -1 when absent: no group id means host mode, and no host id means no
     * stored local host.
     */
    public static final String EXTRA_GROUP_ID = "group_id";
    public static final String EXTRA_HOST_ID = "host_id";

    /**
     * parentGroupEditor writes the picked group into this model, and save reads group, tags and
     * hostId back from it.
     */
    protected final HostEditModel hostEditModel = new HostEditModel();
    protected SshConnectionEditor sshEditor;
    protected TelnetConnectionEditor telnetEditor;
    protected HostnameEditorLayout hostnameEditor;
    protected ParentGroupEditorLayout parentGroupEditor;
    /**
     * Null in host mode; when set, it switches save to saveGroup and hides the hostname and
     * parent-group fields.
     */
    protected GroupDBModel group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_edit);
        View form = findViewById(R.id.host_form);
        // Registered in onCreate because registerForActivityResult must be called before the
        // activity reaches STARTED; the callback ignores the result.
        ActivityResultLauncher<Intent> resultLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> { });
        long groupId = getIntent().getLongExtra(EXTRA_GROUP_ID, -1);
        GroupDBAdapter groups = AppContainer.getInstance().getGroupDbAdapter();
        group = groupId == -1 ? null : groups.getItemByLocalId(groupId);
        // Null when there is no group or the group has no parent; the editors take this group's
        // values as hints.
        GroupDBModel parent = group == null || group.getParentGroupId() == null ? null : groups.getItemByLocalId(group.getParentGroupId());
        // Group mode needs the group-aware SSH editor; host mode starts a plain one with no
        // chaining or host data.
        sshEditor = group != null
                ? new GroupEditor(this, getSupportFragmentManager(), resultLauncher, parent, form)
                : new SshConnectionEditor(this, getSupportFragmentManager(), resultLauncher, null, null, form);
        telnetEditor = new TelnetConnectionEditor(this, getSupportFragmentManager(), parent, form);
        if (group != null) {
            // The group's own settings are the values; initEditors starts empty ones where it has none.
            sshEditor.setProperties(SshPropertiesStore.get(groupId));
            telnetEditor.setProperties(TelnetPropertiesStore.get(groupId));
        }
        // Runs after setProperties so the editors build their fields from the group's own values.
        sshEditor.initEditors();
        telnetEditor.initEditors();

        hostnameEditor = findViewById(R.id.hostname_editor_layout);
        hostnameEditor.setFragmentManager(getSupportFragmentManager());
        hostnameEditor.setOnUriParsed(this);
        parentGroupEditor = findViewById(R.id.parent_group_editor_layout);
        parentGroupEditor.setHostEditModel(hostEditModel);
        parentGroupEditor.setup(getSupportFragmentManager(), sshEditor, telnetEditor);
        // A group has no hostname or parent to edit, and save skips the hostname check in this
        // mode.
        if (group != null) {
            hostnameEditor.setVisibility(View.GONE);
            parentGroupEditor.setVisibility(View.GONE);
        }
        // Loaded last, after initEditors, so the parent's values land on fields that already
        // exist.
        sshEditor.loadGroup(parent);
        telnetEditor.loadGroup(parent);
    }

    /** Pro items unlock once the account's subscription allows them, also after a grant elsewhere. */
    @Override
    protected void onResume() {
        super.onResume();
        sshEditor.resetIfAllowed();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.host_edit_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            save();
            return true;
        }
        if (item.getItemId() == R.id.action_local_shell) {
            // A null connection opens the editor for a new local host.
            Fragment localEditor = LocalShellEditorFragment.newInstance(storedLocalHost());
            if (group != null) {
                // requireArguments throws unless newInstance set an arguments bundle; the group id
                // is added so the local editor knows the group.
                localEditor.requireArguments().putLong("group_id", group.getIdInDatabase());
            }
            // Added to the back stack so Back returns to this form.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, localEditor)
                    .addToBackStack(null)
                    .commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        sshEditor.setModified(true);
        telnetEditor.setModified(true);
        // The hostname is checked only in host mode; if any check fails, Save returns and the form
        // stays as it is.
        if ((group == null && !hostnameEditor.isRequiredFieldValid()) || !sshEditor.isValid() || !telnetEditor.isValid()) {
            return;
        }
        AppContainer container = AppContainer.instance();
        // A new manager is built for each save, bound to the container's sync service.
        HostsManager hostsManager = container.createHostsManager(container.getSyncService());
        if (group != null) {
            // Group mode ends here; a full sync starts only when saveGroup returns true.
            if (hostsManager.saveGroup(group, sshEditor.getSshProperties(), telnetEditor.getProperties())) {
                container.getSyncService().startFullSync();
            }
            return;
        }
        String hostname = hostnameEditor.getHostname();
        // The hostname serves as both address and title.
        Host host = new Host(hostname, hostname, sshEditor.getSshProperties(), telnetEditor.getProperties(), null,
                hostEditModel.group, null);
        // A host not stored yet is added, and the id add gave it is kept, so the next Save takes
        // the update path below.
        if (hostEditModel.hostId == -1L) {
            hostsManager.add(host, sshEditor.getChainingHost(), hostEditModel.tags);
            hostEditModel.hostId = host.getId();
            return;
        }
        // Reusing the stored id makes save update that row; a SyncException is logged and the form
        // stays open.
        host.setId(hostEditModel.hostId);
        try {
            if (hostsManager.save(host, sshEditor.getChainingHost(), hostEditModel.tags)) {
                container.getSyncService().startFullSync();
            }
        } catch (SyncException e) {
            ErrorLogger.INSTANCE.e(e);
        }
    }

    /** The stored local shell host EXTRA_HOST_ID names, as a connection; null for none or another host. */
    private Connection storedLocalHost() {
        AppContainer container = AppContainer.getInstance();
        // With no extra this looks up id -1; a null row means there is no stored host.
        HostDBModel row = container.getHostDbAdapter().getItemByLocalId(getIntent().getLongExtra(EXTRA_HOST_ID, -1));
        // A host without a local path is not a local shell, so it is treated like a missing one.
        if (row == null || row.getLocalPath() == null) {
            return null;
        }
        LocalProperties local = new LocalProperties();
        local.setLocalPath(row.getLocalPath());
        // Terminal settings come from the host's SSH config when it has one; otherwise
        // LocalProperties keeps its defaults.
        SshProperties settings = row.getSshConfigId() == null ? null : SshPropertiesStore.forConfig(row.getSshConfigId());
        if (settings != null) {
            local.setCharset(settings.getCharset());
            local.setColorScheme(settings.getColorScheme());
            local.setFontSize(settings.getFontSize());
            local.setStartupSnippet(settings.getStartupSnippet());
        }
        // SSH and Telnet are null because the local editor only uses the local properties; the
        // group is resolved from its local id.
        Host host = new Host(row.getAddress(), row.getTitle(), null, null, local,
                row.getGroupId() == null ? null : container.getGroupDbAdapter().getItemByLocalId(row.getGroupId()),
                row.getBackspaceType());
        // The id marks the connection as the stored row, not a new host.
        host.setId(row.getIdInDatabase());
        return host;
    }

    /**
     * A picked suggestion fills the form: its address, its settings and jump-host chain (empty
     * where it has none) and its group, whose values the editors then show where it sets none.
     */
    @Override
    public void onUriParsed(Connection connection) {
        hostnameEditor.setHostname(connection.getHost());
        // Missing settings become empty objects, so values from an earlier suggestion do not stay
        // in the editors.
        sshEditor.setProperties(connection.getSshProperties() == null ? new SshProperties() : connection.getSshProperties());
        telnetEditor.setProperties(connection.getTelnetProperties() == null ? new TelnetProperties() : connection.getTelnetProperties());
        // Only a Host carries a group; for any other connection the parent group stays as it was.
        if (connection instanceof Host) {
            parentGroupEditor.setParentGroup(((Host) connection).getGroup());
        }
        // Re-run after setProperties so the fields show the suggestion's values.
        sshEditor.initEditors();
        telnetEditor.initEditors();
        // The chain comes from the suggestion's stored row; with no row or no SSH config, a null
        // chain clears it.
        HostDBModel row = AppContainer.getInstance().getHostDbAdapter().getItemByLocalId(connection.getId());
        sshEditor.setChainingHost(row == null || row.getSshConfigId() == null ? null
                : SshPropertiesStore.chainForConfig(row.getSshConfigId()), null, false);
    }
}
