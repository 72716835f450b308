/*
 * Shows a host's parent group as a breadcrumb path and lets the user pick or detach it. A snapshot
 * of non-deleted groups is read once at inflation, and collectAncestors follows parent ids through
 * it to build the path from the root down to the chosen group. setParentGroup is where every
 * choice lands: it updates the views, stores the group in the HostEditModel, reloads the SSH and
 * Telnet editors and notifies the listener. setHostEditModel must be called before setParentGroup,
 * getCurrentParentModel or any click that opens the chooser. setup must supply a FragmentManager
 * before the chooser can be shown.
 */
package com.server.auditor.ssh.client.widget.editors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.fragment.app.FragmentManager;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.GroupDBModel;

import app.connection.editors.SshConnectionEditor;
import app.connection.editors.TelnetConnectionEditor;

import core.AppContainer;

import groupchooser.GroupChooserDialog;

import groups.OnGroupAppliedListener;

import hostedit.HostEditModel;

import java.util.ArrayList;
import java.util.List;

public class ParentGroupEditorLayout extends LinearLayout {

    /**
     * Passed to the chooser unchanged along with filterGroupId; each changes only through its
     * setter.
     */
    private Long currentGroupId = null;
    private Long filterGroupId = null;

    private Context context;
    private LinearLayout container;
    private ImageButton chooserButton;
    private ImageButton detachButton;
    private AppCompatTextView groupTextView;
    private AppCompatTextView groupHintTextView;
    private View underlineView;

    private FragmentManager fragmentManager;
    private TelnetConnectionEditor telnetEditor;
    private SshConnectionEditor sshEditor;
    private HostEditModel hostEditModel;
    private OnGroupAppliedListener onGroupAppliedListener;
    /**
     * Snapshot taken in initViews; groups added or deleted later are not seen when breadcrumbs are
     * built.
     */
    private List groupList;

    public ParentGroupEditorLayout(Context context) {
        super(context);
        this.context = context;
        initViews();
    }

