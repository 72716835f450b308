/*
 * Binds the two labelled inputs of a variable_edit view, a name and a value. Each input has a
 * TextInputLayout wrapper and the TextInputEditText inside it. inflate creates the tree and
 * optionally adds it to the parent, then the constructor looks up all four views by id a single
 * time.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;

/**
 * The views of layout variable_edit, found once when it is inflated.
 */
public final class VariableEditBinding {

    private final LinearLayout rootView;
    public final TextInputLayout variableNameLayout;
    public final TextInputEditText variableName;
    public final TextInputLayout variableValueLayout;
    public final TextInputEditText variableValue;

    private VariableEditBinding(LinearLayout rootView) {
        this.rootView = rootView;
        // Each input is bound as a pair: the layout wrapper shows hints and errors, and the edit
        // text beside it holds the typed text.
        this.variableNameLayout = rootView.findViewById(R.id.variable_name_layout);
        this.variableName = rootView.findViewById(R.id.variable_name);
        this.variableValueLayout = rootView.findViewById(R.id.variable_value_layout);
        this.variableValue = rootView.findViewById(R.id.variable_value);
    }

    public static VariableEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToParent false returns the layout root, so the cast below gets the
        // LinearLayout. Only then is it added to the parent, and only if the caller asked.
        View root = inflater.inflate(R.layout.variable_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return new VariableEditBinding((LinearLayout) root);
    }

    public LinearLayout getRoot() {
        return rootView;
    }
}
