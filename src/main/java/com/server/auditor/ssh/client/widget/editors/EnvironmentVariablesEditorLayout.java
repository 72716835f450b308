package com.server.auditor.ssh.client.widget.editors;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentManager;

import com.server.auditor.ssh.client.R;

import listeners.ConfigChangeListener;

/**
 * The environment variables an SSH connection sets (a Pro feature).
 */
public class EnvironmentVariablesEditorLayout extends EditorItemLayout {

    private FragmentManager fragmentManager;
    private ConfigChangeListener configUpdateListener;

    public EnvironmentVariablesEditorLayout(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.environment_variables_title, true);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setConfigUpdateListener(ConfigChangeListener configUpdateListener) {
        this.configUpdateListener = configUpdateListener;
    }

    public void setVariables(String variables) {
        showValue(variables, null);
    }

    @Override
    protected void onEdit() {
    }
}
