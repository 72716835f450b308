/*
 * Declares the calls made on the needed-tools survey screen: six per-tool button states, the
 * checked tools as one NeededTools value, and going back, with no continue state or forward
 * navigation.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

/**
 * Survey stage where the user checks the tools they need.
 */
public interface ToolsSurveyView extends MvpView {

    void initView();

    void updateJumpHostsButtonState(boolean enabled);

    void updateFIDO2KeysButtonState(boolean enabled);

    void updateAgentForwardingButtonState(boolean enabled);

    void updateHttpSocksButtonState(boolean enabled);

    void updateSshCertificatesButtonState(boolean enabled);

    void updateSerialCableButtonState(boolean enabled);

    void sendCheckedNeededToolsInfo(IntroductoryOfferSurvey.NeededTools neededTools);

    void navigateBack();
}
