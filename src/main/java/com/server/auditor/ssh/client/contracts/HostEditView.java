/*
 * Declares the callbacks a host edit form's view must handle: clearing, resetting and focusing the
 * form, connect and save button states, loading, errors and closing the screen.
 */
package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.widget.ProgressButton;

import moxy.MvpView;

public interface HostEditView extends MvpView {

    void clearForm();

    void setConnectButtonState(ProgressButton.ButtonState state);

    void showLoading();

    void hideLoading();

    void setSaveButtonState(ProgressButton.ButtonState state);

    void closeScreen();

    void showErrorMessage(String authError);

    void clearErrors();

    void resetForm();

    void focusInput();
}
