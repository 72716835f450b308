/*
 * Declares the calls made on the device-kind survey screen: six per-option button states, a
 * continue-button state, passing on the checked selection, and moving to the next stage or back.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

/**
 * Survey stage where the user checks the kinds of devices they manage.
 */
public interface SurveyView extends MvpView {

    void initView();

    void setOnPremiseServersButtonState(boolean enabled);

    void setNetworkDevicesButtonState(boolean enabled);

    void setCloudInfrastructureButtonState(boolean enabled);

    void setIoTDevicesButtonState(boolean enabled);

    void setHardwareButtonState(boolean enabled);

    void setOtherButtonState(boolean enabled);

    void setContinueButtonState(boolean enabled);

    /**
     * The checks arrive together as one ManageDevices value.
     */
    void sendCheckedManageDevicesInfo(IntroductoryOfferSurvey.ManageDevices manageDevices);

    void navigateToNextSurveyStage();

    void navigateBack();
}
