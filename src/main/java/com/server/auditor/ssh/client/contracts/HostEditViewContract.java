/*
 * Host editing screen contract: filling and clearing host fields, address and description errors,
 * saving state, progress, and opening the key chooser, on top of the navigate-up behaviour it
 * inherits.
 */
package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.help.HelpItem;

/**
 * Extends NavigateUpFlowView rather than MvpView directly.
 */
public interface HostEditViewContract extends NavigateUpFlowView {

    void hideProgress();

    /**
     * Each value, the port included, arrives as text for display.
     */
    void fillHostDetails(String address, String port, String username, String description);

    void showLoading();

    void showAddressError(String address);

    void showSaveSuccess();

    void showHelpItem(HelpItem helpItem);

    void clearFields();

    void setSaveEnabled(boolean enabled);

    void showDescriptionError(String description);

    void showConnectionError();

    void closeScreen();

    void showKeyChooser();
}
