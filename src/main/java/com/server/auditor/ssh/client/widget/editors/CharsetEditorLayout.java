package com.server.auditor.ssh.client.widget.editors;

import android.content.Context;
import android.util.AttributeSet;

import androidx.fragment.app.FragmentManager;

import com.server.auditor.ssh.client.R;

import java.util.Arrays;

import listeners.EditorCallbacks;

/**
 * The charset of a connection, with the group it is inherited from; a tap asks the form to open
 * the selector, and the pick goes back to the form.
 */
public class CharsetEditorLayout extends EditorItemLayout {

    private EditorCallbacks listener;
    private FragmentManager fragmentManager;

    public CharsetEditorLayout(Context context, AttributeSet attrs) {
        super(context, attrs, R.string.charset_title, false);
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public void setCharsetActionsListener(EditorCallbacks listener) {
        this.listener = listener;
    }

    public void setCharsetForUI(String charset, String inheritedFrom) {
        showValue(charset, inheritedFrom);
    }

    /** Lists the charsets with the current one checked; the group's charset is the default. */
    public void showCharsetSelector(String current, String groupDefault) {
        String[] charsets = getResources().getStringArray(R.array.charsets);
        showChoice(charsets, Arrays.asList(charsets).indexOf(current), which -> {
            listener.setCharset(charsets[which]);
            setCharsetForUI(charsets[which], null);
        });
    }

    @Override
    protected void onEdit() {
        if (listener != null) {
            listener.showCharset();
        }
    }
}
