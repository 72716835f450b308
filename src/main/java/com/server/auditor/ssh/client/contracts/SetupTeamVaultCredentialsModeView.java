/*
 * Moxy view contract through which a presenter sets a title, the current mode, the selectable mode
 * options and chosen mode, and a credentials list with an optional selected id. It also drives the
 * loading, password-visibility, save-button and error states, and can close the screen. The option
 * and item types are nested in SetupTeamVaultCredentialsModePresenter.
 */
package com.server.auditor.ssh.client.contracts;

import com.server.auditor.ssh.client.presenters.SetupTeamVaultCredentialsModePresenter;

import java.util.List;

import moxy.MvpView;

public interface SetupTeamVaultCredentialsModeView extends MvpView {
    void showTitle(int title);
    void close();

    void showMode(int mode);
    void showCredentials(
        List credentials,
        boolean showHeaders,
        String selectedCredentialsId);

    void showModeOptions(SetupTeamVaultCredentialsModePresenter.CredentialsModeOption modeOptions);
    void showSelectedMode(SetupTeamVaultCredentialsModePresenter.CredentialsModeItem selectedMode);

    void setLoading(boolean isLoading);
    void setPasswordVisible(boolean isVisible);
    void setSaveEnabled(boolean enabled);

    /**
     * The error content comes as a resource id, together with a retry flag and a tag string.
     */
    void showError(int contentRes, boolean isRetryEnabled, String tag);
    void hideProgress();
}
