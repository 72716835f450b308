/*
 * Declares the screen calls for loading, empty, content, offline, help and closing.
 */
package com.server.auditor.ssh.client.contracts;

import moxy.MvpView;

public interface HomeView extends MvpView {
    void showLoading();

    void showEmptyState();

    void showContent();

    void closeScreen();

    void showHelp();

    void showOfflineMessage();
}
