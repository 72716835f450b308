/*
 * Declares the calls a presenter makes on a survey flow screen. Three progress bars, for app
 * usage, managed devices and needed tools, each get a maximum and a progress value, next to result
 * and error navigation and a progress dialog.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface SurveyFlowView extends MvpView {
    void updateAppUsageSurveyProgressBar(int progress);

    void navigateToNetworkErrorScreen();

    void setAppUsageSurveyProgressBarMaxValue(int maxValue);

    void navigateToCongratulationsScreen(IntroductoryOfferGranted grantedOffer);

    void initView();

    void navigateBack();

    void closeFlow();

    void setManageDevicesSurveyProgressBarMaxValue(int maxValue);

    void showProgressDialog();

    void hideProgressDialog();

    void setNeededToolsSurveyProgressBarMaxValue(int maxValue);

    void navigateToFreeForStudentsScreen();

    void navigateToErrorScreen();

    void updateManageDevicesSurveyProgressBar(int progress);

    void updateNeededToolsSurveyProgressBar(int progress);
}
