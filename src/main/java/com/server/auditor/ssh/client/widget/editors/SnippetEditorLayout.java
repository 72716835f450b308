/*
 * Shows a connection's startup snippet by title and lets the user pick one of the stored,
 * non-deleted snippets. Unlike the proxy row, the own snippet is not kept in a field.
 * setStartupSnippet shows the snippet passed in, while setMergeStartupSnippet rereads the own
 * snippet from the config. So setConfig should come first, or the own snippet counts as none. Both
 * draw through show, which falls back to the group's snippet under the group title when the
 * connection has none.
 */
package com.server.auditor.ssh.client.widget.editors;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentManager;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.database.models.SnippetDBModel;
import com.server.auditor.ssh.client.models.properties.ConnectionProperties;

import java.util.List;

import core.AppContainer;

/**
 * The snippet a connection runs when it starts (a Pro feature): picked from the stored snippets,
 * or inherited from the group.
 */
public class SnippetEditorLayout extends EditorItemLayout {

    private ConnectionProperties config;
    /**
     * The group's snippet, shown only while the connection has no snippet of its own.
     */
    private SnippetDBModel mergeSnippet;
    private FragmentManager fragmentManager;
    private Long groupId;

    public SnippetEditorLayout(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.startup_snippet_title, true);
    }

    public void init(FragmentManager fragmentManager, GroupDBModel group) {
        this.fragmentManager = fragmentManager;
        this.groupId = group == null ? null : group.getIdInDatabase();
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setConfig(ConnectionProperties config) {
        this.config = config;
    }

    /** Shows the snippet; with updateConfig it also becomes the connection's own. */
    public void setStartupSnippet(SnippetDBModel snippet, boolean isMerged, boolean updateConfig, String mergeTitle) {
        // With updateConfig false the config keeps its old snippet while the row shows the new
        // one. A later setMergeStartupSnippet redraws from the config and replaces it.
        if (updateConfig && config != null) {
            config.setStartupSnippet(snippet);
        }
        show(snippet, isMerged ? mergeTitle : null);
    }

    /** The group's snippet, shown while the connection has none of its own. */
    public void setMergeStartupSnippet(SnippetDBModel snippet) {
        mergeSnippet = snippet;
        // A null config counts as no own snippet, and the merge title is dropped.
        show(config == null ? null : config.getStartupSnippet(), null);
    }

    private void show(SnippetDBModel own, String mergeTitle) {
        // Falls back to the group's snippet only when the own one is null.
        if (own == null && mergeSnippet != null) {
            showValue(mergeSnippet.getTitle(), getContext().getString(R.string.group_title));
        } else {
            showValue(own == null ? null : own.getTitle(), mergeTitle);
        }
    }

    @Override
    protected void onEdit() {
        // The titles array follows this list's order, so the index handed back picks the snippet
        // shown at that place.
        List<SnippetDBModel> snippets = AppContainer.getInstance().getSnippetDbAdapter().getItemListWhichNotDeleted();
        String[] titles = new String[snippets.size()];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = snippets.get(i).getTitle();
        }
        // The pick becomes the connection's own snippet and goes into the config.
        showChoice(titles, -1, which -> setStartupSnippet(snippets.get(which), false, true, null));
    }
}
