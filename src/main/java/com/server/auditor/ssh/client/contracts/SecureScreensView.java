package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

/**
 * View contract for a screen with loading, hiding and error states and its navigation; no call
 * takes arguments.
 */
public interface SecureScreensView extends MvpView {

    void initView();

    void showLoading();

    void hideLoading();

    void showError();

    void navigateToSecureVaultScreen();

    void navigateToSecureSyncSetupScreen();

    void finishFlow();
}
