/*
 * Startup screen commands: set up the view, navigate back, or retry the last request.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface StartupView extends MvpView {

    void initView();

    void navigateBack();

    void retryLastRequest();
}
