package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

/**
 * Screen that leads into the survey or back out of it.
 */
public interface SurveyNavigationView extends MvpView {

    void initView();

    void navigateToSurveyScreen();

    void navigateBack();
}
