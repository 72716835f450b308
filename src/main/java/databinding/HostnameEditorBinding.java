/*
 * Binds the host field of a hostname_editor view and the button beside it. inflate builds the view
 * tree, adds it to the parent only when attachToParent is set, and hands the root to the
 * constructor. The constructor resolves each view by id once, so later reads are plain field
 * accesses.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;

/**
 * The views of layout hostname_editor, found once when it is inflated.
 */
public final class HostnameEditorBinding {

    private final LinearLayout rootView;
    public final TextInputLayout hostEditLayout;
    public final TextInputEditText hostEditText;
    public final ImageButton searchLocalHostsImageButton;

    private HostnameEditorBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // findViewById searches only under this root; an id absent from hostname_editor leaves its
        // field null rather than throwing.
        this.hostEditLayout = rootView.findViewById(R.id.host_edit_layout);
        this.hostEditText = rootView.findViewById(R.id.host_edit_text);
        this.searchLocalHostsImageButton = rootView.findViewById(R.id.search_local_hosts_image_button);
    }

    public static HostnameEditorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is always inflated detached, then added with addView, so it is the inflated
        // LinearLayout and not the parent that comes back.
        View root = inflater.inflate(R.layout.hostname_editor, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new HostnameEditorBinding((LinearLayout) root);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
