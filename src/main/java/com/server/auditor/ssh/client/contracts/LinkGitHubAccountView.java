/*
 * Moxy view contract for a GitHub account linking screen: navigation to network-error,
 * generic-error and congratulations screens, opening a page by URL, closing with a result code,
 * two error messages, and state and enabled flags for the link and skip buttons.
 */
package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.widget.ProgressButton;

import moxy.MvpView;

public interface LinkGitHubAccountView extends MvpView {

    void navigateToNetworkErrorScreen();

    void navigateToCongratulationsScreen(IntroductoryOfferGranted grantedDiscount);

    void updateLinkGitHubAccountButtonState(ProgressButton.ButtonState buttonState);

    void showLinkGitHubAccountAccessDeniedErrorMessage();

    void initView();

    void openLinkGitHubAccountSitePage(String url);

    void closeFlowWithResult(int resultCode);

    void navigateToErrorScreen();

    void showUnknownErrorMessage();

    void setLinkGitHubAccountButtonEnabled(boolean isEnabled);

    void updateSkipButtonState(ProgressButton.ButtonState buttonState);

    void setSkipButtonEnabled(boolean isEnabled);

}
