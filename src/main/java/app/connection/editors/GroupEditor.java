/*
 * Configures the SSH editor for a group. It passes "group" as the parent's fixed argument and
 * hides the environment-variables editor.
 */
package app.connection.editors;

import android.content.Context;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentManager;

import com.server.auditor.ssh.client.database.models.GroupDBModel;

public class GroupEditor extends SshConnectionEditor {

	public GroupEditor(Context context, FragmentManager fragmentManager, ActivityResultLauncher resultRouter, GroupDBModel groupModel, View parent) {
		super(context, fragmentManager, resultRouter, "group", groupModel, parent);
	}

	@Override
	protected void initViews(View parent) {
		super.initViews(parent);
		// Must follow super.initViews, which is where the environment-variables editor is created.
		environmentVariablesEditor.setVisibility(View.GONE);
	}

}
