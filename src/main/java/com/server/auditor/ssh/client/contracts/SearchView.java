/*
 * Declares calls for showing errors or info, retrying, going back and closing.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface SearchView extends MvpView {
    void showError(String message);

    void goBack();

    void close();

    void showInfo(String message);

    void retry();
}
