/*
 * Moxy view contract a presenter uses to set switch, button, refreshing and progress states, show
 * empty or error states and navigate back.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface ConnectionView2 extends MvpView {
    void hideKeyboard();

    void navigateBack();

    void showEmptyState();

    void setSwitchChecked(boolean isChecked);

    void initView();

    void showError();

    void setButtonEnabled(boolean isEnabled);

    void setRefreshing(boolean state);

    void setProgressVisible(boolean state);
}
