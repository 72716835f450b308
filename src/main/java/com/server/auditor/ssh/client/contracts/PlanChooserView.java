/*
 * Moxy view contract that PlanChooserViewState implements; new methods need matching commands
 * there.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface PlanChooserView extends MvpView {
    void initView();

    void closeFlow();

    void openSupportSitePage();

    void navigateToChoosePlanScreen();
}
