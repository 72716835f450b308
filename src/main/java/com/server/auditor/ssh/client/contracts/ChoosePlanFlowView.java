package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

/**
 * Flow that leads to the plan chooser; ChoosePlanFlowViewState replays initView only.
 */
public interface ChoosePlanFlowView extends MvpView {

    void initView();

    void closeFlow();

    void navigateBack();

    void navigateToChoosePlanScreen();
}
