package com.server.auditor.ssh.client.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.models.Host;
import com.server.auditor.ssh.client.models.connections.Connection;
import com.server.auditor.ssh.client.widget.editors.HostnameEditorLayout;
import com.server.auditor.ssh.client.widget.editors.ParentGroupEditorLayout;

import app.connection.editors.GroupEditor;
import app.connection.editors.SshConnectionEditor;
import app.connection.editors.TelnetConnectionEditor;
import core.AppContainer;
import hostedit.HostEditModel;
import listeners.UriParsedListener;

/**
 * The launcher: the host form (hostname, parent group, SSH and Telnet sections), with
 * content_frame for the screens the editors open. Started with EXTRA_GROUP_ID it edits that
 * group's settings.
 */
public class HostEditActivity extends AppCompatActivity implements UriParsedListener {

    public static final String EXTRA_GROUP_ID = "group_id";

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
        return true;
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