    public ParentGroupEditorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initViews();
    }

    public ParentGroupEditorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        initViews();
    }

    /**
     * Returns the group set using {@link ParentGroupEditorLayout#setParentGroup(GroupDBModel)}, or null.
     */
    public GroupDBModel getCurrentParentModel() {
        return hostEditModel.group;
    }

    public void setup(
            FragmentManager fragmentManager,
            SshConnectionEditor sshEditor,
            TelnetConnectionEditor telnetEditor) {
        this.fragmentManager = fragmentManager;
        this.sshEditor = sshEditor;
        this.telnetEditor = telnetEditor;
    }

    public void setCurrentGroupId(Long currentGroupId) {
        this.currentGroupId = currentGroupId;
    }

    public void setFilterGroupId(Long filterGroupId) {
        this.filterGroupId = filterGroupId;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        // Click handlers are attached only while enabled and removed when disabled, so a disabled
        // editor ignores taps on the row, the text and both buttons.
        if (enabled) {
            container.setOnClickListener(v -> onContainerClicked(v));
            chooserButton.setOnClickListener(v -> onChooseButtonClicked(v));
            detachButton.setOnClickListener(v -> onDetachButtonClicked(v));
            groupTextView.setOnClickListener(v -> onGroupTextClicked(v));
        } else {
            container.setOnClickListener(null);
            chooserButton.setOnClickListener(null);
            detachButton.setOnClickListener(null);
            groupTextView.setOnClickListener(null);
        }

        chooserButton.setEnabled(enabled);
        detachButton.setEnabled(enabled);
        groupTextView.setEnabled(enabled);
        groupHintTextView.setEnabled(enabled);
        underlineView.setEnabled(enabled);
    }

    public void setHostEditModel(HostEditModel hostEditModel) {
        this.hostEditModel = hostEditModel;
    }

    public void setOnGroupAppliedListener(OnGroupAppliedListener onGroupAppliedListener) {
        this.onGroupAppliedListener = onGroupAppliedListener;
    }

    public void setParentGroup(GroupDBModel parentGroup) {
        if (groupTextView != null) {
            // The tag keeps the chosen model on the text view itself; null clears it.
            groupTextView.setTag(parentGroup);
            if (parentGroup == null) {
                groupTextView.setText("");
                // With no group only the chooser button shows; once a group is set, the detach
                // button replaces it.
                chooserButton.setVisibility(VISIBLE);
                detachButton.setVisibility(GONE);
            } else {
                List groupPath = new ArrayList<GroupDBModel>();
                // For group "Web" whose parent "Prod" has no parent, the path becomes [Prod, Web]
                // and the text "Prod ❯ Web".
                collectAncestors(parentGroup, groupPath);

                StringBuffer breadcrumbsBuffer = new StringBuffer();
                for (Object group : groupPath) {
                    GroupDBModel groupDbModel = (GroupDBModel) group;
                    if (breadcrumbsBuffer.length() != 0) {
                        breadcrumbsBuffer.append(" ❯ ");
                    }
                    breadcrumbsBuffer.append(groupDbModel.getTitle());
                }

                groupTextView.setText(breadcrumbsBuffer);
                chooserButton.setVisibility(GONE);
                detachButton.setVisibility(VISIBLE);
            }
        }

        // Stored even when the views are missing.
        hostEditModel.group = parentGroup;

        // The editors are reloaded only after setup has supplied both; before that, only the model
        // and the listener see the change.
        if (context != null
                && sshEditor != null
                && telnetEditor != null) {
            sshEditor.loadGroup(parentGroup);
            telnetEditor.loadGroup(parentGroup);
        }

        if (onGroupAppliedListener != null) {
            onGroupAppliedListener.onGroupApplied(parentGroup);
        }
    }

    private void initViews() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Given a root to attach to, inflate returns that root, so container is this view itself.
        container = (LinearLayout) inflater.inflate(R.layout.parent_group_item_layout, this);
        chooserButton = container.findViewById(R.id.group_chooser_image_button);
        detachButton = container.findViewById(R.id.detach_group_button);
        groupTextView = container.findViewById(R.id.group_text_view);
        groupHintTextView = container.findViewById(R.id.group_hint_text_view);
        underlineView = container.findViewById(R.id.group_underline);
        groupList = AppContainer
                .getInstance()
                .getGroupDbAdapter()
                .getItemListWhichNotDeleted();

        // Wires the click handlers at construction.
        setEnabled(true);
    }

    private void clearParentGroup() {
        // setParentGroup notifies the group-applied listener itself.
        setParentGroup(null);
    }

    // Prepends the group and its ancestors to the path, root first.
    private void collectAncestors(GroupDBModel parentGroup, List path) {
        // A missing list or group leaves the path as it is.
        if (groupList == null || parentGroup == null) {
            return;
        }

        path.add(0, parentGroup);

        // Each listed group whose id equals the parent id is prepended in turn; recursion stops at
        // a group with a null parent id or a parent absent from the list, and its cost grows with
        // depth times list size.
        for (Object group : groupList) {
            GroupDBModel item = (GroupDBModel) group;
            if (parentGroup.getParentGroupId() != null && item.getIdInDatabase() == parentGroup.getParentGroupId()) {
                collectAncestors(item, path);
            }
        }
    }

    private void onContainerClicked(View v) {
        openGroupChooser();
    }

    private void onChooseButtonClicked(View v) {
        openGroupChooser();
    }

    private void onDetachButtonClicked(View v) {
        clearParentGroup();
    }

    private void onGroupTextClicked(View v) {
        openGroupChooser();
    }

    private void onGroupPicked(GroupDBModel groupDBModel) {
        setParentGroup(groupDBModel);
        // Pops the chooser fragment that openGroupChooser pushed, returning to the editor.
        fragmentManager.popBackStack();
    }

    private void openGroupChooser() {
        Long currentId = null;
        // A stored id of 0 is passed as null, just like having no group.
        if (hostEditModel.group != null
                && hostEditModel.group.getIdInDatabase() != 0) {
            currentId = hostEditModel.group.getIdInDatabase();
        }
        GroupChooserDialog groupChooserDialog = GroupChooserDialog.newInstance(
                currentGroupId,
                currentId,
                filterGroupId,
                false);
        groupChooserDialog.setOnGroupPickedListener(group -> onGroupPicked(group));

        // The back stack entry is what lets the back button, or the pop in onGroupPicked, return
        // to the editor.
        fragmentManager
                .beginTransaction()
                .replace(R.id.content_frame, groupChooserDialog)
                .addToBackStack(null)
                .commit();
    }
}
