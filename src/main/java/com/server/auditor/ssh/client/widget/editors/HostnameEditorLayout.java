/*
 * Wraps a hostname text field in a compound view that reports the field's validity and passes host
 * picks back to its owner. Each text change runs notifyChainState, which re-reads the trimmed
 * field and sends the validity and text to the ChainStateListener. A search button, shown only
 * when the app-wide local hosts search setting is on, opens a HostSuggestionsDialog. The dialog's
 * pick reaches the UriParsedListener as a Connection. The listeners and the FragmentManager are
 * optional and set after construction; events that arrive before they are set are dropped.
 */
package com.server.auditor.ssh.client.widget.editors;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;

import com.server.auditor.ssh.client.R;
import com.server.auditor.ssh.client.app.App;
import com.server.auditor.ssh.client.models.connections.Connection;

import databinding.HostnameEditorBinding;

import kotlin.text.StringsKt;

import listeners.ChainStateListener;
import listeners.UriParsedListener;

import profiles.ProfileInfo;

import suggestions.HostSuggestionsDialog;

import validation.HostnameValidator;

public final class HostnameEditorLayout extends LinearLayout {

    private HostnameEditorBinding binding;
    private final HostnameValidator validator;

    private UriParsedListener uriParsedListener;
    private ChainStateListener chainStateListener;
    private FragmentManager fragmentManager;

    public HostnameEditorLayout(Context context) {
        this(context, null);
    }

    public HostnameEditorLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HostnameEditorLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflating with attachToParent true puts the layout's views directly under this
        // LinearLayout; the binding must exist before the validator and listeners below read its
        // views.
        binding = HostnameEditorBinding.inflate(LayoutInflater.from(context), this, true);

        validator = new HostnameValidator(
                getBinding().hostEditLayout,
                getBinding().hostEditText);

        getBinding().searchLocalHostsImageButton.setOnClickListener(v -> {
            showHostSuggestions();
        });

        getBinding().hostEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit, including the programmatic setText done by setHostname.
                notifyChainState(s);
            }
        });

        updateSearchButtonVisibility();
    }

    private void notifyChainState(Editable s) {
        // Validity comes from the trimmed field, but a valid result passes the untrimmed text: for
        // "  db1 " the listener gets true and "  db1 ", and for "   " it gets false and "".
        boolean isValidated = isHostnameValid();
        String hostname = isValidated ? String.valueOf(s) : "";

        if (chainStateListener != null) {
            chainStateListener.onChainStateChanged(isValidated, hostname);
        }
    }

    private HostnameEditorBinding getBinding() {
        if (binding != null) {
            return binding;
        } else {
            // Fails with a plain state error instead of a NullPointerException if a view is
            // reached while no binding is held.
            throw new IllegalStateException();
        }
    }

    private boolean isHostnameValid() {
        CharSequence hostname = getHostname();
        // Because getHostname trims, text made only of whitespace counts as empty here.
        return hostname.length() > 0 && !StringsKt.isBlank(hostname);
    }

    private void applyHostSuggestion(ProfileInfo hostSuggestion) {
        Connection connection = hostSuggestion.getConnection();
        if (uriParsedListener != null) {
            // Without a listener the picked connection is discarded.
            uriParsedListener.onUriParsed(connection);
        }
    }

    private void showHostSuggestions() {
        final HostSuggestionsDialog hostSuggestionsDialog = new HostSuggestionsDialog();
        hostSuggestionsDialog.setListener(this::applyHostSuggestion);

        if (fragmentManager != null) {
            // Replacing content_frame and adding a back stack entry lets the back button return to
            // the editor; with no FragmentManager set, the click does nothing.
            fragmentManager.beginTransaction()
                    .replace(R.id.content_frame, hostSuggestionsDialog)
                    .addToBackStack(null)
                    .commit();
        }
    }

    public boolean isRequiredFieldValid() {
        // Returns what the validator reports; the check ignores the value it is given and re-reads
        // the field through isHostnameValid.
        return validator.validate(
                R.string.required_field,
                hostname -> isHostnameValid());
    }

    /**
     * Public so the owner can re-read the setting after it changes; GONE also frees the button's
     * space in the row.
     */
    public void updateSearchButtonVisibility() {
        boolean isLocalHostsSearchEnabled = App.getInstance().isLocalHostsSearchEnabled();
        getBinding().searchLocalHostsImageButton.setVisibility(
                isLocalHostsSearchEnabled ? View.VISIBLE : View.GONE);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);

        getBinding().hostEditLayout.setEnabled(enabled);
        getBinding().searchLocalHostsImageButton.setEnabled(enabled);
    }

    public void addHostnameWatcher(TextWatcher textWatcher) {
        // Watchers added here run after the internal one registered in the constructor, so the
        // chain listener has already been told of the change.
        getBinding().hostEditText.addTextChangedListener(textWatcher);
    }

    public void setHostname(String hostname) {
        getBinding().hostEditText.setText(hostname);
    }

    public String getHostname() {
        Editable editable = getBinding().hostEditText.getText();

        if (editable != null) {
            return StringsKt.trim(editable.toString()).toString();
        } else {
            return "";
        }
    }

    public void setOnChainStateChangedListener(ChainStateListener onChainStateChangedListener) {
        this.chainStateListener = onChainStateChangedListener;
    }

    public void setOnUriParsed(UriParsedListener onUriParsed) {
        this.uriParsedListener = onUriParsed;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

}
