/*
 * Moxy view contract for an extension flow; ExtensionViewState implements it, so each added method
 * needs a matching command there.
 */
package com.server.auditor.ssh.client.contracts;

import java.util.Calendar;

import moxy.MvpView;

public interface ExtensionView extends MvpView {
    void navigateToExtensionRejectedScreen();

    void initView();

    void closeFlow();

    void showExtensionNotAllowedMessage();

    void navigateToErrorScreen();

    void completeProgressView();

    void navigateToSuccessScreen(Calendar calendar);
}
