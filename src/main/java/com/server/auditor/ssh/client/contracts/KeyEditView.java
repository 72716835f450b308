/*
 * Moxy view for creating or editing an SSH key: it covers key generation and import results, name,
 * title and missing-key errors, passphrase visibility, button enablement, loading and progress,
 * and prefilling from existing key data.
 */
package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.help.HelpItem;
import com.server.auditor.ssh.client.navigation.sshkey.EditKeyData;
import com.server.auditor.ssh.client.widget.ProgressButton;

import moxy.MvpView;

public interface KeyEditView extends MvpView {
    void setPassphraseVisible(boolean isVisible);

    void showKeyPair(String publicKey, String privateKey);

    void showKeyGenerated();

    void showKeyImported();

    void showHelpItem(HelpItem helpItem);

    void setLoading(boolean isLoading);

    void setImportEnabled(boolean enabled);

    void setKeyGenerateEnabled(boolean enabled);

    void setSaveEnabled(boolean enabled);

    void showNoKeyError();

    void showNameError(String error);

    void setProgressVisible(boolean visible);

    void showTitleError(String error);

    void setGenerateEnabled(boolean enabled);

    void hideKeyboard();

    /**
     * The passphrase is passed apart from the key data.
     */
    void fillKeyData(EditKeyData data, String passphrase);

    /**
     * The ProgressButton widget's own state enum sets the button's look directly.
     */
    void setButtonState(ProgressButton.ButtonState state);
}
