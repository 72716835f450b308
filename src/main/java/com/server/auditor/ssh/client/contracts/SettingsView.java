package com.server.auditor.ssh.client.contracts;

/**
 * Adds progress, search, keyboard, tab and navigation calls to the members inherited from
 * BaseSettingsView.
 */
public interface SettingsView extends BaseSettingsView {
    void showProgress();

    void hideProgress();

    void showEmptyState();

    void showKeyboard();

    void hideKeyboard();

    void showSearchHint();

    void clearSearch();

    void showDialog();

    void showMessage(String serverResponse);

    void selectTab(int tabPos);

    void navigateToStart();

    void setTitle(String title);

    void setRefreshing(boolean state);
}
