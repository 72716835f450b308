/*
 * Moxy view contract for the Pro extension flow's navigation, back, close and setup calls.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface ProExtensionView extends MvpView {
    void navigateToRequestExtensionScreen();

    void initView();

    void navigateBack();

    void closeFlow();

    void navigateToProSuccessfullyDeactivatedScreen();
}
