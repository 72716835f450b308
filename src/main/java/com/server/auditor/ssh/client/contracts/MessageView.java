/*
 * Moxy view contract for showing messages and errors, an empty list, hiding progress and closing.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface MessageView extends MvpView {
    void showMessage(String errorMsg);

    void showEmptyList();

    void hideProgress();

    void showErrorMessage(String errorMsg);

    void closeScreen();
}
