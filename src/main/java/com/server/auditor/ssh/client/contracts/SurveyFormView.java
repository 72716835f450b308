/*
 * Declares what a survey form screen can be told to do beyond BaseSettingsView. It covers moving
 * between stages and the summary, help and start screens, toggling progress and loading, and
 * enabling its forward buttons. It also covers showing feedback text, links and credential errors,
 * and showing or hiding individual tool options.
 */
package com.server.auditor.ssh.client.contracts;

public interface SurveyFormView extends BaseSettingsView
{
    void showProgress();

    void hideLoading();

    void setStepIndex(int index);

    void hideStage();
    void showStage(int pageNumber);

    void showNextStage();

    void showSummary();
    void hideSummary();
    void showHelp();
    void hideHelp();

    void showStartScreen();

    void finishSurvey();

    void setContinueEnabled(boolean enabled);

    void showMessage( final String message);
    void showWarning( final String message);
    void showError( final String message);

    void showLink(String link);

    void setContinueButtonEnabled(boolean enabled);

    void showCredentialsError(String errorEmailStringResId, String errorPasswordStringResId);

    void showTitleText( String text );

    void setNextEnabled(boolean enabled);

    void setJumpHostsVisible(boolean isVisible);

    void setHttpSocksVisible(boolean isVisible);

    void showTitle( String text );

    void setFidoKeysVisible(boolean isVisible);

    void setSerialCableVisible(boolean isVisible);

    void setSshCertificatesVisible(boolean isVisible);

    void showSurveyError();
}
