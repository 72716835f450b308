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

import app.connection.editors.GroupEditor;
import app.connection.editors.SshConnectionEditor;
import app.connection.editors.TelnetConnectionEditor;
import core.AppContainer;

/**
 * The launcher: the host form, with its SSH and Telnet sections, and content_frame for the
 * screens the editors open. Started with EXTRA_GROUP_ID it edits that group's settings.
 */
public class HostEditActivity extends AppCompatActivity {

    public static final String EXTRA_GROUP_ID = "group_id";

    protected SshConnectionEditor sshEditor;
    protected TelnetConnectionEditor telnetEditor;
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
        sshEditor.loadGroup(group);
        sshEditor.resetIfAllowed();
        telnetEditor.initEditors();
        telnetEditor.loadGroup(group);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.host_edit_menu, menu);
        return true;
    }
}
