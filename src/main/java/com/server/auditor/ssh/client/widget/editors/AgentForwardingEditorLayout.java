package com.server.auditor.ssh.client.widget.editors;

import android.content.Context;
import android.util.AttributeSet;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.models.properties.SshProperties;

/**
 * Agent forwarding of an SSH connection (a Pro feature): on or off, a tap toggles it; a group that
 * turns it on is shown as where it comes from.
 */
public class AgentForwardingEditorLayout extends EditorItemLayout {

    private SshProperties config;
    private boolean enabled;
    private String mergeTitle;

    public AgentForwardingEditorLayout(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.agent_forwarding_title, true);
    }

    public void setConfig(SshProperties config) {
        this.config = config;
        enabled = config.isAgentForwarding();
        show();
    }

    public void saveConfig() {
        config.setAgentForwarding(enabled);
    }

    /** The group's value, shown while the connection does not turn it on itself. */
    public void setMergedConfig(SshProperties mergedConfig, String groupTitle) {
        mergeTitle = mergedConfig.isAgentForwarding() ? groupTitle : null;
        show();
    }

    public void clearMergedConfig() {
        mergeTitle = null;
        show();
    }

    private void show() {
        boolean inherited = !enabled && mergeTitle != null;
        showValue(getContext().getString(enabled || inherited ? R.string.on : R.string.off), inherited ? mergeTitle : null);
    }

    @Override
    protected void onEdit() {
        enabled = !enabled;
        show();
    }
}
