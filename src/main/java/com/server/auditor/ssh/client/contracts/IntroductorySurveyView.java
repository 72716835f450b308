package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

/**
 * First survey stage: the user picks how the app is used.
 */
public interface IntroductorySurveyView extends MvpView {

    void initView();

    void selectAppUsageType(IntroductoryOfferSurvey.AppUsageType appUsageType);

    void sendSelectedAppUsageTypeInfo(IntroductoryOfferSurvey.AppUsageType appUsageType);

    void updateContinueButtonState(boolean enabled);

    void navigateToNextSurveyStage();
}
