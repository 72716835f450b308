/*
 * Holds the chain as a ChainingHost of local host ids and renders it as host titles joined by
 * arrows. setChainingHost is the one path that turns ids into titles, through the host database
 * adapter. setChainText and setInheritedTitle both redraw, and the group's title shows only while
 * the chain text is empty. A tap lists the stored, not-deleted hosts other than the current
 * address, appends the pick and rebuilds the chain through setChainingHost.
 */
package com.server.auditor.ssh.client.widget.editors;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.FragmentManager;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.HostDBModel;
import com.server.auditor.ssh.client.models.ChainingHost;
import com.server.auditor.ssh.client.models.Host;

import java.util.ArrayList;
import java.util.List;

import core.AppContainer;

/**
 * The jump hosts an SSH connection goes through (a Pro feature), picked from the stored hosts
 * in order; a group's chain is shown with the group's title.
 */
public class ChainingHostsEditorLayout extends EditorItemLayout {

    private FragmentManager fragmentManager;
    private ActivityResultLauncher activityResultLauncher;
    private String currentHost;
    private Host editedHost;
    private Long groupId;
    private ChainingHost chainingHost;
    private String chainText;
    private String inheritedTitle;

    public ChainingHostsEditorLayout(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.chaining_hosts_title, true);
    }

    public void init(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setActivityResultLauncher(ActivityResultLauncher activityResultLauncher) {
        this.activityResultLauncher = activityResultLauncher;
    }

    /** The address of the host being edited, which its own chain leaves out. */
    public void setCurrentHost(String currentHost) {
        this.currentHost = currentHost;
    }

    public void setHost(String address) {
        this.currentHost = address;
    }

    public void setEditedHost(Host host) {
        this.editedHost = host;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    /** The picked chain, or null for none. */
    public ChainingHost getChainingHost() {
        return chainingHost;
    }

    /** Shows the chain; null for none. */
    public void setChainingHost(ChainingHost chainingHost, Long hostId, boolean isDependent) {
        this.chainingHost = chainingHost;
        List<String> titles = new ArrayList<>();
        // A null chain is iterated as an empty list, so the row shows no text and falls back to
        // the group's title. Ids whose host no longer resolves are skipped, so the text can list
        // fewer hosts than the chain holds.
        for (Long id : chainingHost == null ? new ArrayList<Long>() : chainingHost.getHostIds()) {
            HostDBModel host = AppContainer.getInstance().getHostDbAdapter().getItemByLocalId(id);
            if (host != null) {
                titles.add(host.getTitle());
            }
        }
        // Example: ids 4 and 9 titled web and db give "web → db".
        setChainText(TextUtils.join(" \u2192 ", titles));
    }

    public void setChainText(String chainText) {
        this.chainText = chainText;
        show();
    }

    public void setInheritedTitle(String title) {
        inheritedTitle = title;
        show();
    }

    public void clearInheritedValue() {
        setInheritedTitle(null);
    }

    public void clearChainingHosts() {
        chainingHost = null;
        setChainText(null);
    }

    private void show() {
        // TextUtils.isEmpty treats null and "" alike, so both an empty chain and
        // clearChainingHosts reveal the inherited title.
        showValue(chainText, TextUtils.isEmpty(chainText) ? inheritedTitle : null);
    }

    /** Adds a stored host to the end of the chain. */
    @Override
    protected void onEdit() {
        List<HostDBModel> hosts = new ArrayList<>();
        for (HostDBModel host : AppContainer.getInstance().getHostDbAdapter().getItemListWhichNotDeleted()) {
            // Hosts are matched by address, not id, so every stored host sharing the edited host's
            // address is left out.
            if (!TextUtils.equals(host.getAddress(), currentHost)) {
                hosts.add(host);
            }
        }
        String[] titles = new String[hosts.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = hosts.get(i).getTitle();
        }
        showChoice(titles, -1, which -> {
            // Copies the ids before appending, so the list returned by getHostIds is not modified;
            // the new ChainingHost replaces the old one.
            List<Long> ids = new ArrayList<>(chainingHost == null ? new ArrayList<>() : chainingHost.getHostIds());
            // The lambda captures the same hosts list the titles came from, so which indexes them
            // in the same order.
            ids.add(hosts.get(which).getIdInDatabase());
            setChainingHost(new ChainingHost(ids), null, false);
        });
    }
}
