/*
 * Declares the operations a presenter calls on the identity-list view, which receives keys and
 * groups as raw ArrayLists.
 */
package com.server.auditor.ssh.client.contracts;

import java.util.ArrayList;

import moxy.MvpView;

public interface IdentityListView extends MvpView {
    void initView();

    void hideProgress();

    void showKeys(ArrayList keys);

    void showGroups(ArrayList groups);

    void selectIdentity(long id);

    void removeIdentity(long id);

    void showError(String message);

    void close();
}
