/*
 * Display contract that adds to the navigation contract it extends: a loading state, titled
 * label-value details, title, subtitle, error message and empty state.
 */
package com.server.auditor.ssh.client.contracts;

public interface TeamVaultView extends NavigateUpFlowView {

    void showLoading();

    void showCredentialsDetails(String title, String constantLabel, String constantValue);
    void showTitle(String title);
    void showSubtitle(String subtitle);
    void showErrorMessage(String title);
    void showEmptyState();
}
