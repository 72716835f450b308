/*
 * Edits a connection's user name and password in two text fields and reports every user edit as an
 * Identity to IdentityChangedListener. refresh writes the kept identity into the fields, with the
 * filling flag muting the text watcher so these writes are not reported. getIdentity reads the
 * fields back, reusing the kept object. The group's identity appears only as the user name
 * placeholder and an inherited-from label, never in the fields.
 */
package com.server.auditor.ssh.client.widget.editors;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.database.models.GroupDBModel;
import com.server.auditor.ssh.client.models.Identity;

/**
 * User name and password of a connection. Empty fields leave the identity to the group, whose
 * user name is shown as the hint with the group's title.
 */
public class IdentityEditorLayout extends LinearLayout {

    /** What the form does when the identity's group settings ask to move or discard it. */
    public interface ConfigListener {
        void onMoveRequested(boolean isCopyMove);

        void onDiscard();
    }

    public interface IdentityChangedListener {
        void onIdentityChanged(Identity identity);
    }

    private final TextInputLayout usernameLayout;
    private final TextInputEditText usernameEditText;
    private final TextInputEditText passwordEditText;
    private final TextView inheritedView;
    private IdentityChangedListener identityChangedListener;
    private ConfigListener configListener;
    private FragmentManager fragmentManager;
    private Identity identity;
    private Long groupId;
    private String credentialsMode;
    private boolean isTelnet;
    /**
     * True only while refresh writes the fields, so the watcher ignores those changes.
     */
    private boolean filling;

    public IdentityEditorLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.identity_editor_layout, this);
        usernameLayout = findViewById(R.id.username_input_layout);
        usernameEditText = findViewById(R.id.username_edit_text);
        passwordEditText = findViewById(R.id.password_edit_text);
        inheritedView = findViewById(R.id.identity_inherited_title);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each keystroke in either field reports a fresh read of both fields, which is
                // null once both are empty.
                if (!filling && identityChangedListener != null) {
                    identityChangedListener.onIdentityChanged(getIdentity());
                }
            }
        };
        usernameEditText.addTextChangedListener(watcher);
        passwordEditText.addTextChangedListener(watcher);
    }

    public void init(FragmentManager fragmentManager, GroupDBModel group) {
        this.fragmentManager = fragmentManager;
        this.groupId = group == null ? null : group.getIdInDatabase();
    }

    /** Gives the fields the form's own ids, so the SSH and Telnet identities keep their text apart. */
    public void bindCredentialInputs(boolean enabled, int usernameId, int passwordId) {
        usernameEditText.setId(usernameId);
        passwordEditText.setId(passwordId);
        setEnabledState(enabled, false);
    }

    public void setIdentityChangedListener(IdentityChangedListener listener) {
        this.identityChangedListener = listener;
    }

    public void setOnConfig(ConfigListener listener) {
        this.configListener = listener;
    }

    public void setTelnet(boolean isTelnet) {
        this.isTelnet = isTelnet;
    }

    public void setGroupId(Long groupId) {
        this.groupId = groupId;
    }

    public void setCredentialsModeValue(String credentialsMode) {
        this.credentialsMode = credentialsMode;
    }

    /** The identity the fields hold, the stored one updated; null when both are empty. */
    public Identity getIdentity() {
        String username = text(usernameEditText);
        String password = text(passwordEditText);
        // Example: with both fields empty the result is null, even when an identity was kept; a
        // password alone still gives an Identity with an empty user name.
        if (username.isEmpty() && password.isEmpty()) {
            return null;
        }
        // Reuses the kept identity, so the caller gets that same object with its user name and
        // password overwritten and its other fields kept; with none kept, a new Identity is made.
        Identity result = identity != null ? identity : new Identity();
        result.setUsername(username);
        result.setPassword(password);
        return result;
    }

    public void setIdentity(Identity identity, boolean isMerged, boolean notify) {
        this.identity = identity;
        // refresh fills the fields with filling set, so the watcher stays quiet and only the
        // explicit notify below reaches the listener.
        refresh();
        if (notify && identityChangedListener != null) {
            // Passes the object given, not a read of the fields.
            identityChangedListener.onIdentityChanged(identity);
        }
    }

    /** The group's identity: its user name becomes the hint, with the group's title. */
    public void setMergeIdentity(Identity mergeIdentity) {
        // A group identity with no user name shows neither placeholder nor label, even if it has a
        // password.
        boolean shown = mergeIdentity != null && !TextUtils.isEmpty(mergeIdentity.getUsername());
        usernameLayout.setPlaceholderText(shown ? mergeIdentity.getUsername() : null);
        inheritedView.setText(shown ? getContext().getString(R.string.inherited_from, mergeIdentity.getGroupTitle()) : null);
        inheritedView.setVisibility(shown ? VISIBLE : GONE);
    }

    public void clearMergeIdentity() {
        setMergeIdentity(null);
    }

    /** Keeps what the fields hold as the identity. */
    public void saveIdentity() {
        // Empty fields store null here, so the next getIdentity builds a new object.
        identity = getIdentity();
    }

    /** Shows the kept identity again. */
    public void refresh() {
        filling = true;
        // A null identity clears both fields.
        usernameEditText.setText(identity == null ? null : identity.getUsername());
        passwordEditText.setText(identity == null ? null : identity.getPassword());
        filling = false;
    }

    /** Drops the identity and empties the fields. */
    public void reset() {
        identity = null;
        refresh();
    }

    /** Also drops the group's identity. */
    public void clear() {
        // reset calls refresh with filling set, so clearing the fields reports nothing to the
        // listener.
        reset();
        clearMergeIdentity();
    }

    /** A password needs a user name. */
    public boolean isValid() {
        // Example: an empty user name with password "x" is invalid; both fields empty, or any user
        // name, is valid.
        boolean valid = !text(usernameEditText).isEmpty() || text(passwordEditText).isEmpty();
        usernameLayout.setError(valid ? null : getContext().getString(R.string.username_required));
        return valid;
    }

    public void setEnabledState(boolean enabled, boolean isChecked) {
        usernameEditText.setEnabled(enabled);
        passwordEditText.setEnabled(enabled);
    }

    private static String text(TextInputEditText editText) {
        // A null Editable reads as the empty string, so callers can call isEmpty without a null
        // check.
        return editText.getText() == null ? "" : editText.getText().toString();
    }
}
