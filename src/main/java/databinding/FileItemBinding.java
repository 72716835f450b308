/*
 * Holds the two text views of an inflated file_item row, found by id once in the constructor so a
 * caller reuses them instead of searching the tree again. The only way to build one is inflate,
 * which inflates the layout, adds it to the parent if asked, and then binds it.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.server.auditor.ssh.client.R;

/**
 * The views of layout file_item, found once when it is inflated.
 */
public final class FileItemBinding {

    private final LinearLayout rootView;
    public final TextView fileName;
    public final TextView fileInfo;

    private FileItemBinding(LinearLayout rootView) {
        this.rootView = rootView;
        this.fileName = rootView.findViewById(R.id.file_name);
        this.fileInfo = rootView.findViewById(R.id.file_info);
    }

    public static FileItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // With attachToParent false, inflate returns the layout's own root rather than the parent,
        // which the LinearLayout cast below needs. The parent is still used for layout params, and
        // attaching is done separately.
        View root = inflater.inflate(R.layout.file_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast holds only while file_item's root element is a LinearLayout; any other root
        // throws ClassCastException here.
        return new FileItemBinding((LinearLayout) root);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
