/*
 * Contract for a variables list with progress, retry and editing; unlike the other contracts it
 * does not extend MvpView.
 */
package com.server.auditor.ssh.client.contracts;

import java.util.List;

public interface VariablesView {
    void hideProgress();
    void clear();
    void showTitle(String title);
    void showItems(List items);
    void showRetry();
    void showProgress();
    void editVariable(String entry, int position);
}
