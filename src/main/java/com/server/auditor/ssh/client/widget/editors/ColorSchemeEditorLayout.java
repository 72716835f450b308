package com.server.auditor.ssh.client.widget.editors;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentManager;

import com.server.auditor.ssh.client.R;

import java.util.Arrays;

import listeners.EditorActions;

/**
 * The color scheme of a connection, with the group it is inherited from; a tap asks the form to
 * open the selector, and the pick goes back to the form.
 */
public class ColorSchemeEditorLayout extends EditorItemLayout {

    private EditorActions listener;
    private FragmentManager fragmentManager;
    private boolean isGroupEditor;

    public ColorSchemeEditorLayout(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.color_scheme_title, false);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setColorSchemeActionsListener(EditorActions listener) {
        this.listener = listener;
    }

    public void setIsGroupEditor(boolean isGroupEditor) {
        this.isGroupEditor = isGroupEditor;
    }

    public void setColorSchemeName(String name, String inheritedFrom) {
        showValue(name, inheritedFrom);
    }

    /** Lists the schemes with the current one checked; the default is what an unset value gives. */
    public void showColorSchemeSelector(String defaultScheme, String current) {
        String[] schemes = getResources().getStringArray(R.array.color_schemes);
        showChoice(schemes, Arrays.asList(schemes).indexOf(current), which -> {
            listener.setColorScheme(schemes[which]);
            setColorSchemeName(schemes[which], null);
        });
    }

    @Override
    protected void onEdit() {
        if (listener != null) {
            listener.showColorScheme();
        }
    }
}
