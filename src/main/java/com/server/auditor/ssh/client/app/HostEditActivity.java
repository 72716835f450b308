package com.server.auditor.ssh.client.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.models.properties.LocalProperties;
import com.server.auditor.ssh.client.models.properties.SshProperties;
import com.server.auditor.ssh.client.widget.editors.HostnameEditorLayout;
import com.server.auditor.ssh.client.widget.editors.ParentGroupEditorLayout;

import app.connection.editors.GroupEditor;
import app.connection.editors.SshConnectionEditor;
import app.connection.editors.TelnetConnectionEditor;
import core.AppContainer;
import errors.SyncException;
import groupproperties.SshPropertiesStore;
import hostedit.HostEditModel;
import listeners.UriParsedListener;
import localeditor.LocalShellEditorFragment;
import logging.ErrorLogger;
import managers.HostsManager;

/**
 * The launcher: the host form (hostname, parent group, SSH and Telnet sections), with
 * content_frame for the screens the editors open. Save adds the host, or saves it once stored.
 * Started with EXTRA_GROUP_ID it shows that group's settings; its menu opens the local shell
 * editor, for the stored host EXTRA_HOST_ID names or for a new one.
 */
public class HostEditActivity extends AppCompatActivity implements UriParsedListener {

    public static final String EXTRA_GROUP_ID = "group_id";
    public static final String EXTRA_HOST_ID = "host_id";

    protected final HostEditModel hostEditModel = new HostEditModel();
    protected SshConnectionEditor sshEditor;
    protected TelnetConnectionEditor telnetEditor;
    protected HostnameEditorLayout hostnameEditor;
    protected ParentGroupEditorLayout parentGroupEditor;
    protected GroupDBModel group;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_host_edit);
        View form = findViewById(R.id.host_form);
        ActivityResultLauncher<Intent> resultLauncher =
                registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> { });
        long groupId = getIntent().getLongExtra(EXTRA_GROUP_ID, -1);
        group = groupId == -1 ? null : AppContainer.getInstance().getGroupDbAdapter().getItemByLocalId(groupId);
        sshEditor = group != null
                ? new GroupEditor(this, getSupportFragmentManager(), resultLauncher, group, form)
                : new SshConnectionEditor(this, getSupportFragmentManager(), resultLauncher, null, null, form);
        telnetEditor = new TelnetConnectionEditor(this, getSupportFragmentManager(), group, form);
        sshEditor.initEditors();
        sshEditor.resetIfAllowed();
        telnetEditor.initEditors();

        hostnameEditor = findViewById(R.id.hostname_editor_layout);
        hostnameEditor.setFragmentManager(getSupportFragmentManager());
        hostnameEditor.setOnUriParsed(this);
        parentGroupEditor = findViewById(R.id.parent_group_editor_layout);
        parentGroupEditor.setHostEditModel(hostEditModel);
        parentGroupEditor.setup(getSupportFragmentManager(), sshEditor, telnetEditor);
        if (group != null) {
            hostnameEditor.setVisibility(View.GONE);
            parentGroupEditor.setVisibility(View.GONE);
        }
        sshEditor.loadGroup(group);
        telnetEditor.loadGroup(group);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.host_edit_menu, menu);
        menu.findItem(R.id.action_save).setVisible(group == null);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_save) {
            save();
            return true;
        }
        if (item.getItemId() == R.id.action_local_shell) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.content_frame, LocalShellEditorFragment.newInstance(storedLocalHost()))
                    .addToBackStack(null)
                    .commit();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void save() {
        sshEditor.setModified(true);
        telnetEditor.setModified(true);
        if (!hostnameEditor.isRequiredFieldValid() || !sshEditor.isValid() || !telnetEditor.isValid()) {
            return;
        }
        String hostname = hostnameEditor.getHostname();
        Host host = new Host(hostname, hostname, sshEditor.getSshProperties(), telnetEditor.getProperties(), null,
                hostEditModel.group, null);
        AppContainer container = AppContainer.instance();
        HostsManager hostsManager = container.createHostsManager(container.getSyncService());
        if (hostEditModel.hostId == -1L) {
            hostsManager.add(host, null, hostEditModel.tags);
            hostEditModel.hostId = host.getId();
            return;
        }
        host.setId(hostEditModel.hostId);
        try {
            if (hostsManager.save(host, null, hostEditModel.tags)) {
                container.getSyncService().startFullSync();
            }
        } catch (SyncException e) {
            ErrorLogger.INSTANCE.e(e);
        }
    }

    /** The stored local shell host EXTRA_HOST_ID names, as a connection; null for none or another host. */
    private Connection storedLocalHost() {
        AppContainer container = AppContainer.getInstance();
        HostDBModel row = container.getHostDbAdapter().getItemByLocalId(getIntent().getLongExtra(EXTRA_HOST_ID, -1));
        if (row == null || row.getLocalPath() == null) {
            return null;
        }
        LocalProperties local = new LocalProperties();
        local.setLocalPath(row.getLocalPath());
        SshProperties settings = row.getSshConfigId() == null ? null : SshPropertiesStore.forConfig(row.getSshConfigId());
        if (settings != null) {
            local.setCharset(settings.getCharset());
            local.setColorScheme(settings.getColorScheme());
            local.setFontSize(settings.getFontSize());
            local.setStartupSnippet(settings.getStartupSnippet());
        }
        Host host = new Host(row.getAddress(), row.getTitle(), null, null, local,
                row.getGroupId() == null ? null : container.getGroupDbAdapter().getItemByLocalId(row.getGroupId()),
                row.getBackspaceType());
        host.setId(row.getIdInDatabase());
        return host;
    }

    /** A picked suggestion fills the form: its address, its settings and its group. */
    @Override
    public void onUriParsed(Connection connection) {
        hostnameEditor.setHostname(connection.getHost());
        if (connection.getSshProperties() != null) {
            sshEditor.setProperties(connection.getSshProperties());
            sshEditor.initEditors();
        }
        if (connection.getTelnetProperties() != null) {
            telnetEditor.setProperties(connection.getTelnetProperties());
            telnetEditor.initEditors();
        }
        if (connection instanceof Host) {
            parentGroupEditor.setParentGroup(((Host) connection).getGroup());
        }
    }
}
