/*
 * Declares what an authentication screen can be asked to do through Moxy: show field, code, email
 * and server errors, show loading and progress, switch between the sign-in and registration forms,
 * and show the email-authentication and two-factor steps. It also covers messages, help items,
 * password reset, success and closing the screen.
 */
package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.help.HelpItem;
import com.server.auditor.ssh.client.models.account.AuthenticationModel;
import com.server.auditor.ssh.client.models.account.EmailAuthentication;

import moxy.MvpView;

public interface AuthenticationView extends MvpView {

    void showUsernameError(String error);

    void showPasswordError(String error);

    void setLoading(boolean loading);

    void hideKeyboard();

    /**
     * The username travels beside the email-authentication model, so the view can show that step
     * without pulling the name from elsewhere.
     */
    void showEmailAuthentication(EmailAuthentication authentication, String username);

    void setTwoFactorVisible(boolean visible);

    void showSignInForm();

    void showRegistrationForm();

    void showHelpItem(HelpItem helpItem);

    void showErrorCode(Integer errorCode);

    void showAuthenticationSuccess();

    void showLoading();

    void showServerError(String error);

    void showCodeError(String error);

    void showEmailSent();

    void showEmailError(String error);

    void showProgress();

    void showPasswordReset();

    void showAuthentication(AuthenticationModel authenticationModel, String email);

    void showTwoFactorPrompt();

    void closeScreen();

    void showMessage(String message);

    void hideMessage();

}
