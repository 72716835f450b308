/*
 * Declares the view callbacks for a connection flow: loading, empty list, an info message,
 * connected, and password or key prompts.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface ConnectionView extends MvpView {
    void showLoading();

    void showEmptyList();

    void showInfoMessage(String profile);

    void onConnected();

    void showPasswordPrompt();

    void showKeyPrompt();
}
