package com.server.auditor.ssh.client.widget.editors;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;

/**
 * The port field of a connection: an empty field leaves the port to the group or the protocol's
 * default, shown as the hint with the group it comes from.
 */
public class ConfigPortEditorLayout extends LinearLayout {

    private final TextInputLayout portLayout;
    private final TextInputEditText portEditText;
    private final TextView inheritedView;

    public ConfigPortEditorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.config_port_editor_layout, this);
        portLayout = findViewById(R.id.port_input_layout);
        portEditText = findViewById(R.id.port_edit_text);
        inheritedView = findViewById(R.id.port_inherited_title);
    }

    public void setPortLabel(int labelRes) {
        portLayout.setHint(labelRes);
    }

    /** Gives the field the form's own id, so the SSH and Telnet ports keep their text apart. */
    public void bindPortInput(boolean enabled, int editTextId) {
        portEditText.setId(editTextId);
        portEditText.setEnabled(enabled);
    }

    public void setHint(String hint) {
        portLayout.setPlaceholderText(hint);
    }

    public void setInheritGroupTitle(String groupTitle) {
        inheritedView.setText(groupTitle == null ? null : getContext().getString(R.string.inherited_from, groupTitle));
        inheritedView.setVisibility(groupTitle == null ? GONE : VISIBLE);
    }

    public String getPort() {
        return portEditText.getText() == null ? "" : portEditText.getText().toString();
    }

    public void setPort(String port) {
        portEditText.setText(port);
    }

    /** An empty field, or a number from 1 to 65535; otherwise the field shows the error. */
    public boolean isValid() {
        String port = getPort();
        boolean valid = TextUtils.isEmpty(port)
                || (TextUtils.isDigitsOnly(port) && port.length() <= 5
                && Integer.parseInt(port) >= 1 && Integer.parseInt(port) <= 65535);
        portLayout.setError(valid ? null : getContext().getString(R.string.port_invalid));
        return valid;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        portEditText.setEnabled(enabled);
    }
}
